package com.evtazo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AppShellTest extends WebServiceTestBase {

    @Test
    public void opensOnTheLandingPageAndTheDrawerSwitchesSections() throws Exception {
        new Session(RuntimeEnvironment.getApplication()).setLandingPage("Whats Happening");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        final TextView title = (TextView) activity.findViewById(R.id.textViewToolbarTitle);
        assertEquals("Whats Happening", title.getText().toString());

        ListView drawer = (ListView) activity.findViewById(R.id.listViewDrawer);
        assertEquals(8, drawer.getCount());
        shadowOf(drawer).performItemClick(6);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Help", title.getText().toString());
    }
}
