/*
 * Collects a review title, comment and star rating, checks them, and sends them to the setReviews
 * endpoint through a WebserviceController that calls back getResponse. init must run before the
 * submit button can be used, because it looks up the views, the session and the target id. That id
 * is read from the "GoNewsID" intent extra and sent as GoSchoolID. On a success response the
 * activity shows a confirmation and finishes; otherwise it shows the server's message and stays
 * open.
 */
package com.evtazo;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import contoller.WebControllerInterface;
import contoller.WebserviceController;

import static contoller.WebserviceController.encodeParam;

import org.json.JSONException;
import org.json.JSONObject;

public class WriteReviewActivity extends AppCompatActivity implements WebControllerInterface {

    Toolbar toolbar;
    private EditText editTextReviewTitle;
    private EditText editTextReviewComment;
    private Button buttonSubmitReview;
    private RatingBar ratingBarReviewRatings;
    private Session session;
    private View parentLayout;
    /**
     * Only one request kind is sent, and getResponse does not check the code it receives.
     */
    private int REVIEWS_REQUEST_CODE = 1;
    String GoSchoolID,GoUserID;
    private String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.write_review);
        init();

        buttonSubmitReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and only the first failing field gets a message: title, then
                // comment, then rating.
                if (editTextReviewTitle.getText().toString().equals("")){
                    message = "Please enter Title";
                    ShowSnackbar(message);
                }
                else if (editTextReviewComment.getText().toString().equals("")) {
                    message = "Please enter your comment about the school";
                    ShowSnackbar(message);
                }
                else if (ratingBarReviewRatings.getRating() < 0.5) {
                    message = "Please provide ratings.";
                    ShowSnackbar(message);
                }
                else {
                    // The rating is appended as a float, such as "3.5"; only the post and title go
                    // through encodeParam.
                    String url = LinksAndKeys.setReviews + "GoUserID=" + session.getGoUserID() + "&GoSchoolID=" + GoSchoolID
                            + "&Rating=" + ratingBarReviewRatings.getRating() + "&Post=" + encodeParam(editTextReviewComment.getText().toString()) + "&Title=" + encodeParam(editTextReviewTitle.getText().toString());
                    WebserviceController ws = new WebserviceController(WriteReviewActivity.this,WriteReviewActivity.this);
                    ws.sendRequest(url,REVIEWS_REQUEST_CODE);
                }
            }
        });
    }

    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        TextView textViewToolbarTitle = (TextView) toolbar.findViewById(R.id.textViewToolbarTitle);
        textViewToolbarTitle.setText("Write Review");

        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.PrimaryDarkColor));
        }

        ImageView imageViewToolbarLogo = (ImageView) toolbar.findViewById(R.id.imageViewToolbarLogo);
        imageViewToolbarLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WriteReviewActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        findViews();
        session = new Session(this);
        GoUserID = session.getGoUserID();
        // The target id comes from the "GoNewsID" extra; if that extra is absent, concatenating it
        // into the URL writes the text "null".
        GoSchoolID = getIntent().getStringExtra("GoNewsID");
    }

    private void findViews() {
        parentLayout = findViewById(android.R.id.content);
        editTextReviewTitle = (EditText) findViewById(R.id.editTextReviewTitle);
        editTextReviewComment = (EditText) findViewById(R.id.editTextReviewComment);
        buttonSubmitReview = (Button) findViewById(R.id.buttonSubmitReview);
        ratingBarReviewRatings = (RatingBar) findViewById(R.id.ratingBarReviewRatings);
    }


    @Override
    public void getResponse(String response,int requestCode) {

        try {
            JSONObject jo = new JSONObject(response);

            if (jo.getString("success").equals("false")){
                message = jo.getString("message");
                ShowSnackbar(message);
            }
            else {
                message = "You have successfully reviewed. Thank you.";
                ShowSnackbar(message);
                finish();
            }
        } catch (JSONException e) {
            ShowSnackbar("We had some problem saving your review. Please try again later.");
            e.printStackTrace();
        }
    }

    /**
     * Shows the message at the top of the screen by setting TOP gravity on the snackbar's
     * FrameLayout layout params.
     */
    private void ShowSnackbar(String Message) {
        Snackbar snack = Snackbar.make(parentLayout, Message, Snackbar.LENGTH_LONG);
        snack.setActionTextColor(getResources().getColor(R.color.ThemeLight));
        View view = snack.getView();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.gravity = Gravity.TOP;
        view.setLayoutParams(params);
        snack.show();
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
