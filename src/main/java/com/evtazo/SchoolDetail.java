/*
 * Shows one school's details, read from CommonItems.als at index pos. The user can switch between
 * text tabs, open reviews, the map or more details, and toggle favourite and subscription. init
 * must run first: it picks pos and name from CommonItems or from the Intent, binds the views and
 * builds the image pager. A favourite or subscribe click flips the local flags at once and sends a
 * request tagged with a request code. getResponse then sets the icon on success or puts the flag
 * back on failure, and after a success it fetches the user's current list into the session. Any
 * action that needs a login opens a dialog when the session has no user ID.
 */
package com.evtazo;

import adapters.ImagesPagerAdapter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import contoller.WebControllerInterface;
import contoller.WebserviceController;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import model.Schools;

import org.json.JSONException;
import org.json.JSONObject;

import utils.CirclePageIndicator;

public class SchoolDetail extends AppCompatActivity implements WebControllerInterface {
    Toolbar toolbar;
    View parentLayout;
    ArrayList<Schools> al;
    private Session session;
    TextView tvAboutUs, tvOurVision, tvOurMission, tvContent, textViewReviews,
            textViewWriteReview, tvMap;
    Button tvMoreDetails;
    ImageView favourite, subscribe;
    /**
     * The state the user last asked for. These flip on click, before the server answers.
     */
    boolean isFavourite, isSubscribed;
    private CirclePageIndicator imagesIndicator;
    private ViewPager imagesPager;
    private ImagesPagerAdapter imagesPagerAdapter;

    String name = "";
    int pos = 0;
    /**
     * Stays empty unless the comingFrom extra is present, and this decides where init reads pos
     * and name.
     */
    String comingFrom = "";
    String GoUserID = "";
    String message = "";

