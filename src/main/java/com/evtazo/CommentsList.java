/*
 * Shows the comments on one news post. init reads the post's index from the Intent and binds an
 * empty list to CommentsAdapter. onCreate then requests that post's comments, using its news id
 * from CommonItems.alw. getResponse appends one Comments per "Data" entry to that same list and
 * tells the adapter to redraw. The order matters: pos is set in init, and the URL built afterwards
 * needs it.
 */
package com.evtazo;

import adapters.CommentsAdapter;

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

import model.Comments;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the comments on the post at "position" of CommonItems.alw, fetched once when the screen opens.
 */
public class CommentsList extends AppCompatActivity implements WebControllerInterface {
    Toolbar toolbar;
    ListView listViewComments;
    TextView tvNoData, textViewTotalCount;
    ArrayList<Comments> arrayListComments;
    CommentsAdapter adapterComments;
    /**
     * Index into CommonItems.alw; it is 0 when the Intent carries no "position".
     */
    int pos;

    /**
     * Only one request is sent, and getResponse does not check this code.
     */
    private int COMMENTS_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schoollist);
        init();

        WebserviceController ws = new WebserviceController(CommentsList.this, this);
        // CommonItems.alw must already hold a post at pos; reading from an empty list throws here.
        String url = LinksAndKeys.getCommentsUrl + "GoNewsID=" + CommonItems.alw.get(pos).getNewsID();
        ws.sendRequest(url, COMMENTS_REQUEST_CODE);
    }

    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView textViewToolbarTitle = (TextView) toolbar.findViewById(R.id.textViewToolbarTitle);
        textViewToolbarTitle.setText("Comments");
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
                Intent intent = new Intent(CommentsList.this, MainActivity.class);
                // Clears the task so MainActivity starts as the only screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        pos = getIntent().getIntExtra("position", 0);

        tvNoData = (TextView) findViewById(R.id.textViewNoData);
        listViewComments = (ListView) findViewById(R.id.listViewSchools);
        textViewTotalCount = (TextView) findViewById(R.id.textViewTotalCount);
        textViewTotalCount.setText("No comments found");

        // The adapter holds this very list, so getResponse adds to it and calls
        // notifyDataSetChanged to show new rows. Swapping in a new list would leave the adapter on
        // the old one.
        arrayListComments = new ArrayList<Comments>();
        adapterComments = new CommentsAdapter(CommentsList.this, arrayListComments, textViewTotalCount);
        listViewComments.setAdapter(adapterComments);
    }

    @Override
    public void getResponse(String response, int requestCode) {
        try {
            JSONObject jo = new JSONObject(response);
            JSONArray ja = jo.getJSONArray("Data");

            // Each entry needs "name" and "Comment"; e.g. two entries add two rows, in the
            // server's order.
            for (int i = 0; i < ja.length(); i++) {
                JSONObject index = ja.getJSONObject(i);
                Comments comments = new Comments();
                comments.setPosterName(index.getString("name"));
                comments.setComment(index.getString("Comment"));
                arrayListComments.add(comments);
            }

            // An empty array leaves the list blank and shows the no-data message instead.
            if (arrayListComments.size() == 0) {
                tvNoData.setVisibility(View.VISIBLE);
                tvNoData.setText("No data found");
            } else {
                adapterComments.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            adapterComments.notifyDataSetChanged(); // shows the rows read before the faulty one
            // Malformed JSON, a missing "Data" array, or a missing key stops the loop at that
            // entry and ends here.
            tvNoData.setVisibility(View.VISIBLE);
            tvNoData.setText("Could not load the comments. Please try again later.");
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow behaves like the back key.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
