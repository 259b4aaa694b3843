/*
 * Binds Schools to rows showing a numbered name, address, board, a review-count caption, a star
 * rating and the first school image loaded with Picasso. Tapping a row stores the whole list, the
 * position and the school name in static CommonItems fields, then opens SchoolDetail with the
 * position, the name and "comingFrom" as extras. Each bind also writes the list size into the
 * total label.
 */
package adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evtazo.CommonItems;
import com.evtazo.R;
import com.evtazo.SchoolDetail;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import model.Schools;

public class SchoolsAdapter extends BaseAdapter {

    Activity activity;
    ArrayList<Schools> al;
    DisplayImageOptions options;
    TextView textViewTotalCount;

    public SchoolsAdapter(Activity activity, ArrayList<Schools> al, TextView textViewTotalCount) {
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

        View view = activity.getLayoutInflater().inflate(R.layout.school_list_row, parent, false);

        TextView tv_name = (TextView) view.findViewById(R.id.textViewName);
        TextView tv_address = (TextView) view.findViewById(R.id.textViewAddress);
        TextView tv_board = (TextView) view.findViewById(R.id.textViewBoard);
        TextView textViewNumberOfReviews = (TextView) view.findViewById(R.id.textViewNumberOfReviews);
        ImageView iv_image = (ImageView) view.findViewById(R.id.ImageViewSchoolList);
        RatingBar ratingBarRatings = (RatingBar) view.findViewById(R.id.ratingBarRatings);

        tv_name.setText(position + 1 + ". " + al.get(position).getSchoolName());
        tv_address.setText(al.get(position).getAddress());
        tv_board.setText(al.get(position).getBoard());

        // Both a Java null and the literal text "null" fall back to "0 Reviews". Any other value
        // is used as given, so "12" becomes "Based on 12 reviews".
        String numberOfReviews = "0 Reviews";
        if (al.get(position).getNumberOfReviews() == null || al.get(position).getNumberOfReviews().equals("null")) {
            numberOfReviews = "0 Reviews";
        } else {
            numberOfReviews = al.get(position).getNumberOfReviews() + " reviews";
        }

        textViewNumberOfReviews.setText("Based on " + numberOfReviews);

        // The rating text is parsed as a float, so "3.5" shows three and a half stars. Null or
        // unparsable text throws, and the catch then shows zero stars. State saving is turned off
        // in both branches, so the bar shows only the value bound here.
        try {
            ratingBarRatings.setRating(Float.parseFloat(al.get(position).getNumberOfRatings()));
            ratingBarRatings.setSaveEnabled(false);
        } catch (Exception e) {
            ratingBarRatings.setRating(0);
            ratingBarRatings.setSaveEnabled(false);
        }

        // Only the first image URL is loaded, and logo_green is shown if that load fails. When the
        // list is empty, the logo is loaded directly instead.
        if (al.get(position).getImages().size() > 0) {
            Picasso.with(activity)
                    .load(al.get(position).getImages().get(0))
                    .error(R.drawable.logo_green)
                    .into(iv_image);
        } else {
            Picasso.with(activity).load(R.drawable.logo_green).error(R.drawable.logo_green).into(iv_image);
        }

        textViewTotalCount.setText("Total " + al.size() + " Schools found");

        // The listener captures the final position, so a tap on this row always refers to the
        // school it was built for.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent in = new Intent(activity, SchoolDetail.class);
                in.putExtra("position", position);
                in.putExtra("name", al.get(position).getSchoolName());
                in.putExtra("comingFrom", "SchoolListAdapter");

                // The statics are set before startActivity, so they describe this school when
                // SchoolDetail starts. Each tap overwrites them with the tapped row's data.
                CommonItems.als = al;
                CommonItems.pos = position;
                CommonItems.name = al.get(position).getSchoolName();

                activity.startActivity(in);
            }
        });

        return view;
    }
}
