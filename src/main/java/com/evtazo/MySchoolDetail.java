/*
 * Shows one school's teachers or study guides in a single list, chosen by the selectedTab extra,
 * and reloads that list with filters. init reads the tab and school id, picks the base URL and
 * binds the views; onCreate then sends the first request through WebserviceController, which hands
 * the reply to getResponse. getResponse builds a new model list and adapter on each reply, so each
 * reply replaces what was shown. Filters come from the shared maps CommonItems.selectedClasses and
 * selectedSubjects. On return from FiltersActivity, and on resume when the filter count is above
 * zero, FormURLAndSendRequest joins those maps into the query and sends it again, and the filter
 * button is redrawn with the count.
 */
package com.evtazo;

import adapters.MySchoolStudyGuideAdapter;
import adapters.MySchoolTeachersAdapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnykov.fab.FloatingActionButton;
import com.melnykov.fab.ScrollDirectionListener;

import contoller.WebControllerInterface;
import contoller.WebserviceController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import model.StudyGuide;
import model.Teachers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class which represents the Teachers and StudyGuide lists of
 * particular school
 */
public class MySchoolDetail extends AppCompatActivity implements WebControllerInterface {

    ListView listViewData;
    ArrayList<Teachers> arrayListTeachers;
    MySchoolTeachersAdapter adapterTeachers;
    Toolbar toolbar;
    /**
     * getResponse builds a list only for "TEACHERS" and "STUDY GUIDE". URL and selectedBaseURL are
     * filled in by init, and the schoolID default is replaced there by the intent extra.
     */
    String selectedTab = "", schoolID = "1", URL = "", selectedBaseURL = "";

    // for fab filter button
    FloatingActionButton fabFilter;
    /**
     * Tags the FiltersActivity launch so that onActivityResult can recognise its return; only the
     * two uses need to agree on the value.
     */
    private int FILTERS_REQUEST_CODE = 123;
    /**
     * Sum of the selected classes and subjects, recomputed in onResume; for example, 2 classes and
     * 1 subject give 3, which is drawn on the button.
     */
    int totalFilterCount = 0;

    // intializing classes and variables
    ArrayList<StudyGuide> arrayListStudyGuide;
    MySchoolStudyGuideAdapter adapterStudyGuide;
    /**
     * Passed to both adapters, and set here directly to a "nothing found" message when the server
     * reports no success.
     */
    TextView textViewTotalCount;

    /**
     * init must run first: it builds URL and assigns fabFilter and listViewData, which the request
     * and the listener wiring below use. The first request carries only the school id, with no
     * filters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_school_detail);
        init();

        // calling the method to send request
        SendRequest(URL);

        // Both listeners only log, so scrolling changes neither the list nor the filters.
        fabFilter.attachToListView(listViewData, new ScrollDirectionListener() {
                                       @Override
                                       public void onScrollDown() {
                                           Log.d("ListViewFragment", "onScrollDown()");
                                       }

                                       @Override
                                       public void onScrollUp() {
                                           Log.d("ListViewFragment", "onScrollUp()");
                                       }
                                   }, new AbsListView.OnScrollListener() {

                                       @Override
                                       public void onScrollStateChanged(AbsListView view, int scrollState) {
                                           Log.d("ListViewFragment", "onScrollStateChanged()");
                                       }

                                       @Override
                                       public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                           Log.d("ListViewFragment", "onScroll()");
                                       }
                                   }
        );

        fabFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // opening the filter screen
                Intent in = new Intent(MySchoolDetail.this, FiltersActivity.class);
                // onActivityResult handles the return by this request code alone, whatever result
                // code FiltersActivity sets.
                startActivityForResult(in, FILTERS_REQUEST_CODE);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both shared maps must exist before they can be counted; if either is null, the button
        // and the list stay as they are.
        if (CommonItems.selectedClasses != null && CommonItems.selectedSubjects != null) {
            // getting the count of filters
            totalFilterCount = CommonItems.selectedClasses.size() + CommonItems.selectedSubjects.size();
            // A zero count only swaps the plain icon back, and no request is sent from here.
            if (totalFilterCount > 0) {
                // showing the filter count on the button and forming filters applied url
                fabFilter.setImageDrawable(drawTextToBitmap(this, R.drawable.fab_filter_count, totalFilterCount + ""));

                FormURLAndSendRequest();
            } else {
                // resetting the icon
                fabFilter.setImageDrawable(drawTextToBitmap(this, R.drawable.fab_filter, ""));
            }
        }
    }

    /**
     * Method to initialize the classes, variables and widgets
     */
    private void init() {
        // getStringExtra returns null for a missing extra, and selectedTab is compared with equals
        // right below, so the caller has to supply it.
        selectedTab = getIntent().getStringExtra("selectedTab");
        schoolID = getIntent().getStringExtra("schoolID");

        if (selectedTab.equals("TEACHERS")) {
            // formatting url for teachers
            selectedBaseURL = LinksAndKeys.schoolTeachersUrl;
        } else if (selectedTab.equals("STUDY GUIDE")) {
            // formatting url for study guide
            selectedBaseURL = LinksAndKeys.studyGuideUrl;
        }
        // For schoolID "7" this gives selectedBaseURL followed by "id=7". A tab that matches
        // neither branch leaves selectedBaseURL empty, so the URL is just "id=7".
        URL = selectedBaseURL + "id=" + schoolID;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TextView textViewToolbarTitle = (TextView) toolbar.findViewById(R.id.textViewToolbarTitle);
        textViewToolbarTitle.setText(selectedTab);

        // Cleared so that only the toolbar's own title view shows text.
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // colouring the status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The draws-system-bar-backgrounds flag is needed for setStatusBarColor to take
            // effect. Both exist only from Lollipop (API 21) onward, hence the version check.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.PrimaryDarkColor));
        }

