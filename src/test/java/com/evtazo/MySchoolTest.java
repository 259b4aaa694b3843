/*
 * Robolectric tests of the parent "My School" screens: login and remembered credentials, the menu,
 * the teacher and study-guide lists with their filters, news, attendance, results and the
 * forgot-password dialog. Navigation is replayed by hand: a click records an intent, and follow
 * checks its target class and starts that activity with the same intent. Replies arrive
 * asynchronously, so assertions that depend on them are gated by waitUntil from
 * WebServiceTestBase. The tests share state through the Session built over the application and the
 * static CommonItems selection maps, which are cleared before each test.
 */
package com.evtazo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MySchoolTest extends WebServiceTestBase {

    @Before
    public void clearFilters() {
        // These maps are static and FiltersActivity restores its checkboxes from them, so choices
        // from one test would otherwise carry into the next.
        CommonItems.selectedClasses.clear();
        CommonItems.selectedSubjects.clear();
    }

    @Test
    public void parentLoginOpensTheMySchoolMenu() throws Exception {
        MainActivity main = loginPage("parent1", "parent123");
        assertEquals("My School", text(main, R.id.textViewToolbarTitle));
        main.findViewById(R.id.buttonSubmit).performClick();
        // Submit sends the login request; the test waits until the reply has caused an activity
        // start.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        MySchool menu = follow(main, MySchool.class);
        assertEquals("My School", text(menu, R.id.textViewToolbarTitle));
        // These Session values are the ones stored after the successful login reply for parent1.
        Session s = session();
        assertEquals("1", s.getGoUserID());
        assertEquals("1", s.getSchoolID());
        assertEquals("parent1", s.getPLogin());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void teachersAreNarrowedByTheChosenFiltersAndTheButtonShowsTheirCount() throws Exception {
        // Returns the controller rather than the activity, because filter has to pause and resume
        // the detail screen around the result.
        ActivityController<MySchoolDetail> c = detail(R.id.buttonTeachers);
        MySchoolDetail d = c.get();
        ListView list = loaded(d, R.id.listViewData);
        // With no filter chosen, the fab still shows the plain fab_filter image.
        assertEquals(7, list.getCount());
        assertEquals("Total 7 Teachers found", text(d, R.id.textViewTotalCount));
        assertTrue(fab(d).sameAs(BitmapFactory.decodeResource(d.getResources(), R.drawable.fab_filter)));

        filter(c, R.id.gridViewClasses, 10, R.id.gridViewSubjects, 1);   // "10", "English"
        // getChildCount counts the rows laid out, so this waits for the list to reload with its
        // single match.
        waitUntil(() -> list.getChildCount() == 1);
        assertEquals("1. Priya Sharma", text(list.getChildAt(0), R.id.textViewTeacherName));
        // the filter button carries the count 2 (class and subject) drawn on its icon
        assertFalse(fab(d).sameAs(BitmapFactory.decodeResource(d.getResources(), R.drawable.fab_filter_count)));
        // The expected bitmap comes from the same drawTextToBitmap call with "2". The "1" check
        // below proves that the pixel comparison can tell counts apart; that needs NATIVE graphics
        // so the text is really drawn.
        assertTrue(fab(d).sameAs(icon(d, "2")));
        assertFalse(fab(d).sameAs(icon(d, "1")));
    }

    @Test
    public void studyGuidesFilteredAndALinkOpensTheGuidePage() throws Exception {
        ActivityController<MySchoolDetail> c = detail(R.id.buttonStudyGuide);
        MySchoolDetail d = c.get();
        ListView list = loaded(d, R.id.listViewData);
        assertEquals(5, list.getCount());
        assertEquals("Total 5 Study Guides found", text(d, R.id.textViewTotalCount));
        // Position 4 of the subjects grid.
        filter(c, R.id.gridViewSubjects, 4);   // "Social Studies", sent with its space
        waitUntil(() -> list.getChildCount() == 1);
        assertEquals("Total 1 Study Guides found", text(d, R.id.textViewTotalCount));
        // The guide's link sends an intent to WebViewActivity, which follow picks up.
        list.getChildAt(0).findViewById(R.id.textViewLink).performClick();
        WebViewActivity web = follow(d, WebViewActivity.class);
        assertEquals("Guide on Chapter The French Revolution", text(web, R.id.textViewToolbarTitle));
        assertEquals("http://localhost:8765/images/guide2.png",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void newsShowsTheParentsSchoolNews() throws Exception {
        NewsActivity news = fromMenu(R.id.buttonNews, NewsActivity.class);
        ListView list = loaded(news, R.id.listViewWhatsHappening);
        assertEquals("News", text(news, R.id.textViewToolbarTitle));
        assertEquals(2, list.getCount());   // school 1's two posts only
        assertEquals("Annual Sports Day", text(list.getChildAt(0), R.id.textViewTitle));

        // a reply whose second row lacks its fields: the row before it shows, and the fault is told
        news.getResponse("{\"Data\":[{\"GoNewsID\":\"9\",\"title\":\"Book Fair\",\"Likes\":\"0\","
                + "\"Comments\":\"0\",\"Description\":\"Books\",\"Image\":\"images/news1.png\"},{}]}", 1);
        // The count is 3: the 2 earlier posts plus "Book Fair". The empty object adds no row and
        // raises the toast checked below.
        assertEquals(3, list.getCount());
        assertEquals("We had some problem loading the news. Please try again later.",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void attendanceOfATappedStudent() throws Exception {
        // Row 0 of the two students is Kavya Rao; 4 of her 5 attendance days are present.
        AttendanceActivity a = student(R.id.buttonAttendance, 0, AttendanceActivity.class);
        ListView list = loaded(a, R.id.listViewSchools);
        assertEquals("Kavya Rao - Attendance", text(a, R.id.textViewToolbarTitle));
        assertEquals(5, list.getCount());
        assertEquals("Present 4 of 5 days", text(a, R.id.textViewTotalCount));
    }

    @Test
    public void resultsOfATappedStudentByExam() throws Exception {
        ResultsActivity r = student(R.id.buttonResults, 1, ResultsActivity.class);
        ExpandableListView list = loaded(r, R.id.expandableListViewResults);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        list.expandGroup(1);
        waitUntil(() -> list.getChildCount() == 5);   // 2 exams + the 3 subjects of the second
        // With group 1 expanded, index 0 is exam 1, index 1 is exam 2, and indexes 2 to 4 are its
        // subjects, so index 3 is the second subject.
        assertEquals("Exam 2-Unit Test 2", text(list.getChildAt(1), android.R.id.text1));
        assertEquals("Maths", text(list.getChildAt(3), android.R.id.text1));
        assertEquals("Marks: 17", text(list.getChildAt(3), android.R.id.text2));
    }

    @Test
    public void parentFormChecksAndAWrongPasswordIsRefused() throws Exception {
        MainActivity main = loginPage("", "");
        CheckBox remember = (CheckBox) main.findViewById(R.id.checkBoxRememberPassword);
        // With both fields empty, the box refuses to stay checked.
        remember.performClick();
        assertFalse(remember.isChecked());
        assertEquals("Please fill Username and Password and then click Remember Password.",
                ShadowToast.getTextOfLatestToast());
        View submit = main.findViewById(R.id.buttonSubmit);
        // Username is checked before password, so the first empty field decides the toast.
        submit.performClick();
        assertEquals("Please enter Username", ShadowToast.getTextOfLatestToast());
        fill(main, "parent1", "");
        submit.performClick();
        assertEquals("Please enter Password", ShadowToast.getTextOfLatestToast());
        fill(main, "parent1", "wrong");
        submit.performClick();
        waitUntil(() -> "Invalid username or password".equals(ShadowToast.getTextOfLatestToast()));
        // getNextStartedActivity is null, so the refused login started nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void rememberedCredentialsSkipTheForm() throws Exception {
        MainActivity main = loginPage("parent1", "parent123");
        CheckBox remember = (CheckBox) main.findViewById(R.id.checkBoxRememberPassword);
        // Checking the box stores the flag, user and password as one comma-joined string.
        remember.performClick();
        assertEquals("Yes,parent1,parent123", session().getMySchoolData());
        // A fresh login page with empty fields starts MySchool at once from the stored
        // credentials.
        MainActivity again = loginPage("", "");
        assertEquals(MySchool.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // This is still the first activity's box; unchecking it resets the stored string to
        // "No,,".
        remember.performClick();
        assertEquals("No,,", session().getMySchoolData());
    }

    @Test
    public void forgotPasswordDialogChecksTheUsername() throws Exception {
        MainActivity main = loginPage("", "");
        main.findViewById(R.id.textViewForgotPassword).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Submit with an empty username only shows a toast; the dialog stays open.
        dialog.findViewById(R.id.buttonSubmit).performClick();
        assertEquals("Username cannot be blank.", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.editTextUserName)).setText("parent1");
        dialog.findViewById(R.id.buttonSubmit).performClick();
        assertEquals("Your password will be sent to the registered Email ID associated to this Username.",
                ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.buttonCancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void filterGridsRestoreChoicesAndNeverStoreAll() throws Exception {
        // Presets class position 5 as chosen before the screen opens.
        CommonItems.selectedClasses.put(5, "5");
        FiltersActivity f = start(FiltersActivity.class, null);
        CheckBox five = box(f, R.id.gridViewClasses, 5);
        assertTrue(five.isChecked());
        // Position 0 is the entry the test name calls All; checking it leaves only the restored
        // class 5 in the map.
        check(f, R.id.gridViewClasses, 0);
        assertEquals(1, CommonItems.selectedClasses.size());
        // Clicking the checked box unchecks it and removes class 5, leaving the map empty.
        five.performClick();
        assertTrue(CommonItems.selectedClasses.isEmpty());
    }

    @Test
    public void aSchoolWithoutTeachersOrGuidesSaysSo() throws Exception {
        // The tab strings are the selectedTab values that empty passes for school 2, which has
        // neither teachers nor guides.
        assertEquals("No teachers found", empty("TEACHERS"));
        assertEquals("No study guides found", empty("STUDY GUIDE"));
    }

    @Test
    public void emptyAnswersShowNoData() throws Exception {
        // User 2 has no students, so the list shows the no-data label and the count label says so.
        session().setGoUserID("2");
        Intent in = new Intent().putExtra("resultantType", "Attendance");
        StudentsAttendanceList kids = start(StudentsAttendanceList.class, in);
        waitUntil(() -> kids.findViewById(R.id.textViewNoData).getVisibility() == View.VISIBLE);
        assertEquals("No data found", text(kids, R.id.textViewNoData));
        assertEquals("No students found", text(kids, R.id.textViewTotalCount));
        // Roll number 999 has no attendance rows.
        AttendanceActivity a = start(AttendanceActivity.class,
                new Intent().putExtra("studentRollNumber", "999"));
        waitUntil(() -> "No attendance found".equals(text(a, R.id.textViewNoData)));
    }

    /**
     * Opens the detail screen straight from extras, skipping the menu, and waits until the count
     * label is filled. Then it checks that the list is hidden and returns the label.
     */
    private String empty(String tab) throws Exception {
        Intent in = new Intent().putExtra("selectedTab", tab).putExtra("schoolID", "2");
        MySchoolDetail d = start(MySchoolDetail.class, in);
        waitUntil(() -> text(d, R.id.textViewTotalCount).length() > 0);
        assertEquals(View.GONE, d.findViewById(R.id.listViewData).getVisibility());
        return text(d, R.id.textViewTotalCount);
    }

    private MainActivity loginPage(String user, String password) {
        // Set before start, so MainActivity opens on the My School login form.
        session().setLandingPage("My School");
        MainActivity main = start(MainActivity.class, null);
        fill(main, user, password);
        return main;
    }

    private static void fill(Activity a, String user, String password) {
        ((EditText) a.findViewById(R.id.editTextUserName)).setText(user);
        ((EditText) a.findViewById(R.id.editTextPassword)).setText(password);
    }

    private static Session session() {
        // A new Session each call reads whatever the app has stored by then.
        return new Session(RuntimeEnvironment.getApplication());
    }

    private static MySchool menu() {
        Session s = session();
        // User and school 1 are stored directly, as after a login, so the menu opens without the
        // form.
        s.setGoUserID("1");
        s.setSchoolID("1");
        return start(MySchool.class, null);
    }

    private static <T extends Activity> T fromMenu(int button, Class<T> cls) {
        MySchool m = menu();
        m.findViewById(button).performClick();
        return follow(m, cls);
    }

    private static ActivityController<MySchoolDetail> detail(int button) {
        MySchool m = menu();
        m.findViewById(button).performClick();
        // Built with the intent that the menu button recorded, and kept as a controller for
        // filter.
        return Robolectric.buildActivity(MySchoolDetail.class, shadowOf(m).getNextStartedActivity()).setup();
    }

    private static <T extends Activity> T student(int button, int row, Class<T> cls) throws Exception {
        StudentsAttendanceList kids = fromMenu(button, StudentsAttendanceList.class);
        ListView list = loaded(kids, R.id.listViewSchools);
        // The list must show both students before a row index is used.
        assertEquals(2, list.getCount());
        list.getChildAt(row).performClick();
        return follow(kids, cls);
    }

    private static <T extends AbsListView> T loaded(Activity a, int id) throws Exception {
        @SuppressWarnings("unchecked") T list = (T) a.findViewById(id);
        // Waits for at least one row to be laid out, not only for the adapter to hold data.
        waitUntil(() -> list.getChildCount() > 0);
        return list;
    }

    /** Opens FiltersActivity from the fab, checks (grid, position) pairs, applies and returns. */
    private static void filter(ActivityController<MySchoolDetail> c, int... gridAndPositions) {
        MySchoolDetail d = c.get();
        d.findViewById(R.id.fab).performClick();
        // The fab starts FiltersActivity for a result. Its intent both starts the filter screen
        // here and is sent back to the detail screen later.
        Intent in = shadowOf(d).getNextStartedActivityForResult().intent;
        FiltersActivity f = start(FiltersActivity.class, in);
        // Arguments come in pairs of grid id and position; an odd count would index past the end.
        for (int i = 0; i < gridAndPositions.length; i += 2) {
            check(f, gridAndPositions[i], gridAndPositions[i + 1]);
        }
        f.findViewById(R.id.buttonApply).performClick();
        assertTrue(f.isFinishing());
        // Pausing, delivering RESULT_OK and then resuming mirrors a return from FiltersActivity.
        // The result data is null, so the choices reach the detail screen only through shared
        // state such as the CommonItems maps.
        c.pause();
        shadowOf(d).receiveResult(in, Activity.RESULT_OK, null);
        c.resume();
    }

    private static Bitmap fab(Activity d) {
        // Assumes the fab's drawable is a BitmapDrawable; any other kind throws
        // ClassCastException.
        return ((BitmapDrawable) ((ImageView) d.findViewById(R.id.fab)).getDrawable()).getBitmap();
    }

    private static Bitmap icon(MySchoolDetail d, String count) {
        return ((BitmapDrawable) d.drawTextToBitmap(d, R.drawable.fab_filter_count, count)).getBitmap();
    }

    private static CheckBox box(Activity a, int grid, int position) {
        GridView g = (GridView) a.findViewById(grid);
        // With a null convertView the adapter builds a fresh row that is not attached to the grid.
        // Clicking its box still runs the row's listener, which updates the selection maps.
        return (CheckBox) g.getAdapter().getView(position, null, g).findViewById(R.id.checkBoxData);
    }

    private static void check(Activity a, int grid, int position) {
        box(a, grid, position).performClick();
    }

    private static <T extends Activity> T start(Class<T> cls, Intent in) {
        // setup takes the activity through create, start and resume; the idle then runs tasks
        // posted to the main looper during that.
        T a = Robolectric.buildActivity(cls, in).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // Takes the recorded intent and removes it from the queue; if nothing was started it is
        // null, and the next line throws.
        Intent in = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), in.getComponent().getClassName());
        return start(cls, in);
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
