/*
 * Feeds a ViewPager: instantiateItem builds a centre-cropped ImageView for the URL at that
 * position and has Picasso load it. That view itself is the page key, which isViewFromObject
 * matches and destroyItem removes.
 */
package adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evtazo.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One page per image URL; logo_green shows when an image cannot be loaded.
 */
public class ImagesPagerAdapter extends PagerAdapter {

    Context context;
    ArrayList<String> urls;

    public ImagesPagerAdapter(Context context, ArrayList<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so instantiateItem never reads it.
        return urls == null ? 0 : urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Picasso.with(context).load(urls.get(position)).error(R.drawable.logo_green).into(imageView);
        // The container must hold the view before it is returned; destroyItem takes it out again
        // later.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
