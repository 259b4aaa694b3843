/*
 * Displays one block of text passed in the "data" extra. Its first line becomes the toolbar title
 * and the full text becomes the body; no network call is made.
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
 * Shows the text passed in the "data" extra (Terms of Use, Privacy Policy, Copyright Policy).
 */
public class DataActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView textViewData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data);
        init();
    }

    private void init() {
        String data = getIntent().getStringExtra("data");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The texts start with their own title line.
        ((TextView) toolbar.findViewById(R.id.textViewToolbarTitle)).setText(data == null ? "" : data.split("\n")[0]);
        // Clearing the default title leaves textViewToolbarTitle as the only title shown.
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
            public void onClick(View v) {
                Intent intent = new Intent(DataActivity.this, MainActivity.class);
                // With CLEAR_TASK and NEW_TASK, MainActivity replaces every screen in the task.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        textViewData = (TextView) findViewById(R.id.textViewData);
        // The body repeats the title line, because the whole text is shown.
        textViewData.setText(data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves like back and returns to the screen that opened this text.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
