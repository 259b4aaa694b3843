/*
 * Binds Reviews to review rows, filling a numbered reviewer name, the review title, the review
 * text and the rating value. It leaves every row field visible and hides none of them. A fresh row
 * is inflated on each call. Every draw also writes "Total N Reviews found" into the supplied
 * label, where N is the list size.
 */
package adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtazo.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import model.Reviews;

public class ReviewsAdapter extends BaseAdapter {

    Activity activity;
    ArrayList<Reviews> al;
    DisplayImageOptions options;
    TextView textViewTotalCount;

    public ReviewsAdapter(Activity activity, ArrayList<Reviews> al, TextView textViewTotalCount) {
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

        View view = activity.getLayoutInflater().inflate(R.layout.review_list_row, parent, false);

        TextView textViewReviewerName = (TextView) view.findViewById(R.id.textViewReviewerName);
        TextView textViewReviewTitle = (TextView) view.findViewById(R.id.textViewReviewTitle);
        TextView textViewReview = (TextView) view.findViewById(R.id.textViewReview);
        TextView textViewRatingValue = (TextView) view.findViewById(R.id.textViewRatingValue);

        // The int sum is computed before the text is joined, so position 0 reads "1. " followed by
        // the reviewer name.
        textViewReviewerName.setText(position + 1 + ". " + al.get(position).getReviewerName());
        textViewReviewTitle.setText(al.get(position).getReviewTitle());
        textViewReview.setText(al.get(position).getUserReview());
        // Joining with "" makes a String whatever type the rating getter returns, so the text
        // overload of setText is used.
        textViewRatingValue.setText("" + al.get(position).getUserRating());
        textViewTotalCount.setText("Total " + al.size() + " Reviews found");

        return view;
    }
}
