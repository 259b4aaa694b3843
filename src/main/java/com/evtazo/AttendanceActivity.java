/*
 * Shows one student's day-by-day attendance. onCreate reads the student's name and roll number
 * from the Intent, then requests attendance for that roll number. getResponse parses the "Data"
 * array into "Date - Status" lines and counts the days marked present. It then either fills the
 * list and the total or shows a message. init must run first, because the URL uses the roll number
 * that init reads.
 */
package com.evtazo;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import contoller.WebControllerInterface;
import contoller.WebserviceController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists one student's attendance, day by day, with the count of days present.
 */
public class AttendanceActivity extends AppCompatActivity implements WebControllerInterface {

    Toolbar toolbar;
    ListView listViewAttendance;
    TextView tvNoData, textViewTotalCount;
    String studentName, studentRollNumber;
    ArrayList<String> arrayListAttendance;

    /**
     * Names the single request this screen sends; getResponse does not check it.
     */
    private int ATTENDANCE_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schoollist);
        init();

        WebserviceController ws = new WebserviceController(this, this);
        // The roll number follows "Rollno=" exactly as given; e.g. roll number 12 gives
        // getAttendanceUrl followed by Rollno=12.
        String url = LinksAndKeys.getAttendanceUrl + "Rollno=" + studentRollNumber;
        ws.sendRequest(url, ATTENDANCE_REQUEST_CODE);
    }

    /**
     * method to initialize the widgets and variables
     */
    private void init() {
        studentName = getIntent().getStringExtra("studentName");
        studentRollNumber = getIntent().getStringExtra("studentRollNumber");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TextView textViewToolbarTitle = (TextView) toolbar.findViewById(R.id.textViewToolbarTitle);
        textViewToolbarTitle.setText(studentName + " - Attendance");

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
                Intent intent = new Intent(AttendanceActivity.this, MainActivity.class);
                // Clearing the task makes MainActivity the only screen, so back from there leaves
                // the app instead of returning here.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        tvNoData = (TextView) findViewById(R.id.textViewNoData);
        listViewAttendance = (ListView) findViewById(R.id.listViewSchools);
        textViewTotalCount = (TextView) findViewById(R.id.textViewTotalCount);
        // The total stays empty until a response with at least one entry arrives.
        textViewTotalCount.setText("");
    }

    @Override
    public void getResponse(String response, int requestCode) {
        // The list and the present count start fresh on each response.
        arrayListAttendance = new ArrayList<String>();
        int present = 0;
        try {
            JSONObject jo = new JSONObject(response);
            JSONArray ja = jo.getJSONArray("Data");

            for (int i = 0; i < ja.length(); i++) {
                JSONObject index = ja.getJSONObject(i);
                String status = index.getString("Status");
                // The match ignores case, so "present" and "PRESENT" also count; any other status
                // only adds a line.
                if (status.equalsIgnoreCase("Present")) {
                    present++;
                }
                arrayListAttendance.add(index.getString("Date") + " - " + status);
            }

            // An empty "Data" array leaves the list without an adapter and the total blank.
            if (arrayListAttendance.size() == 0) {
                tvNoData.setVisibility(View.VISIBLE);
                tvNoData.setText("No attendance found");
            } else {
                // With three entries, two of them present, the total reads "Present 2 of 3 days".
                textViewTotalCount.setText("Present " + present + " of " + arrayListAttendance.size() + " days");
                listViewAttendance.setAdapter(new ArrayAdapter<String>(this,
                        android.R.layout.simple_list_item_1, arrayListAttendance));
            }
        } catch (JSONException e) {
            // Malformed JSON, a missing "Data" array, or an entry without "Date" or "Status" all
            // end here. No adapter is set, so lines parsed before the error are not shown.
            tvNoData.setVisibility(View.VISIBLE);
            tvNoData.setText("Oh Ohh.! \n \n Looks like we dont have the attendance right now. Please try again later.");
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow acts like the back key and returns to the previous
                // screen.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
