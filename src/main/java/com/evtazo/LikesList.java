/*
 * Shows who liked one news post. init reads the post's index from the Intent and binds an empty
 * list to LikesAdapter. onCreate then requests the likes, using that post's news id from
 * CommonItems.alw. getResponse adds one Likes per "Data" entry to the same list and asks the
 * adapter to redraw, or shows a message when there are none or parsing fails.
 */
package com.evtazo;

import adapters.LikesAdapter;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import contoller.WebControllerInterface;
import contoller.WebserviceController;

import java.util.ArrayList;

import model.Likes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists who liked the post at "position" of CommonItems.alw, fetched once when the screen opens.
 */
public class LikesList extends AppCompatActivity implements WebControllerInterface {
    Toolbar toolbar;
    ListView listViewLikes;
    TextView tvNoData, textViewTotalCount;
    ArrayList<Likes> arrayListLikes;
    LikesAdapter adapterLikes;
    /**
     * Index into CommonItems.alw, taken from the "position" extra; it is 0 when absent.
     */
    int pos;

    /**
     * A single request is made, and getResponse ignores the code.
     */
    private int LIKES_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schoollist);
        init();

        WebserviceController ws = new WebserviceController(LikesList.this, this);
        // Needs a post at pos in CommonItems.alw, so init must have set pos first; with an empty
        // list this get throws.
        String url = LinksAndKeys.getLikesUrl + "GoNewsID=" + CommonItems.alw.get(pos).getNewsID();
        ws.sendRequest(url, LIKES_REQUEST_CODE);
    }

    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView textViewToolbarTitle = (TextView) toolbar.findViewById(R.id.textViewToolbarTitle);
        textViewToolbarTitle.setText("Likes");
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.PrimaryDarkColor));
        }

        ImageView imageViewToolbarLogo = (ImageView) toolbar.findViewById(R.id.imageViewToolbarLogo);
        imageViewToolbarLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LikesList.this, MainActivity.class);
                // MainActivity starts in a cleared task, so back from there does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        pos = getIntent().getIntExtra("position", 0);

        tvNoData = (TextView) findViewById(R.id.textViewNoData);
        listViewLikes = (ListView) findViewById(R.id.listViewSchools);
        textViewTotalCount = (TextView) findViewById(R.id.textViewTotalCount);
        textViewTotalCount.setText("No likes found");

        // LikesAdapter keeps this exact list; getResponse adds to it in place and then calls
        // notifyDataSetChanged. Replacing the list would leave the adapter showing the old one.
        arrayListLikes = new ArrayList<Likes>();
        adapterLikes = new LikesAdapter(LikesList.this, arrayListLikes, textViewTotalCount);
        listViewLikes.setAdapter(adapterLikes);
    }

    @Override
    public void getResponse(String response, int requestCode) {
        try {
            JSONObject jo = new JSONObject(response);
            JSONArray ja = jo.getJSONArray("Data");

            // Only "name" is read from each entry; three entries add three likers, in the server's
            // order.
            for (int i = 0; i < ja.length(); i++) {
                Likes likes = new Likes();
                likes.setLikerName(ja.getJSONObject(i).getString("name"));
                arrayListLikes.add(likes);
            }

            // With no likers, the list stays empty and the no-data message shows.
            if (arrayListLikes.size() == 0) {
                tvNoData.setVisibility(View.VISIBLE);
                tvNoData.setText("No data found");
            } else {
                adapterLikes.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            adapterLikes.notifyDataSetChanged(); // shows the rows read before the faulty one
            // Malformed JSON, no "Data" array, or an entry without "name" all end here.
            tvNoData.setVisibility(View.VISIBLE);
            tvNoData.setText("Could not load the likes. Please try again later.");
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
