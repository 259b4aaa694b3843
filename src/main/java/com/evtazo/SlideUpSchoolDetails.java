/*
 * Shows one school's contact and class details in a sliding panel. It looks up the entry in the
 * shared CommonItems.als list at the index passed in the "position" extra. The name comes from its
 * own "name" extra rather than from the list entry. Tapping the underlined website opens it in
 * WebViewActivity.
 */
package com.evtazo;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.klinker.android.sliding.SlidingActivity;

public class SlideUpSchoolDetails extends SlidingActivity{
    TextView tvName;
    /**
     * Index into CommonItems.als. It defaults to 0 when the caller passes no "position" extra.
     */
    int pos = 0;
    String name = "";
    TextView tvPhoneNumber, tvEmail, tvWebsite, tvAddress, tvEstablished, tvFromTo, tvHostelAvailable;

    @Override
    public void init(Bundle savedInstanceState) {
        pos = getIntent().getIntExtra("position",0);
        name = getIntent().getStringExtra("name");
        disableHeader();
        setPrimaryColors(
                ContextCompat.getColor(this, R.color.ThemeLight),
                ContextCompat.getColor(this, R.color.ThemeDark)
        );
        setContent(R.layout.slide_up_school_details);

        tvName = (TextView) findViewById(R.id.schoolName);
        tvPhoneNumber = (TextView) findViewById(R.id.textViewPhone);
        tvEmail = (TextView) findViewById(R.id.textViewEmail);
        tvWebsite = (TextView) findViewById(R.id.textViewWebsite);
        tvAddress = (TextView) findViewById(R.id.textViewLocation);
        tvEstablished = (TextView) findViewById(R.id.textViewEstablished);
        tvFromTo = (TextView) findViewById(R.id.textViewFromTo);
        tvHostelAvailable = (TextView) findViewById(R.id.textViewHostelAvailable);

        tvName.setText(name);
        // Every field reads CommonItems.als at pos, so that list must still hold the entry the
        // caller indexed when this screen opens.
        tvPhoneNumber.setText(CommonItems.als.get(pos).getPhoneNumber());
        tvEmail.setText(CommonItems.als.get(pos).getEmail());
        tvWebsite.setText(CommonItems.als.get(pos).getWebsite());
        tvAddress.setText(CommonItems.als.get(pos).getAddress());
        tvEstablished.setText(CommonItems.als.get(pos).getEstablished());
        // Joins the two class bounds into one line. For example, fromClass "1" and toClass "12"
        // give "From Class 1 to Class 12".
        tvFromTo.setText("From Class " + CommonItems.als.get(pos).getFromClass() + " to Class " + CommonItems.als.get(pos).getToClass());
        tvHostelAvailable.setText(CommonItems.als.get(pos).getHostelAvailable());

        //underline a link
        tvWebsite.setPaintFlags(tvWebsite.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent in = new Intent(SlideUpSchoolDetails.this,WebViewActivity.class);
                // Passes the shown text as the URL, and the school name as the title of the web
                // screen.
                in.putExtra("websiteURL",tvWebsite.getText().toString());
                in.putExtra("titleText",name);
                startActivity(in);
            }
        });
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
