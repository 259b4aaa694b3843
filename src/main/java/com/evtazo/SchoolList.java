/*
 * onCreate reads the search extras in init, builds the query with each value encoded, and sends
 * one GET through WebserviceController, whose answer comes back to getResponse. getResponse turns
 * each element of the "Data" array into a Schools item in arrayListSchools, the list the adapter
 * also holds, then refreshes the adapter or shows a message. In nearby mode a missing location
 * ends onCreate with a message, and no request is sent.
 */
package com.evtazo;

import adapters.SchoolsAdapter;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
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

import static contoller.WebserviceController.encodeParam;

import fragments.FavouriteSchoolsFragment;

import java.util.ArrayList;

import model.Schools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the schools matching the name, city and board extras; coming from the nearby link, the
 * device's last known location and the Settings radius go with the request instead of the city.
 */
public class SchoolList extends AppCompatActivity implements WebControllerInterface {
    Toolbar toolbar;
    ListView listViewSchools;
    TextView tvNoData, textViewTotalCount;
    /**
     * Created once in init and shared with adapterSchools; getResponse appends to it, so it must
     * stay the same instance for notifyDataSetChanged to show the rows.
     */
    ArrayList<Schools> arrayListSchools;
    SchoolsAdapter adapterSchools;
    String name, city, board, comingFrom;

    /**
     * Only one request is sent from here, so getResponse does not check the code.
     */
    private int SCHOOLS_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schoollist);
        // init must run first, as it fills name, city, board and comingFrom from the intent extras
        // used below.
        init();

        // encodeParam turns a missing extra into an empty value, so a search with name "St.
        // Mary's" and no city or board sends name=St.+Mary%27s&city=&board=.
        String url = LinksAndKeys.searchSchoolsUrl + "name=" + encodeParam(name) + "&city=" + encodeParam(city)
                + "&board=" + encodeParam(board);
        // Comparing from the literal side keeps a missing comingFrom extra out of nearby mode
        // instead of throwing.
        if ("NearByButton".equals(comingFrom)) {
            Location location = getLastLocation();
            if (location == null) {
                tvNoData.setVisibility(View.VISIBLE);
                tvNoData.setText("Your location is not available");
                return;
            }
            // Coordinates go as plain decimal text, for example lat=12.97&lng=77.59, with the
            // radius read from Session.
            url = url + "&lat=" + location.getLatitude() + "&lng=" + location.getLongitude()
                    + "&km=" + new Session(this).getNearBy();
        }
        WebserviceController ws = new WebserviceController(SchoolList.this, this);
        ws.sendRequest(url, SCHOOLS_REQUEST_CODE);
    }

    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView textViewToolbarTitle = (TextView) toolbar.findViewById(R.id.textViewToolbarTitle);
        textViewToolbarTitle.setText("Schools");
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
                Intent intent = new Intent(SchoolList.this, MainActivity.class);
                // Clears this task so the launcher restarts as its root with the landing page
                // chosen again.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        Intent in = getIntent();
        name = in.getStringExtra("name");
        city = in.getStringExtra("city");
        board = in.getStringExtra("board");
        comingFrom = in.getStringExtra("comingFrom");

        tvNoData = (TextView) findViewById(R.id.textViewNoData);
        listViewSchools = (ListView) findViewById(R.id.listViewSchools);
        textViewTotalCount = (TextView) findViewById(R.id.textViewTotalCount);

        arrayListSchools = new ArrayList<Schools>();
        adapterSchools = new SchoolsAdapter(SchoolList.this, arrayListSchools, textViewTotalCount);
        listViewSchools.setAdapter(adapterSchools);
    }

    /**
     * The last fix GPS knows, else the network's; null when neither has one.
     */
    private Location getLastLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            return location;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void getResponse(String response, int requestCode) {
        try {
            // On a failed request WebserviceController passes "" when no body came back, which
            // fails here and lands in the catch block.
            JSONObject jo = new JSONObject(response);
            JSONArray ja = jo.getJSONArray("Data");
            for (int i = 0; i < ja.length(); i++) {
                arrayListSchools.add(FavouriteSchoolsFragment.parseSchool(ja.getJSONObject(i)));
            }

            // An empty Data array hides the list and shows the short message; with rows,
            // refreshing the adapter draws them.
            if (arrayListSchools.size() == 0) {
                listViewSchools.setVisibility(View.GONE);
                tvNoData.setVisibility(View.VISIBLE);
                tvNoData.setText("No data found");
            } else {
                adapterSchools.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            // the rows read before the faulty one are shown; the message only when there are none
            adapterSchools.notifyDataSetChanged();
            if (arrayListSchools.size() == 0) {
                tvNoData.setVisibility(View.VISIBLE);
                tvNoData.setText("Oh Ohh.! \n \n Looks like we have nothing on what you are searching for.! \n Why dont you go back and give us some more details to search again.");
            }
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up arrow behaves like Back, returning to the previous screen.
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
