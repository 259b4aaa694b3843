/*
 * Wires five menu buttons to this activity's onClick, which maps the clicked view's id to an
 * Intent for the next screen and starts it. Teachers and Study Guide both open MySchoolDetail and
 * differ only in the "selectedTab" extra, while Attendance and Results open one list screen told
 * apart by "resultantType". News and the first two also carry the school id from Session. The
 * toolbar logo returns to the launcher with a fresh task, and the Up arrow acts as Back.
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
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The parents' menu after parent login: teachers, study guides, news, attendance and results.
 */
public class MySchool extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_school);
        init();
    }

    /**
     * method to initialize the widgets
     */
    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TextView textViewToolbarTitle = (TextView) toolbar.findViewById(R.id.textViewToolbarTitle);
        // The toolbar's own TextView holds the title; the action bar title is cleared below so the
        // two do not both show.
        textViewToolbarTitle.setText("My School");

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
                Intent intent = new Intent(MySchool.this, MainActivity.class);
                // Clears the whole task and starts MainActivity as its new root, so Back from
                // there leaves the app instead of returning here.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        findViewById(R.id.buttonTeachers).setOnClickListener(this);
        findViewById(R.id.buttonStudyGuide).setOnClickListener(this);
        findViewById(R.id.buttonNews).setOnClickListener(this);
        findViewById(R.id.buttonAttendance).setOnClickListener(this);
        findViewById(R.id.buttonResults).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent in;
        switch (v.getId()) {
            case R.id.buttonTeachers:
                in = new Intent(this, MySchoolDetail.class);
                in.putExtra("selectedTab", "TEACHERS");
                // The school id is fetched from a Session created at click time rather than kept
                // in a field.
                in.putExtra("schoolID", new Session(this).getSchoolID());
                break;
            case R.id.buttonStudyGuide:
                in = new Intent(this, MySchoolDetail.class);
                in.putExtra("selectedTab", "STUDY GUIDE");
                in.putExtra("schoolID", new Session(this).getSchoolID());
                break;
            case R.id.buttonNews:
                in = new Intent(this, NewsActivity.class);
                in.putExtra("schoolID", new Session(this).getSchoolID());
                break;
            case R.id.buttonAttendance:
                in = new Intent(this, StudentsAttendanceList.class);
                // No school id goes with Attendance or Results; the target screen gets only the
                // kind of list, "Attendance" here and "Result" below.
                in.putExtra("resultantType", "Attendance");
                break;
            case R.id.buttonResults:
                in = new Intent(this, StudentsAttendanceList.class);
                in.putExtra("resultantType", "Result");
                break;
            // A view id not listed here starts nothing.
            default:
                return;
        }
        startActivity(in);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up arrow finishes this screen like Back, returning to whatever opened it
                // instead of a fixed parent.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
