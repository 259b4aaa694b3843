/*
 * Stand-in for the sliding-activity library's SlidingActivity, which no registry serves. It is not
 * the library: it keeps only the members this app calls and shows the content as a plain screen.
 */
package com.klinker.android.sliding;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public abstract class SlidingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
    }

    /** Subclasses set up their content here. */
    public abstract void init(Bundle savedInstanceState);

    /** The stand-in has no header to hide. */
    public void disableHeader() {
    }

    public void setPrimaryColors(int primaryColor, int primaryDarkColor) {
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(primaryDarkColor);
        }
    }

    public void setContent(int layoutResID) {
        setContentView(layoutResID);
    }
}
