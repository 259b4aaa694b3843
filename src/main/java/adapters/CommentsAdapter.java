/*
 * Feeds a list widget from a list of Comments, building one review-style row per position that
 * shows a numbered poster name and the comment text and hides the title, rating value and ratings
 * block. Every row it draws also rewrites the supplied total-count label from the list size. As a
 * result, the label shows the count only after at least one row has been drawn, and it is
 * refreshed on each later draw.
 */
package adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtazo.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import model.Comments;

public class CommentsAdapter extends BaseAdapter {

    Activity activity;
    ArrayList<Comments> al;
    DisplayImageOptions options;
    TextView textViewTotalCount;

    public CommentsAdapter(Activity activity, ArrayList<Comments> al, TextView textViewTotalCount) {
        this.activity = activity;
        this.al = al;
        this.textViewTotalCount = textViewTotalCount;
        options = new DisplayImageOptions.Builder().cacheInMemory(true).build();
    }

    @Override
    public int getCount() {
        return al.size();
    }

    @Override
    public Object getItem(int position) {
        return al.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call and convertView is never reused, so no state from
        // an earlier position can carry over into this row.
        View view = activity.getLayoutInflater().inflate(R.layout.review_list_row, parent, false);

        TextView textViewReviewerName = (TextView) view.findViewById(R.id.textViewReviewerName);
        TextView textViewReviewTitle = (TextView) view.findViewById(R.id.textViewReviewTitle);
        TextView textViewReview = (TextView) view.findViewById(R.id.textViewReview);
        TextView textViewRatingValue = (TextView) view.findViewById(R.id.textViewRatingValue);
        RelativeLayout relativeLayoutRatings = (RelativeLayout) view.findViewById(R.id.relativeLayoutRatings);

        // Numbering is one-based and is evaluated left to right, so position + 1 is added as an
        // int before the text is joined. For example, position 0 shows "1. " followed by the
        // poster name.
        textViewReviewerName.setText(position + 1 + ". " + al.get(position).getPosterName());
        textViewReviewTitle.setVisibility(View.GONE);
        textViewReview.setText(al.get(position).getComment());
        textViewRatingValue.setVisibility(View.GONE);
        relativeLayoutRatings.setVisibility(View.GONE);
        // With three comments, every row writes "Total 3 Comments on this post" into the shared
        // label.
        textViewTotalCount.setText("Total " + al.size() + " Comments on this post");

        return view;
    }
}
