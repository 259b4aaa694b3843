/*
 * Lists news for the school stored in the Session, fetched once when the screen opens. init builds
 * the toolbar, binds an adapter to an empty list and creates the connectivity check. onCreate then
 * either shows the no-internet image or sends the request, whose reply arrives in getResponse.
 * getResponse fills the list the adapter already holds and then tells the adapter to redraw.
 */
package com.evtazo;

import adapters.WhatsHappeningAdapter;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import contoller.ConnectionDetector;
import contoller.WebControllerInterface;
import contoller.WebserviceController;

import java.util.ArrayList;

import model.WhatsHappening;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class which shows the news of the subscribed school
 */

public class NewsActivity extends AppCompatActivity implements WebControllerInterface {
    // init the widgets
    ImageView noInternet;
    ListView listViewWhatsHappening;
    Toolbar toolbar;

    // init the classes
    WhatsHappeningAdapter adapterWhatsHappening;
    /**
     * The adapter is built over this same list in init, so rows added later appear after
     * notifyDataSetChanged, with no new adapter needed.
     */
    ArrayList<WhatsHappening> arrayListWhatsHappening;
    ConnectionDetector cd;
    Session session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whats_happening);

        // init has to run first, because cd and noInternet are created there.
        init();

        // When offline, no request is sent and the list stays empty behind the image.
        if (!cd.isConnectingToInternet()) {
            noInternet.setVisibility(View.VISIBLE);
        } else {
            noInternet.setVisibility(View.GONE);
            // sending get request to get the news
            WebserviceController ws = new WebserviceController(this, this);
            // The school id comes from Session, not from the schoolID field. For example, id "7"
            // appends "Subsid=7" to getSubscribedNewsUrl, and the reply goes to getResponse on
            // this activity.
            ws.sendRequest(LinksAndKeys.getSubscribedNewsUrl + "Subsid=" + session.getSchoolID(), WHATS_HAPPENING_REQUEST_CODE);

        }

        noInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * method to initialize the widgets and variables
     */
    private void init() {
        session = new Session(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TextView textViewToolbarTitle = (TextView) toolbar.findViewById(R.id.textViewToolbarTitle);
        textViewToolbarTitle.setText("News");

        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // colouring the status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.PrimaryDarkColor));
        }

        ImageView imageViewToolbarLogo = (ImageView) toolbar.findViewById(R.id.imageViewToolbarLogo);
        imageViewToolbarLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewsActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        schoolID = getIntent().getStringExtra("schoolID");
        listViewWhatsHappening = (ListView) findViewById(R.id.listViewWhatsHappening);

        noInternet = (ImageView) findViewById(R.id.imageViewNoInternet);

        arrayListWhatsHappening = new ArrayList<WhatsHappening>();
        adapterWhatsHappening = new WhatsHappeningAdapter(this, arrayListWhatsHappening);
        listViewWhatsHappening.setAdapter(adapterWhatsHappening);

        cd = new ConnectionDetector(this);
    }

    // variable which represents the news http request
    private int WHATS_HAPPENING_REQUEST_CODE = 1;
    /**
     * Defaults to "1" and is replaced in init by the schoolID extra, which is null when the extra
     * is absent.
     */
    String schoolID = "1";


    /**
     * call back for the get response after each request
     * method to handle the response from server
     */
    @Override
    public void getResponse(String response, int RequestCode) {

        // Rows are appended and the list is never cleared, so a second response adds to the first.
        // A JSONException partway through keeps the rows already added, shows them and says so.
        try {
            JSONObject jo = new JSONObject(response);
            // A reply without a "Data" array throws here, before any row is added.
            JSONArray ja = jo.getJSONArray("Data");

            for (int i = 0; i < ja.length(); i++) {
                JSONObject index = ja.getJSONObject(i);

                // initionalizing whatsHappening object
                WhatsHappening whatsHappening = new WhatsHappening();

                // Every key below is required; a missing one throws and stops the loop at that
                // item.
                whatsHappening.setNewsID(index.getString("GoNewsID"));
                whatsHappening.setTitle(index.getString("title"));
                whatsHappening.setLikes(index.getString("Likes"));
                whatsHappening.setComments(index.getString("Comments"));
                whatsHappening.setDescription(index.getString("Description"));
                // The image path is joined to baseUrl with a slash: "pics/1.png" becomes baseUrl
                // followed by "/pics/1.png".
                whatsHappening.setImage(LinksAndKeys.baseUrl + "/" + index.getString("Image"));

                // adding the whatsHappening object to the list
                arrayListWhatsHappening.add(whatsHappening);
            }

            adapterWhatsHappening.notifyDataSetChanged();
        } catch (JSONException e) {
            adapterWhatsHappening.notifyDataSetChanged();
            Toast.makeText(this, "We had some problem loading the news. Please try again later.",
                    Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
}
