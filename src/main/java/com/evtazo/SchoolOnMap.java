/*
 * init reads the name, address, phone and mail extras and looks up the views; onCreate then fills
 * the text views and wires the map button. The button builds a geo query from the address and
 * checks that some installed app can handle it before starting it, and shows a toast otherwise.
 * The toolbar logo restarts the launcher in a fresh task, and Up behaves like Back.
 */
package com.evtazo;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows a school's name, address, phone and mail; the address opens in the device's map app,
 * which stands in for a map drawn on this screen.
 */
public class SchoolOnMap extends AppCompatActivity {
    Toolbar toolbar;
    TextView textViewName, textViewAddress, textViewPhone, textViewMail;
    Button buttonOpenMap;
    String name, address, phone, mail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_on_map);
        init();

        // init must have run, since it sets both these fields and the views they are written to.
        textViewName.setText(name);
        textViewAddress.setText(address);
        textViewPhone.setText(phone);
        textViewMail.setText(mail);

        buttonOpenMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A geo URI with 0,0 and a q parameter asks the map app to search the text rather
                // than centre on a point; Uri.encode escapes spaces and commas, so "1 High St,
                // Town" goes as q=1%20High%20St%2C%20Town.
                Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address)));
                // Starting an intent no app can handle throws ActivityNotFoundException, so the
                // lookup comes first.
                if (in.resolveActivity(getPackageManager()) != null) {
                    startActivity(in);
                } else {
                    Toast.makeText(SchoolOnMap.this, "No map app found", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView textViewToolbarTitle = (TextView) toolbar.findViewById(R.id.textViewToolbarTitle);
        textViewToolbarTitle.setText("Map");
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
                Intent intent = new Intent(SchoolOnMap.this, MainActivity.class);
                // Clearing the task leaves MainActivity as the only screen, so Back from it exits
                // rather than coming back here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        Intent in = getIntent();
        name = in.getStringExtra("name");
        address = in.getStringExtra("address");
        phone = in.getStringExtra("phone");
        mail = in.getStringExtra("mail");

        textViewName = (TextView) findViewById(R.id.textViewName);
        textViewAddress = (TextView) findViewById(R.id.textViewAddress);
        textViewPhone = (TextView) findViewById(R.id.textViewPhone);
        textViewMail = (TextView) findViewById(R.id.textViewMail);
        buttonOpenMap = (Button) findViewById(R.id.buttonOpenMap);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Up finishes this screen like Back.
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