    /**
     * Tags that let the shared getResponse tell favourite replies from subscribe replies.
     */
    int FAVORITE_REQUEST_CODE = 1, SUBSCRIBE_REQUEST_CODE = 2;
    /**
     * Records whether the pending request adds or removes. getResponse uses it to pick the message
     * and icon, or to restore the state flag.
     */
    private boolean isFavoriteAdd = true, isSubscribeAdd = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schools_detail);
        // init sets pos, and every CommonItems.als.get(pos) below depends on it.
        init();

        String numberOfReviews = "";

        // The count is compared with the text null, not with a null reference. For example, null
        // gives 0 Reviews and 12 gives 12 REVIEWS.
        if (CommonItems.als.get(pos).getNumberOfReviews().equals("null")) {
            numberOfReviews = "0 Reviews";
        } else {
            numberOfReviews = CommonItems.als.get(pos).getNumberOfReviews() + " REVIEWS";
        }

        tvContent.setText(CommonItems.als.get(pos).getAboutUs());
        textViewReviews.setText(numberOfReviews);
        // The pager was built in init with this school's images, and the indicator follows the
        // same pager.
        imagesPagerAdapter.notifyDataSetChanged();

        // Both pairs of flags start from the session's stored state, so the first click sends the
        // opposite request.
        if (session.isSchoolFavorite(CommonItems.als.get(pos).getGoSchoolID())) {
            favourite.setImageResource(R.drawable.fav_checked);
            isFavourite = true;
            isFavoriteAdd = true;
        } else {
            favourite.setImageResource(R.drawable.fav_unchecked);
            isFavourite = false;
            isFavoriteAdd = false;
        }

        if (session.isSchoolSubscribed(CommonItems.als.get(pos).getGoSchoolID())) {
            subscribe.setImageResource(R.drawable.subscribed);
            isSubscribed = true;
            isSubscribeAdd = true;
        } else {
            subscribe.setImageResource(R.drawable.subscribe);
            isSubscribed = false;
            isSubscribeAdd = false;
        }

        textViewReviews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(SchoolDetail.this, ReviewsList.class);
                // The school ID travels under the key GoNewsID, which is the key ReviewsList
                // reads.
                in.putExtra("GoNewsID", CommonItems.als.get(pos).getGoSchoolID());
                startActivity(in);
            }
        });

        textViewWriteReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty user ID in the session means nobody is logged in, so the login dialog
                // opens instead.
                if(session.getGoUserID().equals(""))
                {
                    OpenLoginDialog();
                }
                else
                {
                    Intent in = new Intent(SchoolDetail.this, WriteReviewActivity.class);
                    in.putExtra("GoNewsID", CommonItems.als.get(pos).getGoSchoolID());
                    startActivity(in);
                }
            }
        });

        // The three tabs share one content view. The clicked tab turns ThemeDark, the other two
        // turn DarkGrey, and the text switches to that section.
        tvAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvAboutUs.setTextColor(ContextCompat.getColor(SchoolDetail.this, R.color.ThemeDark));

                tvOurVision.setTextColor(ContextCompat.getColor(SchoolDetail.this, R.color.DarkGrey));

                tvOurMission.setTextColor(ContextCompat.getColor(SchoolDetail.this, R.color.DarkGrey));

                tvContent.setText(CommonItems.als.get(pos).getAboutUs());
            }
        });

        tvOurVision.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvAboutUs.setTextColor(ContextCompat.getColor(SchoolDetail.this, R.color.DarkGrey));

                tvOurVision.setTextColor(ContextCompat.getColor(SchoolDetail.this, R.color.ThemeDark));

                tvOurMission.setTextColor(ContextCompat.getColor(SchoolDetail.this, R.color.DarkGrey));

                tvContent.setText(CommonItems.als.get(pos).getOurVision());
            }
        });

        tvOurMission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvAboutUs.setTextColor(ContextCompat.getColor(SchoolDetail.this, R.color.DarkGrey));

                tvOurVision.setTextColor(ContextCompat.getColor(SchoolDetail.this, R.color.DarkGrey));

                tvOurMission.setTextColor(ContextCompat.getColor(SchoolDetail.this, R.color.ThemeDark));

                tvContent.setText(CommonItems.als.get(pos).getOurMission());
            }
        });

        tvMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(SchoolDetail.this, SchoolOnMap.class);
                // name is the one chosen in init, either from CommonItems or from the Intent.
                in.putExtra("name", name);
                in.putExtra("address", CommonItems.als.get(pos).getAddress());
                in.putExtra("phone", CommonItems.als.get(pos).getPhoneNumber());
                in.putExtra("mail", CommonItems.als.get(pos).getEmail());
                startActivity(in);
            }
        });

        favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The login check reads the session on every click, while the URLs below use the
                // GoUserID copied in init.
                if(session.getGoUserID().equals(""))
                {
                    OpenLoginDialog();
                }
                else if (isFavourite) {
                    // The flags flip before the reply arrives, so a second click before then sends
                    // the opposite request. The icon itself changes only in getResponse.
                    isFavourite = false;
                    isFavoriteAdd = false;
                    // For example, user 5 and school 9 give the removeFavoriteUrl link followed by
                    // GoUserID=5&GoSchoolID=9.
                    String url = LinksAndKeys.removeFavoriteUrl + "GoUserID="
                            + GoUserID
                            + "&GoSchoolID=" + CommonItems.als.get(pos).getGoSchoolID();

                    WebserviceController ws = new WebserviceController(SchoolDetail.this, SchoolDetail.this);
                    ws.sendRequest(url, FAVORITE_REQUEST_CODE);
                } else {
                    isFavourite = true;
                    isFavoriteAdd = true;
                    String url = LinksAndKeys.setFavoriteUrl + "GoUserID="
                            + GoUserID
                            + "&GoSchoolID=" + CommonItems.als.get(pos).getGoSchoolID();

                    WebserviceController ws = new WebserviceController(SchoolDetail.this, SchoolDetail.this);
                    ws.sendRequest(url, FAVORITE_REQUEST_CODE);
                }
            }
        });

        subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (session.getGoUserID().equals("")) {
                    OpenLoginDialog();
                } else if (isSubscribed) {
                    isSubscribed = false;
                    isSubscribeAdd = false;
                    String url = LinksAndKeys.removeSubscriptionUrl + "GoUserID="
                            + GoUserID
                            + "&GoSchoolID=" + CommonItems.als.get(pos).getGoSchoolID();

                    WebserviceController ws = new WebserviceController(SchoolDetail.this, SchoolDetail.this);
                    ws.sendRequest(url, SUBSCRIBE_REQUEST_CODE);
                } else {
                    isSubscribed = true;
                    isSubscribeAdd = true;
                    String url = LinksAndKeys.setSubscriptionUrl + "GoUserID="
                            + GoUserID
                            + "&GoSchoolID=" + CommonItems.als.get(pos).getGoSchoolID();

                    WebserviceController ws = new WebserviceController(SchoolDetail.this, SchoolDetail.this);
                    ws.sendRequest(url, SUBSCRIBE_REQUEST_CODE);
                }
            }
        });

        tvMoreDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(SchoolDetail.this, SlideUpSchoolDetails.class);
                in.putExtra("name", name);
                // Only the index into CommonItems.als is passed, together with the name.
                in.putExtra("position", pos);
                startActivity(in);
            }
        });
    }

    private void init() {
        session = new Session(SchoolDetail.this);
        // Copied once here, and the favourite and subscribe URLs use this copy.
        GoUserID = session.getGoUserID();


        Intent intent = getIntent();
        // The null check keeps comingFrom at "" when the extra is missing.
        if (getIntent().getStringExtra("comingFrom") != null) {
            comingFrom = getIntent().getStringExtra("comingFrom");
        }

        // With no comingFrom extra, pos and name come from CommonItems. Otherwise they come from
        // the Intent, with position defaulting to 0.
        if (comingFrom.equals("")) {
            pos = CommonItems.pos;
            name = CommonItems.name;
        } else {
            pos = intent.getIntExtra("position", 0);
            name = intent.getStringExtra("name");
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView textViewToolbarTitle = (TextView) toolbar.findViewById(R.id.textViewToolbarTitle);
        // The toolbar shows the school name, and the built-in title is cleared below so only this
        // TextView shows.
        textViewToolbarTitle.setText(name);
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
                Intent intent = new Intent(SchoolDetail.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        // The window's content view, used as the anchor for every snackbar.
        parentLayout = findViewById(android.R.id.content);

        tvAboutUs = (TextView) findViewById(R.id.textViewAboutUs);
        tvOurVision = (TextView) findViewById(R.id.textViewOurVision);
        tvOurMission = (TextView) findViewById(R.id.textViewOurMission);
        tvContent = (TextView) findViewById(R.id.textViewContent);
        tvMoreDetails = (Button) findViewById(R.id.tvMoreDetails);
        textViewReviews = (TextView) findViewById(R.id.textViewReviews);
        textViewWriteReview = (TextView) findViewById(R.id.textViewWriteReview);
        favourite = (ImageView) findViewById(R.id.imageViewFavourite);
        subscribe = (ImageView) findViewById(R.id.imageViewSubscribe);
        tvMap = (TextView) findViewById(R.id.tvMap);
        imagesPager = (ViewPager) findViewById(R.id.imagesPager);
        imagesIndicator = (CirclePageIndicator) findViewById(R.id.imagesIndicator);

        // This needs pos to be set already, so the lines above must come first.
        imagesPagerAdapter = new ImagesPagerAdapter(SchoolDetail.this, CommonItems.als.get(pos).getImages());
        imagesPager.setAdapter(imagesPagerAdapter);
        imagesIndicator.setViewPager(imagesPager);
    }

    @Override
    public void getResponse(String response, int requestCode) {
        if (requestCode == FAVORITE_REQUEST_CODE) {
            try {
                JSONObject jo = new JSONObject(response);

                // Only the exact string "true" counts as success. A refusal, or a missing
                // "success" key, leaves the icon as it was and puts the flag back to match it.
                if (jo.getString("success").equals("true")) {
                    // isFavoriteAdd tells which request this reply answers. True sets the checked
                    // icon and false sets the unchecked one.
                    if (isFavoriteAdd) {
                        message = CommonItems.als.get(pos).getSchoolName() + " has been added to your favorite schools.";
                        favourite.setImageResource(R.drawable.fav_checked);
                    } else {
                        message = CommonItems.als.get(pos).getSchoolName() + " has been removed from your favorite schools.";
                        favourite.setImageResource(R.drawable.fav_unchecked);
                    }

                    ShowSnackbar(message);
                    // After a change, the user's favourites are fetched again so the session
                    // matches the server.
                    sendUpdateFavoriteRequest(session.getGoUserID());
                } else {
                    message = "We had some problem adding " + CommonItems.als.get(pos).getSchoolName() + " to your favorite schools. Please try again later.";
                    ShowSnackbar(message);
                    isFavourite = !isFavoriteAdd;
                }

            } catch (JSONException e) {
                // A reply that isn't JSON, or has no success key, resets the flag the same way but
                // shows no message.
                isFavourite = !isFavoriteAdd;
                e.printStackTrace();
            }
        } else if (requestCode == SUBSCRIBE_REQUEST_CODE) {
            try {
                JSONObject jo = new JSONObject(response);

                // Same rule as for favourites: only the exact string true counts as success.
                // Otherwise isSubscribed returns to its earlier value, so a failed subscribe
                // (isSubscribeAdd true) sets it back to false.
                if (jo.getString("success").equals("true")) {
                    if (isSubscribeAdd) {
                        message = "You have subscribed to " + CommonItems.als.get(pos).getSchoolName();
                        subscribe.setImageResource(R.drawable.subscribed);
                    } else {
                        message = "You have unsubscribed from " + CommonItems.als.get(pos).getSchoolName();
                        subscribe.setImageResource(R.drawable.subscribe);
                    }

                    ShowSnackbar(message);
                    sendUpdateSubscriptionRequest(session.getGoUserID());
                } else {
                    message = "We had some problem subscribing you to " + CommonItems.als.get(pos).getSchoolName();
                    ShowSnackbar(message);
                    isSubscribed = !isSubscribeAdd;
                }

            } catch (JSONException e) {
                isSubscribed = !isSubscribeAdd;
                e.printStackTrace();
            }
        }
    }

    private void ShowSnackbar(String Message) {
        Snackbar snack = Snackbar.make(parentLayout, Message, Snackbar.LENGTH_LONG);
        View view = snack.getView();
        // The cast assumes the snackbar view carries FrameLayout.LayoutParams. TOP gravity then
        // shows the snackbar at the top of the content view instead of the bottom.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.gravity = Gravity.TOP;
        view.setLayoutParams(params);
        snack.show();
    }

    /**
     * Fetches the user's favourites and stores the GoSchoolFavID value in the session. It runs on
     * its own client, apart from the request-code flow.
     */
    public void sendUpdateFavoriteRequest(String GoUserID) {
        String url = LinksAndKeys.getFavoriteUrl + "GoUserID=" + GoUserID;

        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is in milliseconds, so 60000 is one minute.
        client.setTimeout(60000);

        client.get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // Java requires UTF-8 support, so the outer catch is not expected to run.
                    String response = new String(responseBody, "UTF-8");

                    try {
                        JSONObject jo = new JSONObject(response);
                        String success = jo.getString("success");

                        // Unlike getResponse, any value other than false counts here. If the
                        // GoSchoolFavID key is missing, the call throws and the session is not
                        // updated.
                        if (!success.equals("false")) {
                            session.setFavorites(jo.getString("GoSchoolFavID"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // A failed fetch is ignored, and the session keeps its earlier value.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }

        });
    }

    /**
     * Same steps as sendUpdateFavoriteRequest, but for subscriptions, storing the
     * GoSchoolsubscriptionID value instead.
     */
    public void sendUpdateSubscriptionRequest(String GoUserID) {
        String url = LinksAndKeys.getSubscriptionUrl + "GoUserID=" + GoUserID;

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60000);

        client.get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");

                    try {
                        JSONObject jo = new JSONObject(response);
                        String success = jo.getString("success");

                        if (!success.equals("false")) {
                            session.setSubscriptions(jo.getString("GoSchoolsubscriptionID"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }

        });
    }


    /**
     * Asks the user to log in. Every action that needs a user ID opens it.
     */
    public void OpenLoginDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.login_prompt_dialog);

        Button Yes = (Button) dialog.findViewById(R.id.yes);
        Button No = (Button) dialog.findViewById(R.id.no);

        Yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(SchoolDetail.this, Login.class);
                SchoolDetail.this.startActivity(in);
                dialog.dismiss();
                // finish removes this screen from the back stack, so Back from Login does not
                // return here.
                finish();
            }
        });

        No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            // The up arrow acts as Back, and returning true consumes the event.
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
