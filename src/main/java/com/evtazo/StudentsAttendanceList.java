/*
 * Fetches the students linked to the signed-in user and lists them for either attendance or
 * results. The request URL is built from the GoUserID saved in Session. The WebserviceController
 * reply arrives in getResponse, which parses the "Data" array into StudentsAttendance objects. The
 * "resultantType" extra chooses the mode string passed to StudentsListAdapter. An empty list or a
 * parse failure shows a message in tvNoData instead.
 */
package com.evtazo;

import adapters.StudentsListAdapter;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import contoller.WebControllerInterface;
import contoller.WebserviceController;

import java.util.ArrayList;

import model.StudentsAttendance;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentsAttendanceList extends AppCompatActivity implements WebControllerInterface {
    Toolbar toolbar;
    /**
     * Read from the intent extra named "GoNewsID".
     */
    String GoSchoolID;
    Session session;
    TextView textViewTotalCount, tvNoData;
    ListView listViewKids;
    StudentsListAdapter adapterKids;
    ArrayList<StudentsAttendance> arrayListKids;
    /**
     * Passed with the request and handed back to getResponse, which does not check it.
     */
    private int STUDENTS_ATTENDANCE_REQUEST_CODE = 1;
    /**
     * Expected to be "Attendance" or "Result", and decides the adapter's mode in getResponse.
     */
    String resultantType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schoollist);
        // Must come before the request, because init creates the session that supplies GoUserID
        // for the URL.
        init();
        WebserviceController ws = new WebserviceController(this, this);
        String url = LinksAndKeys.getStudentsForAttendance + "GoUserID=" + session.getGoUserID();
        // Sent as a GET-style request with GoUserID in the query string. An empty GoUserID is
        // still sent as "GoUserID=".
        ws.sendRequest(url, STUDENTS_ATTENDANCE_REQUEST_CODE);
    }

    private void init() {
        session = new Session(this);
        //toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.textViewToolbarTitle)).setText("Students List");
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        //Changing color of statusbar, currently for lollipop devices only
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.PrimaryDarkColor));
        }
        /*Following lines of code make the logo of toolbar clickable; it opens MainActivity in a fresh task*/
        ImageView imageViewToolbarLogo = (ImageView) toolbar.findViewById(R.id.imageViewToolbarLogo);
        imageViewToolbarLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                intent = new Intent(StudentsAttendanceList.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        // These extras are read here; getResponse later depends on resultantType being set.
        GoSchoolID = getIntent().getStringExtra("GoNewsID");
        resultantType = getIntent().getStringExtra("resultantType");
        tvNoData = (TextView) findViewById(R.id.textViewNoData);
        listViewKids = (ListView) findViewById(R.id.listViewSchools);
        textViewTotalCount = (TextView) findViewById(R.id.textViewTotalCount);
        // Initial text for the total count. It is passed to the adapter in getResponse and stays
        // as it is unless the adapter changes it.
        textViewTotalCount.setText("No students found");

    }

    @Override
    public void getResponse(String response, int requestCode) {
        // A fresh list is built for each reply, so entries from an earlier reply are not kept.
        arrayListKids = new ArrayList<>();
        try {
            JSONObject jobj = new JSONObject(response);
            JSONArray ja = jobj.getJSONArray("Data");
            // Each element must have all four keys. A single missing key throws, which skips every
            // later element and shows the error text instead.
            for (int i = 0; i < ja.length(); i++) {
                JSONObject index = ja.getJSONObject(i);
                StudentsAttendance studentsAttendance = new StudentsAttendance();
                studentsAttendance.setStudentName(index.getString("StudentName"));
                studentsAttendance.setRollNumber(index.getString("Rollno"));
                studentsAttendance.setStudentClass(index.getString("Class"));
                studentsAttendance.setSection(index.getString("Section"));
                arrayListKids.add(studentsAttendance);
            }
            // A reply with an empty "Data" array shows "No data found", and the list view gets no
            // adapter.
            if (arrayListKids.size() == 0) {
                tvNoData.setVisibility(View.VISIBLE);
                tvNoData.setText("No data found");
            } else {
                // "Attendance" passes the same word to the adapter, but "Result" passes "Results".
                // Any other value leaves the list without an adapter and shows no message.
                if(resultantType.equals("Attendance")) {
                    adapterKids = new StudentsListAdapter(this, arrayListKids, textViewTotalCount, "Attendance");
                    listViewKids.setAdapter(adapterKids);
                } else if(resultantType.equals("Result")) {
                    adapterKids = new StudentsListAdapter(this, arrayListKids, textViewTotalCount, "Results");
                    listViewKids.setAdapter(adapterKids);
                }
            }
        } catch (JSONException e) {
            // Covers a reply that is not valid JSON, has no "Data" array, or has an element
            // missing a field.
            tvNoData.setVisibility(View.VISIBLE);
            tvNoData.setText("Oh Ohh.! \n \n Looks like we dont have your students information right now. Please try again later.");
            e.printStackTrace();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            // The up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
}
