/*
 * Builds the shell once in init and then swaps one section fragment at a time into the frame
 * container through displayView, which both the drawer's item clicks and the first launch call.
 * The sections array, the drawer rows and the switch in displayView share one index, so position 5
 * is "Settings" in the list and SettingsFragment on screen. init must run before any displayView
 * call, since displayView uses the drawer views it looks up. Fragments are replaced without a back
 * stack entry, so Back leaves the activity rather than stepping through earlier sections.
 */
package com.evtazo;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import fragments.ContactUsFragment;
import fragments.FavouriteSchoolsFragment;
import fragments.HelpFragment;
import fragments.HomeFragment;
import fragments.MySchoolFragment;
import fragments.RateAndReviewFragment;
import fragments.SettingsFragment;
import fragments.WhatsHappeningFragment;

/**
 * The launcher: a toolbar, a navigation drawer listing the sections, and the chosen section's
 * fragment in R.id.frame_container. It opens on the landing page chosen in Settings.
 */
public class MainActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView textViewToolbarTitle;
    DrawerLayout drawerLayout;
    ListView listViewDrawer;
    ActionBarDrawerToggle drawerToggle;
    /**
     * Drawer labels by position; an entry moved here must move with its case in displayView, and
     * the landing page names compared in onCreate must match these spellings.
     */
    String[] sections = {"Search", "My School", "Whats Happening", "Favourite Schools",
            "Rate & Review", "Settings", "Help", "Contact Us"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();

        // Only a fresh start picks a section: after a rotation the fragment manager restores the
        // shown fragment itself, and adding one here would replace it. A landing page of "My
        // School" gives position 1, "Whats Happening" gives 2, and any other value, "Search"
        // included, falls to 0.
        if (savedInstanceState == null) {
            String landingPage = new Session(this).getLandingPage();
            if (landingPage.equals("My School")) {
                displayView(1);
            } else if (landingPage.equals("Whats Happening")) {
                displayView(2);
            } else {
                displayView(0);
            }
        }
    }

    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        textViewToolbarTitle = (TextView) toolbar.findViewById(R.id.textViewToolbarTitle);
        // Clears the action bar's own title so that the TextView inside the toolbar, set through
        // setFragmentTitle, is the only title shown.
        getSupportActionBar().setTitle(null);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.PrimaryDarkColor));
        }

        ImageView imageViewToolbarLogo = (ImageView) toolbar.findViewById(R.id.imageViewToolbarLogo);
        imageViewToolbarLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, MainActivity.class);
                // Clearing the task and starting a new one drops every screen above and restarts
                // this activity with no saved state, so the landing page is chosen again.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        listViewDrawer = (ListView) findViewById(R.id.listViewDrawer);
        listViewDrawer.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, sections));
        listViewDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                displayView(position);
            }
        });
    }

    public void setFragmentTitle(String title) {
        textViewToolbarTitle.setText(title);
    }

    public void displayView(int position) {
        Fragment fragment;
        switch (position) {
            case 1:
                fragment = new MySchoolFragment();
                break;
            case 2:
                fragment = new WhatsHappeningFragment();
                break;
            case 3:
                fragment = new FavouriteSchoolsFragment();
                break;
            case 4:
                fragment = new RateAndReviewFragment();
                break;
            case 5:
                fragment = new SettingsFragment();
                break;
            case 6:
                fragment = new HelpFragment();
                break;
            case 7:
                fragment = new ContactUsFragment();
                break;
            // Position 0 and any index outside 1 to 7 show the home fragment.
            default:
                fragment = new HomeFragment();
                break;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
        listViewDrawer.setItemChecked(position, true);
        drawerLayout.closeDrawer(listViewDrawer);
    }
}
