/*
 * Shows one student's exam results, grouped by exam, in an expandable list. init sets up the
 * toolbar, reads the roll number from the intent and sends the results request straight away, so
 * the request goes out during onCreate. getResponse turns the reply's "results" array into one
 * ExamResultsModel per exam, each holding that exam's ResultsModel rows, and passes the groups to
 * ResultsExpandableAdapter. requestCode is not checked; the only request this screen sends uses
 * code 1.
 */
package com.evtazo;

import adapters.ResultsExpandableAdapter;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import contoller.WebControllerInterface;
import contoller.WebserviceController;

import java.util.ArrayList;

import model.ExamResultsModel;
import model.ResultsModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * class which represents results list
 */

public class ResultsActivity extends AppCompatActivity implements WebControllerInterface {

    ExpandableListView expandableListViewResults;
    Toolbar toolbar;
    Session session;
    /**
     * Both are read from intent extras in init; only the roll number goes into the request.
     */
    String studentName, studentRollNumber;
    ArrayList<ResultsModel> arrayListResultsModel;
    ArrayList<ExamResultsModel> arrayListExamResults;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results);
        init();
    }

    /**
     * method to initialize the widgets and variables
     */
    private void init() {
        session = new Session(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TextView textViewToolbarTitle = (TextView) toolbar.findViewById(R.id.textViewToolbarTitle);
        textViewToolbarTitle.setText("Results");

        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // colouring the status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.PrimaryDarkColor));
        }

        ImageView imageViewToolbarLogo = (ImageView) toolbar.findViewById(R.id.imageViewToolbarLogo);
        imageViewToolbarLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ResultsActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        studentRollNumber = getIntent().getStringExtra("studentRollNumber");
        studentName = getIntent().getStringExtra("studentName");
        // The list view is bound before the request is sent, because getResponse sets its adapter.
        expandableListViewResults = (ExpandableListView) findViewById(R.id.expandableListViewResults);

            WebserviceController ws = new WebserviceController(this, this);
            // Roll number "12" gives getResults followed by "Rollno=12"; a missing extra becomes
            // the text "null" in the URL.
            String url = LinksAndKeys.getResults + "Rollno=" + studentRollNumber;
            ws.sendRequest(url, STUDENTS_RESULT_REQUEST_CODE);

    }

    private int STUDENTS_RESULT_REQUEST_CODE = 1;

    /**
     * The expected shape is an object with a "results" array whose items each hold a "results1"
     * array of rows. The adapter is set only after the whole loop, so any JSONException, even on
     * the last row, discards everything parsed, leaves the list as it was and shows a toast.
     */
    @Override
    public void getResponse(String response, int RequestCode) {

        arrayListExamResults = new ArrayList<ExamResultsModel>();
        String examName = "";
        try {
            JSONObject jo = new JSONObject(response);
            JSONArray results = jo.getJSONArray("results");

            for (int i = 0; i < results.length(); i++) {
                JSONObject Index = results.getJSONObject(i);

                JSONArray results1 = Index.getJSONArray("results1");
                // A new list and name per exam keep groups from sharing rows or names.
                arrayListResultsModel = new ArrayList<ResultsModel>();
                examName = "";

                for (int j = 0; j < results1.length(); j++) {
                    // Every key read below must exist on each row. ExamName is read twice: once
                    // for the group title and once for the row.
                    JSONObject finalResult = results1.getJSONObject(j);
                    // examName ends up as the last row's name; an exam with no rows has "".
                    examName = finalResult.getString("ExamName");

                    // initiliazing ResultsModel class
                    ResultsModel rm = new ResultsModel();

                    rm.setStudentRollNo(finalResult.getString("StudentRollNo"));
                    rm.setStudentName(finalResult.getString("StudentName"));
                    rm.setStudentClass(finalResult.getString("Class"));
                    rm.setSection(finalResult.getString("Section"));
                    rm.setExamName(finalResult.getString("ExamName"));
                    rm.setExamDate(finalResult.getString("ExamDate"));
                    rm.setResultDate(finalResult.getString("ResultDate"));
                    rm.setSubject(finalResult.getString("subject"));
                    rm.setMarks(finalResult.getString("marks"));

                    // adding the ResultsModel object to the list
                    arrayListResultsModel.add(rm);
                }

                ExamResultsModel erm = new ExamResultsModel();
                // Groups are numbered from 1 by position: i = 0 with a last row named "Midterm"
                // gives "Exam 1-Midterm", and an empty second exam gives "Exam 2-".
                erm.setExamName("Exam " + (i + 1) + "-" + examName);
                erm.setArrayListResults(arrayListResultsModel);

                arrayListExamResults.add(erm);

                // Prints each exam's row count to standard output.
                System.out.println("----" + results1.length());
            }

            // A new adapter on each reply replaces any groups shown before.
            ResultsExpandableAdapter rea = new ResultsExpandableAdapter(this, arrayListExamResults);
            expandableListViewResults.setAdapter(rea);

        } catch (JSONException e) {
            Toast.makeText(this, "We had some problem loading the results. Please try again later.",
                    Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

        // Runs after the try block, so the raw reply is printed whether parsing succeeded or not.
        System.out.println(response);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // get the id of the item which is clicked in actionbar
        switch (item.getItemId()) {
            // The toolbar's up arrow, enabled in init, behaves like Back.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
