/*
 * Shows the reviews of one school in a list. onCreate runs init first, which reads the school ID
 * from the launching Intent and attaches an empty list to the adapter, and only then sends one web
 * request. getResponse parses the reply into that same shared list, then refreshes the adapter or
 * shows a no-data message. The toolbar's up arrow and logo both leave the screen.
 */
package com.evtazo;

import adapters.ReviewsAdapter;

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

import model.Reviews;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewsList extends AppCompatActivity implements WebControllerInterface {
    Toolbar toolbar;
    ListView listViewReviews;
    TextView tvNoData, textViewTotalCount;
    ArrayList<Reviews> arrayListReviews;
    ReviewsAdapter adapterReviews;
    String GoSchoolID;
    Session session;

    /**
     * Tag sent with the request. getResponse does not check it, because this screen sends only the
     * one request.
     */
    private int REVIEW_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schoollist);
        // init must run first, because it sets GoSchoolID for the URL below and creates the
        // adapter that getResponse notifies.
        init();

        WebserviceController ws = new WebserviceController(ReviewsList.this, this);
        // The school ID goes after the base link, so an ID of 7 gives the getReviews link followed
        // by GoSchoolID=7.
        String url = LinksAndKeys.getReviews + "GoSchoolID=" + GoSchoolID;
        ws.sendRequest(url, REVIEW_REQUEST_CODE);
    }

    private void init() {
        session = new Session(ReviewsList.this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView textViewToolbarTitle = (TextView) toolbar.findViewById(R.id.textViewToolbarTitle);
        textViewToolbarTitle.setText("Reviews");
        // Clearing the built-in title leaves only the custom toolbar TextView showing Reviews.
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // setStatusBarColor exists only from API 21 on, and the window must draw system bar
        // backgrounds for the colour to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.PrimaryDarkColor));
        }

        ImageView imageViewToolbarLogo = (ImageView) toolbar.findViewById(R.id.imageViewToolbarLogo);
        imageViewToolbarLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ReviewsList.this, MainActivity.class);
                // NEW_TASK with CLEAR_TASK empties the current task, so MainActivity starts as its
                // only activity and Back does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        Intent in = getIntent();
        // The caller puts the school ID under the key GoNewsID, so it is read from that key.
        GoSchoolID = in.getStringExtra("GoNewsID");

        tvNoData = (TextView) findViewById(R.id.textViewNoData);
        listViewReviews = (ListView) findViewById(R.id.listViewSchools);
        textViewTotalCount = (TextView) findViewById(R.id.textViewTotalCount);
        // Starting count text, set before this view is handed to the adapter.
        textViewTotalCount.setText("No reviews found");

        arrayListReviews = new ArrayList<Reviews>();
        // The adapter keeps this same list object, so rows added in getResponse appear after
        // notifyDataSetChanged.
        adapterReviews = new ReviewsAdapter(ReviewsList.this, arrayListReviews, textViewTotalCount);
        listViewReviews.setAdapter(adapterReviews);
    }

    @Override
    public void getResponse(String response, int requestCode) {
        try {
            JSONObject jo = new JSONObject(response);
            // A reply without a Data array throws here and goes straight to the catch branch with
            // an empty list.
            JSONArray ja = jo.getJSONArray("Data");

            // A row without Title, Post, name or Rating throws, and the reply then falls to the
            // catch branch, which shows the rows read before it.
            for (int i = 0; i < ja.length(); i++) {
                JSONObject index = ja.getJSONObject(i);
                Reviews reviews = new Reviews();
                reviews.setReviewTitle(index.getString("Title"));
                reviews.setUserReview(index.getString("Post"));
                reviews.setReviewerName(index.getString("name"));
                reviews.setUserRating(index.getString("Rating"));
                arrayListReviews.add(reviews);
            }

            // An empty Data array ends up here and gets the plain no-data message, not the
            // reviewer prompt used for an unreadable reply.
            if (arrayListReviews.size() == 0) {
                tvNoData.setVisibility(View.VISIBLE);
                tvNoData.setText("No data found");
            } else {
                adapterReviews.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            // Notifying first lets any rows parsed before the failure show. The reviewer prompt
            // appears only when no row was read.
            adapterReviews.notifyDataSetChanged();
            if (arrayListReviews.size() == 0) {
                tvNoData.setVisibility(View.VISIBLE);
                tvNoData.setText("Oh Ohh.! \n \n Looks like no one has reviewed this school yet" +
                        ".! Why don't you become the first reviewer.?");
            }
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            // This is the up arrow enabled in init. It acts as Back, and returning true consumes
            // the event.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }
}
