/*
 * Turns the news list into rows. getView fills each row with the title, the like and comment
 * counts and the image. A tap puts the whole list into CommonItems.alw and then opens the detail
 * screen with the tapped index, so that list and that index must agree.
 */
package adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtazo.CommonItems;
import com.evtazo.R;
import com.evtazo.WhatsHappeningDetail;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import model.WhatsHappening;

/**
 * News rows with title, image and the like and comment counts; a tap opens WhatsHappeningDetail.
 */
public class WhatsHappeningAdapter extends BaseAdapter {

    Activity activity;
    ArrayList<WhatsHappening> al;

    public WhatsHappeningAdapter(Activity activity, ArrayList<WhatsHappening> al) {
        this.activity = activity;
        this.al = al;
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

        // A fresh row is inflated on each call; convertView is not used.
        View view = activity.getLayoutInflater().inflate(R.layout.whats_happening_row, parent, false);

        TextView tv_title = (TextView) view.findViewById(R.id.textViewTitle);
        TextView tv_likes = (TextView) view.findViewById(R.id.textViewLikes);
        TextView tv_comments = (TextView) view.findViewById(R.id.textViewComments);
        ImageView iv_image = (ImageView) view.findViewById(R.id.imageViewImage);

        tv_title.setText(al.get(position).getTitle());
        // Each count is joined with its label; e.g. 12 likes show as "12 Likes".
        tv_likes.setText(al.get(position).getLikes() + " Likes");
        tv_comments.setText(al.get(position).getComments() + " Comments");

        Picasso.with(activity)
                .load(al.get(position).getImage())
                .error(R.drawable.logo_green)
                .into(iv_image);

        // position is final so the listener can capture it; each row keeps the index it was built
        // for.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // WhatsHappeningDetail reads the post at "position" of this shared list.
                CommonItems.alw = al;

                Intent in = new Intent(activity, WhatsHappeningDetail.class);
                // The Intent carries only the index, not the item; the detail screen looks the
                // item up again in CommonItems.alw.
                in.putExtra("position", position);
                activity.startActivity(in);
            }
        });

        return view;
    }
}