        ImageView imageViewToolbarLogo = (ImageView) toolbar.findViewById(R.id.imageViewToolbarLogo);
        imageViewToolbarLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MySchoolDetail.this, MainActivity.class);
                // CLEAR_TASK together with NEW_TASK empties the current task and starts
                // MainActivity as its new root, so Back does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        // These views are looked up last, so nothing earlier in init can use them.
        listViewData = (ListView) findViewById(R.id.listViewData);
        fabFilter = (FloatingActionButton) findViewById(R.id.fab);
        textViewTotalCount = (TextView) findViewById(R.id.textViewTotalCount);
    }

    // integer which represents the school detail http request
    private int SCHOOL_DETAIL_REQUEST_CODE = 1;

    /**
     * method to send the get request to server
     */
    public void SendRequest(String URL) {
        // Every request uses the same code, so getResponse tells replies apart by selectedTab, not
        // by requestCode. Each call creates a new WebserviceController, with this activity as both
        // the context and the callback.
        WebserviceController ws = new WebserviceController(this, this);
        ws.sendRequest(URL, SCHOOL_DETAIL_REQUEST_CODE);
    }

    /**
     * calling back for the get response after each request*
     */
    @Override
    public void getResponse(String response, int requestCode) {
        // A "success" of "false" shows a message and hides the list. Malformed JSON or a missing
        // key goes to the catch, which only shows a toast, so the previous adapter stays in place.
        if (selectedTab.equals("TEACHERS")) {
            // method to handle the response from server
            arrayListTeachers = new ArrayList<Teachers>();

            try {
                JSONObject jo = new JSONObject(response);
                if (jo.getString("success").equals("false")) {
                    textViewTotalCount.setText("No teachers found");
                    listViewData.setVisibility(View.GONE);
                } else {
                    // Each item must carry all six keys; getString throws on a missing one, which
                    // abandons the whole reply, not just that item.
                    JSONArray ja = jo.getJSONArray("Data");

                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject index = ja.getJSONObject(i);

                        // initionalizing Teachers object
                        Teachers teachers = new Teachers();

                        teachers.setIdName(index.getString("id"));
                        teachers.setBoardName(index.getString("board"));
                        teachers.setClassName(index.getString("class"));
                        teachers.setSubjectName(index.getString("subject"));
                        teachers.setTeachernameName(index.getString("teachername"));
                        teachers.setDescriptionName(index.getString("descrip"));

                        // adding the teachers object to the list
                        arrayListTeachers.add(teachers);
                    }

                    // passing the data to the ListView
                    listViewData.setVisibility(View.VISIBLE);
                    // The new adapter replaces the old rows. The list was made visible again just
                    // before, which undoes a hide from an earlier "false" reply.
                    adapterTeachers = new MySchoolTeachersAdapter(this, arrayListTeachers, textViewTotalCount);
                    listViewData.setAdapter(adapterTeachers);
                }
            } catch (JSONException e) {
                Toast.makeText(this, "We had some problem loading the teachers. Please try again later.",
                        Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }

        } else if (selectedTab.equals("STUDY GUIDE")) {
            // method to handle the response from server
            arrayListStudyGuide = new ArrayList<StudyGuide>();

            try {
                JSONObject jo = new JSONObject(response);
                if (jo.getString("success").equals("false")) {
                    textViewTotalCount.setText("No study guides found");
                    listViewData.setVisibility(View.GONE);
                } else {
                    // Same flow as the teachers branch, with seven required keys per item; the
                    // board value is read from the "broad" key.
                    JSONArray ja = jo.getJSONArray("Data");

                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject index = ja.getJSONObject(i);

                        // initionalizing StudyGuide object
                        StudyGuide studyGuide = new StudyGuide();

                        studyGuide.setIdName(index.getString("id"));
                        studyGuide.setChapterName(index.getString("chapter"));
                        studyGuide.setBoardName(index.getString("broad"));
                        studyGuide.setClassName(index.getString("class"));
                        studyGuide.setSubjectName(index.getString("subject"));
                        studyGuide.setLinkName(index.getString("link"));
                        studyGuide.setDurationPeriod(index.getString("duration"));

                        // adding the StudyGuide object to the list
                        arrayListStudyGuide.add(studyGuide);
                    }
                    // passing the data to the ListView
                    listViewData.setVisibility(View.VISIBLE);
                    adapterStudyGuide = new MySchoolStudyGuideAdapter(this, arrayListStudyGuide, textViewTotalCount);
                    listViewData.setAdapter(adapterStudyGuide);
                }
            } catch (JSONException e) {
                Toast.makeText(this, "We had some problem loading the study guides. Please try again later.",
                        Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        } else if (selectedTab.equals("HOURS BREAKAGE")) {

        }

    }

    /**
     * Method to write count to fab filter button
     */
    public Drawable drawTextToBitmap(Context gContext, int gResId, String gText) {
        // Returns the gResId image with gText painted on it in white bold text with a black
        // shadow. At density 2.0 the text size is 28 px. For a 112 px wide bitmap and 20 px wide
        // text, x = (112 - 20) / 2 = 46, and the text starts at 68 after the fixed shift. An empty
        // gText draws nothing, leaving the plain icon.
        Resources resources = gContext.getResources();
        float scale = resources.getDisplayMetrics().density;
        Bitmap bitmap =
                BitmapFactory.decodeResource(resources, gResId);

        Bitmap.Config bitmapConfig =
                bitmap.getConfig();
        // getConfig can return null for some decoded formats; ARGB_8888 is used in that case.
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        // Canvas needs a mutable bitmap, and decoded resources are immutable by default, so the
        // drawing is done on a mutable copy.
        bitmap = bitmap.copy(bitmapConfig, true);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize((int) (14 * scale));
        paint.setShadowLayer(1f, 0f, 1f, Color.BLACK);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        Rect bounds = new Rect();
        paint.getTextBounds(gText, 0, gText.length(), bounds);
        int x = (bitmap.getWidth() - bounds.width()) / 2;
        // drawText places y at the text baseline, so adding the text height to the bitmap height
        // and halving centres the glyphs vertically.
        int y = (bitmap.getHeight() + bounds.height()) / 2;
        // The +22 and +10 move the text right and down from the centred point by fixed pixel
        // amounts that do not scale with density.
        canvas.drawText(gText, x + 22, y + 10, paint);
        return new BitmapDrawable(getResources(), bitmap);
    }

    /**
     * Any return from FiltersActivity, including a cancel, sends a new request built from the
     * current maps.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILTERS_REQUEST_CODE) {
            FormURLAndSendRequest();
        }
    }

    /**
     * Method to form filters applied URL
     */
    private void FormURLAndSendRequest() {
        // joining the selected classes and subjects from the maps
        String selectedClasses = "";
        // Values are joined with commas in the map's iteration order, with no trailing comma: "5"
        // and "6" give "5,6", and an empty map gives "".
        if (CommonItems.selectedClasses.size() > 0) {
            Iterator<?> itClasses = CommonItems.selectedClasses.entrySet().iterator();

            while (itClasses.hasNext()) {
                Map.Entry pair = (Map.Entry) itClasses.next();
                // Checking hasNext after taking an entry tells whether that entry was the last,
                // which is how the trailing comma is left off.
                if (!itClasses.hasNext()) {
                    selectedClasses += pair.getValue();
                } else {
                    selectedClasses += pair.getValue() + ",";
                }
            }
        }

        String selectedSubjects = "";
        // Subjects are joined the same way as the classes above.
        if (CommonItems.selectedSubjects.size() > 0) {
            Iterator<?> itSubjects = CommonItems.selectedSubjects.entrySet().iterator();

            while (itSubjects.hasNext()) {
                Map.Entry pair = (Map.Entry) itSubjects.next();
                if (!itSubjects.hasNext()) {
                    selectedSubjects += pair.getValue();
                } else {
                    selectedSubjects += pair.getValue() + ",";
                }
            }
        }


        // substituting the values in the url
        URL = selectedBaseURL + "id=" + schoolID + "&Subject=" + selectedSubjects + "&Class=" + selectedClasses;
        // For id "7", subjects "Math" and classes "5,6", the request goes to selectedBaseURL plus
        // "id=7&Subject=Math&Class=5,6". Values are appended without URL encoding, and with no
        // filters both parameters are present but empty.
        SendRequest(URL);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // get the id of the item which is clicked in actionbar
        switch (item.getItemId()) {
            // The toolbar's up arrow, enabled in init, acts as Back.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
