/*
 * Feeds a list widget from Likes using the review row layout, where each row shows only a numbered
 * liker name and hides the title, review text, rating value and ratings block. Each row drawn also
 * rewrites the supplied total label from the list size. For example, three likes give "Total 3
 * Likes on this post".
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

import model.Likes;

public class LikesAdapter extends BaseAdapter {

    Activity activity;
    ArrayList<Likes> al;
    DisplayImageOptions options;
    TextView textViewTotalCount;

    public LikesAdapter(Activity activity, ArrayList<Likes> al, TextView textViewTotalCount) {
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

        // A fresh row is inflated on each call without reusing convertView, so the hidden fields
        // are set to GONE again on every new view.
        View view = activity.getLayoutInflater().inflate(R.layout.review_list_row, parent, false);

        TextView textViewReviewerName = (TextView) view.findViewById(R.id.textViewReviewerName);
        TextView textViewReviewTitle = (TextView) view.findViewById(R.id.textViewReviewTitle);
        TextView textViewReview = (TextView) view.findViewById(R.id.textViewReview);
        TextView textViewRatingValue = (TextView) view.findViewById(R.id.textViewRatingValue);
        RelativeLayout relativeLayoutRatings = (RelativeLayout) view.findViewById(R.id.relativeLayoutRatings);

        // The int sum is evaluated before the text is joined, so position 0 is shown as "1. "
        // followed by the liker's name.
        textViewReviewerName.setText(position + 1 + ". " + al.get(position).getLikerName());
        textViewReviewTitle.setVisibility(View.GONE);
        textViewReview.setVisibility(View.GONE);
        textViewRatingValue.setVisibility(View.GONE);
        relativeLayoutRatings.setVisibility(View.GONE);
        textViewTotalCount.setText("Total " + al.size() + " Likes on this post");

        return view;
    }
}
