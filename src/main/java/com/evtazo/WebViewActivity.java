/*
 * init reads the "websiteURL" and "titleText" extras, sets up the toolbar and finds the WebView;
 * onCreate then adds a scheme when the address lacks one and loads it. The plain WebViewClient set
 * before loading keeps clicked links inside this view, where without a client the WebView would
 * hand them to another app. Up acts like Back.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows the web page of the "websiteURL" extra under the "titleText" title; links followed on
 * the page open here too.
 */
public class WebViewActivity extends AppCompatActivity {
    Toolbar toolbar;
    WebView webView;
    String websiteURL, titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // init runs first because it fills websiteURL and titleText, both read below and in the
        // toolbar title.
        init();

        // A bare address such as www.school.example has no scheme, which the WebView needs.
        if (Uri.parse(websiteURL).getScheme() == null) {
            websiteURL = "http://" + websiteURL;
        }
        // Set before loadUrl so that the first page and every link followed from it load in this
        // view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(websiteURL);
    }

    private void init() {
        Intent in = getIntent();
        websiteURL = in.getStringExtra("websiteURL");
        titleText = in.getStringExtra("titleText");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView textViewToolbarTitle = (TextView) toolbar.findViewById(R.id.textViewToolbarTitle);
        textViewToolbarTitle.setText(titleText);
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
                Intent intent = new Intent(WebViewActivity.this, MainActivity.class);
                // Drops every screen of this task and restarts the launcher as its root.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Up closes the page like Back rather than stepping back through the pages
                // visited.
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
