/*
 * Lets the user pick class and subject filters on two grids, each driven by a GridViewAdapter over
 * a fixed label array. The choices are already in CommonItems by the time Apply is pressed; Apply
 * only reports RESULT_OK and closes. Leaving by back or the up arrow finishes without setting a
 * result, so the caller gets RESULT_CANCELED.
 */
package com.evtazo;

import adapters.GridViewAdapter;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Class and subject filters for MySchoolDetail. The grids write the choices into
 * CommonItems.selectedClasses / selectedSubjects; MySchoolDetail rebuilds its URL when this closes.
 */
public class FiltersActivity extends AppCompatActivity {

    Toolbar toolbar;
    GridView gridViewClasses, gridViewSubjects;
    Button buttonApply;

    // fixed lists, the same as the web service's classes and subjects; the grids key the
    // selections by position, so the order must stay
    String[] classes = {"All", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    /**
     * Index 0 is "All" in both lists; e.g. position 3 in the class grid is class "3".
     */
    String[] subjects = {"All", "English", "Maths", "Science", "Social Studies"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filters);
        init();

        // The listener is set after init because init assigns buttonApply; before that the field
        // is still null.
        buttonApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result code is all that is returned; no extras are put on it.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * method to initialize the widgets
     */
    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TextView textViewToolbarTitle = (TextView) toolbar.findViewById(R.id.textViewToolbarTitle);
        textViewToolbarTitle.setText("Filters");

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
                Intent intent = new Intent(FiltersActivity.this, MainActivity.class);
                // Opens MainActivity as the only screen in a fresh task.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        gridViewClasses = (GridView) findViewById(R.id.gridViewClasses);
        gridViewSubjects = (GridView) findViewById(R.id.gridViewSubjects);
        buttonApply = (Button) findViewById(R.id.buttonApply);

        // Each grid gets its own adapter over its own array, told apart by the label "Classes" or
        // "Subjects".
        gridViewClasses.setAdapter(new GridViewAdapter(this, classes, "Classes"));
        gridViewSubjects.setAdapter(new GridViewAdapter(this, subjects, "Subjects"));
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
