/*
 * Walks through finding schools against the server answers the tests run on: search, nearby, the
 * detail screen and its tabs, the map, favourites, subscriptions and reviews. After those, it
 * covers the refusals and error paths. Each step presses a view, then hands the started Intent to
 * the next activity through follow. List screens are awaited with loaded until rows or the no-data
 * text show. Login state is seeded straight into Session with signIn. Favourite and subscription
 * ids are stored as comma-joined ids in parentheses, such as "(1),(2)". A few tests swap a static
 * URL in LinksAndKeys and restore it in a finally block.
 */
package com.evtazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Finding schools, their details, favourites, subscriptions and reviews. */
public class FindingSchoolsTest extends WebServiceTestBase {

    // ---------- what a user does ----------

    @Test
    public void searchListsTheMatchingSchools() throws Exception {
        // Searching by name part "green" on board CBSE finds one school.
        MainActivity main = main();
        ((EditText) main.findViewById(R.id.editTextName)).setText("green");
        // A board must be picked, or the search is refused.
        main.findViewById(R.id.radioCBSE).performClick();
        main.findViewById(R.id.buttonSubmit).performClick();
        SchoolList list = loaded(follow(main, SchoolList.class));
        // Rows are numbered from 1 with a ". " prefix, and the review count comes from the
        // school's data.
        assertEquals(1, count(list));
        assertEquals("1. Green Valley Public School", rowText(list, 0, R.id.textViewName));
        assertEquals("Based on 2 reviews", rowText(list, 0, R.id.textViewNumberOfReviews));
        assertEquals("Total 1 Schools found", text(list, R.id.textViewTotalCount));
    }

    @Test
    public void nearbyListsTheSchoolsWithinTheRadiusOfTheDevice() throws Exception {
        // Sets a last-known GPS fix for the device, which is where the nearby search measures
        // from.
        Location koramangala = new Location(LocationManager.GPS_PROVIDER);
        koramangala.setLatitude(12.9352);
        koramangala.setLongitude(77.6245);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, koramangala);
        session().setNearBy("15"); // St. Anne's, Hebbal is about 11.5 km away: out of the default 10
        MainActivity main = main();
        main.findViewById(R.id.radioAll).performClick();
        ((Spinner) main.findViewById(R.id.spinnerCity)).setSelection(1); // Chennai: not used nearby
        main.findViewById(R.id.textViewSchoolsNearby).performClick();
        SchoolList list = loaded(follow(main, SchoolList.class));
        // With a 15 km radius, two schools are in range, listed in this order.
        assertEquals(2, count(list));
        assertEquals("1. Green Valley Public School", rowText(list, 0, R.id.textViewName));
        assertEquals("2. St. Anne's High School", rowText(list, 1, R.id.textViewName));
    }

    @Test
    public void schoolDetailShowsTabsReviewCountMoreDetailsAndWebsite() throws Exception {
        // openSchool searches, opens the first row and follows to its detail screen.
        SchoolDetail detail = openSchool("green", "Bangalore", "CBSE");
        assertEquals("Green Valley Public School", text(detail, R.id.textViewToolbarTitle));
        // The content area first shows the about text; the vision and mission tabs replace it.
        assertTrue(text(detail, R.id.textViewContent).startsWith("Green Valley is a co-educational"));
        assertEquals("2 REVIEWS", text(detail, R.id.textViewReviews));
        // The school has two images, so the pager has two pages.
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.imagesPager)).getAdapter().getCount());
        detail.findViewById(R.id.textViewOurVision).performClick();
        assertEquals("Every child curious, confident and kind.", text(detail, R.id.textViewContent));
        detail.findViewById(R.id.textViewOurMission).performClick();
        assertTrue(text(detail, R.id.textViewContent).startsWith("To teach through projects"));

        // More details opens a separate screen holding the contact and profile fields.
        detail.findViewById(R.id.tvMoreDetails).performClick();
        SlideUpSchoolDetails more = follow(detail, SlideUpSchoolDetails.class);
        assertEquals("08041234567", text(more, R.id.textViewPhone));
        assertEquals("12, 80 Feet Road, Koramangala, Bangalore 560034", text(more, R.id.textViewLocation));
        assertEquals("1998", text(more, R.id.textViewEstablished));
        assertEquals("From Class 1 to Class 10", text(more, R.id.textViewFromTo));
        assertEquals("No", text(more, R.id.textViewHostelAvailable));
        String site = text(more, R.id.textViewWebsite);
        // The expected website is an address on the local test server, so the web view can load
        // it.
        assertEquals("http://localhost:8765/images/school1.png", site);
        more.findViewById(R.id.textViewWebsite).performClick();
        WebViewActivity web = follow(more, WebViewActivity.class);
        assertEquals("Green Valley Public School", text(web, R.id.textViewToolbarTitle));
        // The web view loads exactly the text shown as the website.
        assertEquals(site, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void mapHandsTheAddressToTheDeviceMapApp() throws Exception {
        // The map button first finds no app and shows a toast. After an app is registered for the
        // same geo Intent, the button starts it.
        SchoolDetail detail = openSchool("green", "Bangalore", "CBSE");
        detail.findViewById(R.id.tvMap).performClick();
        SchoolOnMap map = follow(detail, SchoolOnMap.class);
        String address = "12, 80 Feet Road, Koramangala, Bangalore 560034";
        assertEquals(address, text(map, R.id.textViewAddress));
        assertEquals("08041234567", text(map, R.id.textViewPhone));

        map.findViewById(R.id.buttonOpenMap).performClick(); // no map app installed
        assertEquals("No map app found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(map).getNextStartedActivity());

        // The geo URI is built just as the screen must build it, because the package manager
        // resolves only this exact Intent.
        Intent geo = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address)));
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "maps.example";
        app.activityInfo.name = "maps.example.Map";
        shadowOf(map.getPackageManager()).addResolveInfoForIntent(geo, app);
        map.findViewById(R.id.buttonOpenMap).performClick();
        Intent started = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(geo.getData(), started.getData());
    }

    @Test
    public void favouriteAndRemoveUpdateIconSessionAndFavouriteSchools() throws Exception {
        // Signs in as user 1 with school 1 as favourite and subscription; the school opened here
        // is school 2.
        signIn("1", "(1)", "(1)");
        SchoolDetail detail = openSchool("anne", "Bangalore", "ICSE");
        ImageView fav = (ImageView) detail.findViewById(R.id.imageViewFavourite);
        assertEquals(R.drawable.fav_unchecked, icon(fav));
        fav.performClick();
        // The icon and the stored list change only after the server answers, so both are awaited.
        waitUntil(() -> icon(fav) == R.drawable.fav_checked);
        waitUntil(() -> session().getFavorites().equals("(1),(2)"));
        assertTrue(shows(detail, "St. Anne's High School has been added to your favorite schools."));

        // The controller is kept so the activity can be paused and resumed below.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        // Drawer position 3 is Favorite Schools; it lists school 1 and then the newly added school
        // 2.
        shadowOf((ListView) main.findViewById(R.id.listViewDrawer)).performItemClick(3);
        idle();
        assertEquals("Favorite Schools", text(main, R.id.textViewToolbarTitle));
        loaded(main);
        assertEquals(2, count(main));
        assertEquals("2. St. Anne's High School", rowText(main, 1, R.id.textViewName));

        // coming back empties the list and asks again; the list view is told, so a layout before
        // the answer finds its count in step with the adapter's
        ListView list = (ListView) main.findViewById(R.id.listViewSchools);
        c.pause().resume();
        // Right after resume, the ListView's count must equal the adapter's count; the list then
        // refills to two rows.
        assertEquals(count(main), list.getCount());
        waitUntil(() -> list.getCount() == 2);

        // The same detail screen is still open; a second click removes the favourite, leaving
        // "(1)".
        fav.performClick();
        waitUntil(() -> icon(fav) == R.drawable.fav_unchecked);
        waitUntil(() -> session().getFavorites().equals("(1)"));
    }

    @Test
    public void subscribeLimitsTheSubscribedOnlyFeedAndUnsubscribeUndoesIt() throws Exception {
        signIn("1", "(1)", "(1)");
        // The school opened here is id 3, so subscribing makes the list "(1),(3)".
        SchoolDetail detail = openSchool("model", "Chennai", "State");
        ImageView sub = (ImageView) detail.findViewById(R.id.imageViewSubscribe);
        assertEquals(R.drawable.subscribe, icon(sub));
        sub.performClick();
        waitUntil(() -> icon(sub) == R.drawable.subscribed);
        waitUntil(() -> session().getSubscriptions().equals("(1),(3)"));

        // The notification filter and landing page are stored before MainActivity is built, so it
        // opens on the feed limited to subscribed schools.
        session().setNotifications("Subscribed Schools");
        session().setLandingPage("Whats Happening");
        MainActivity main = main();
        ListView feed = (ListView) main.findViewById(R.id.listViewWhatsHappening);
        waitUntil(() -> feed.getAdapter().getCount() > 0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < feed.getAdapter().getCount(); i++) {
            titles.add(rowText(feed, i, R.id.textViewTitle));
        }
        // Only posts from subscribed schools appear, in this order.
        assertEquals(Arrays.asList("Annual Sports Day", "Science Exhibition", "Parent-Teacher Meeting"), titles);

        sub.performClick();
        waitUntil(() -> icon(sub) == R.drawable.subscribe);
        waitUntil(() -> session().getSubscriptions().equals("(1)"));
    }

    @Test
    public void reviewsListShowsTheSchoolsReviews() throws Exception {
        SchoolDetail detail = openSchool("green", "Bangalore", "CBSE");
        detail.findViewById(R.id.textViewReviews).performClick();
        ReviewsList reviews = loaded(follow(detail, ReviewsList.class));
        assertEquals(2, count(reviews));
        assertEquals("1. Asha Rao", rowText(reviews, 0, R.id.textViewReviewerName));
        assertEquals("Caring teachers", rowText(reviews, 0, R.id.textViewReviewTitle));
        // The rating shows with one decimal place.
        assertEquals("4.0", rowText(reviews, 0, R.id.textViewRatingValue));
        assertEquals("Total 2 Reviews found", text(reviews, R.id.textViewTotalCount));

        // a reply whose second row lacks its rating: the row before it shows, with no claim of none
        reviews.getResponse("{\"Data\":[{\"Title\":\"Good\",\"Post\":\"Fine\",\"name\":\"Ravi\","
                + "\"Rating\":\"3\"},{\"Title\":\"Unrated\"}]}", 1);
        // The new reply's first row is appended to the two already listed, making three, and the
        // no-data text stays hidden.
        assertEquals(3, ((ListView) reviews.findViewById(R.id.listViewSchools)).getCount());
        assertEquals(View.GONE, reviews.findViewById(R.id.textViewNoData).getVisibility());
    }

    @Test
    public void writtenReviewShowsInReviewsListAndTheSchoolsCount() throws Exception {
        // User 2 has no favourites or subscriptions; the school opened here starts with no
        // reviews.
        signIn("2", "", "");
        SchoolDetail detail = openSchool("kothrud", "Pune", "State");
        assertEquals("0 REVIEWS", text(detail, R.id.textViewReviews));
        detail.findViewById(R.id.textViewWriteReview).performClick();
        WriteReviewActivity write = follow(detail, WriteReviewActivity.class);
        fillReview(write, "Friendly staff", "Good teachers & a big library", 4f);
        write.findViewById(R.id.buttonSubmitReview).performClick();
        // The write screen finishes once the server accepts the review.
        waitUntil(write::isFinishing);

        detail.findViewById(R.id.textViewReviews).performClick();
        ReviewsList reviews = loaded(follow(detail, ReviewsList.class));
        assertEquals(1, count(reviews));
        assertEquals("1. Ravi Kumar", rowText(reviews, 0, R.id.textViewReviewerName));
        assertEquals("Good teachers & a big library", rowText(reviews, 0, R.id.textViewReview));
        assertEquals("4.0", rowText(reviews, 0, R.id.textViewRatingValue));
        // A fresh search shows the school's review count rising to one.
        SchoolList list = list("kothrud", "Pune", "State", null);
        assertEquals("Based on 1 reviews", rowText(list, 0, R.id.textViewNumberOfReviews));
    }

    @Test
    public void rateAndReviewFindsSchoolsToReview() throws Exception {
        signIn("2", "", "");
        MainActivity main = main();
        // Drawer position 4 is Rate & Review; it searches by name and city, and its result leads
        // to writing a review.
        shadowOf((ListView) main.findViewById(R.id.listViewDrawer)).performItemClick(4);
        idle();
        assertEquals("Rate & Review", text(main, R.id.textViewToolbarTitle));
        ((EditText) main.findViewById(R.id.editTextName)).setText("vidya");
        ((Spinner) main.findViewById(R.id.spinnerCity)).setSelection(2);
        main.findViewById(R.id.buttonSubmit).performClick();
        SchoolList list = loaded(follow(main, SchoolList.class));
        assertEquals(1, count(list));
        assertEquals("1. Kothrud Vidya Mandir", rowText(list, 0, R.id.textViewName));
        row(list, 0).performClick();
        SchoolDetail detail = follow(list, SchoolDetail.class);
        detail.findViewById(R.id.textViewWriteReview).performClick();
        Intent write = shadowOf(detail).getNextStartedActivity();
        assertEquals(WriteReviewActivity.class.getName(), write.getComponent().getClassName());
        // The school's id travels in the extra named GoNewsID.
        assertEquals("6", write.getStringExtra("GoNewsID"));
    }

    // ---------- rules, branches and error paths ----------

    @Test
    public void searchAndNearbyRefuseWithoutABoard() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.buttonSubmit).performClick();
        assertEquals("Please select Board", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.textViewSchoolsNearby).performClick();
        // The toast count of 2 shows the nearby click raised its own refusal rather than leaving
        // the first toast in place.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Please select Board", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void nearbyWithoutADeviceLocationSaysSo() throws Exception {
        // No device location was set in this test, so nearby says so and lists nothing.
        SchoolList list = list("", "Bangalore", "All", "NearByButton");
        assertEquals("Your location is not available", text(list, R.id.textViewNoData));
        assertEquals(0, count(list));
    }

    @Test
    public void searchWithNoMatchOrAnUnparsableAnswerShowsAMessage() throws Exception {
        SchoolList none = list("nosuchschool", "Pune", "All", null);
        assertEquals("No data found", text(none, R.id.textViewNoData));
        // With no match, the list is hidden and only the message shows.
        assertEquals(View.GONE, none.findViewById(R.id.listViewSchools).getVisibility());

        String url = LinksAndKeys.searchSchoolsUrl;
        // Points the search at an image file, so the answer is not JSON; the finally block
        // restores the URL.
        LinksAndKeys.searchSchoolsUrl = LinksAndKeys.baseUrl + "/images/school1.png?"; // a PNG, not JSON
        try {
            SchoolList bad = list("", "Pune", "All", null);
            assertTrue(text(bad, R.id.textViewNoData).startsWith("Oh Ohh.!"));
            assertEquals(0, count(bad));
        } finally {
            LinksAndKeys.searchSchoolsUrl = url;
        }
    }

    @Test
    public void schoolWithoutReviewsSaysNoDataFound() throws Exception {
        // School id "2" has no reviews, so both the no-data text and the total line say so.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ReviewsList.class).putExtra("GoNewsID", "2");
        ReviewsList reviews = loaded(Robolectric.buildActivity(ReviewsList.class, in).setup().get());
        assertEquals("No data found", text(reviews, R.id.textViewNoData));
        assertEquals("No reviews found", text(reviews, R.id.textViewTotalCount));
    }

    @Test
    public void writeReviewChecksEachFieldAndShowsTheServersRefusal() throws Exception {
        signIn("2", "", "");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), WriteReviewActivity.class)
                .putExtra("GoNewsID", "4");
        WriteReviewActivity write = Robolectric.buildActivity(WriteReviewActivity.class, in).setup().get();
        View submit = write.findViewById(R.id.buttonSubmitReview);
        submit.performClick();
        // The checks run in order: title, comment, rating. Each fill clears only the next missing
        // field.
        waitUntil(() -> shows(write, "Please enter Title"));
        fillReview(write, "Nice", "", 0f);
        submit.performClick();
        waitUntil(() -> shows(write, "Please enter your comment about the school"));
        fillReview(write, "Nice", "Clean campus", 0f);
        submit.performClick();
        waitUntil(() -> shows(write, "Please provide ratings."));
        // A title of spaces passes the screen's check but is refused by the server, and the screen
        // stays open.
        fillReview(write, "   ", "Clean campus", 3f); // passes the form, refused by the server
        submit.performClick();
        waitUntil(() -> shows(write, "Please give a title and a comment"));
        assertFalse(write.isFinishing());
    }

    @Test
    public void signedOutFavouriteAndWriteReviewPromptForLogin() throws Exception {
        SchoolDetail detail = openSchool("green", "Bangalore", "CBSE");
        detail.findViewById(R.id.imageViewFavourite).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.no).performClick();
        assertFalse(prompt.isShowing());
        assertEquals(R.drawable.fav_unchecked, icon((ImageView) detail.findViewById(R.id.imageViewFavourite)));

        detail.findViewById(R.id.textViewWriteReview).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != prompt && again.isShowing());
        again.findViewById(R.id.yes).performClick();
        assertEquals(Login.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void favouriteSchoolsAsksToLoginThenSaysNoDataWithoutFavourites() throws Exception {
        MainActivity main = main();
        ListView drawer = (ListView) main.findViewById(R.id.listViewDrawer);
        shadowOf(drawer).performItemClick(3);
        idle();
        assertEquals("Please login to be able to see your favorite schools. Click here to Login.",
                text(main, R.id.textViewNoData));
        main.findViewById(R.id.textViewNoData).performClick();
        assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        signIn("2", "", "");
        // Selecting the same drawer entry again reloads the section with the new login state.
        shadowOf(drawer).performItemClick(3);
        idle();
        waitUntil(() -> text(main, R.id.textViewNoData).equals("No data found"));
    }

    @Test
    public void refusedFavouriteAndSubscriptionLeaveTheIcons() throws Exception {
        // The server refuses user 99's changes, so each shows its own error and neither icon nor
        // the stored favourites change.
        signIn("99", "", ""); // a user the server does not know
        SchoolDetail detail = openSchool("green", "Bangalore", "CBSE");
        ImageView fav = (ImageView) detail.findViewById(R.id.imageViewFavourite);
        ImageView sub = (ImageView) detail.findViewById(R.id.imageViewSubscribe);
        fav.performClick();
        waitUntil(() -> shows(detail, "We had some problem adding Green Valley Public School to your "
                + "favorite schools. Please try again later."));
        sub.performClick();
        waitUntil(() -> shows(detail, "We had some problem subscribing you to Green Valley Public School"));
        assertEquals(R.drawable.fav_unchecked, icon(fav));
        assertEquals(R.drawable.subscribe, icon(sub));
        assertEquals("", session().getFavorites());
    }

    @Test
    public void sessionMatchesWholeSchoolIds() {
        Session s = session();
        s.setFavorites("(13),(3)");
        s.setSubscriptions("(2)");
        assertFalse(s.isSchoolFavorite("1"));
        assertTrue(s.isSchoolFavorite("3"));
        assertTrue(s.isSchoolSubscribed("2"));
        assertFalse(s.isSchoolSubscribed("3"));
    }

    @Test
    public void webViewAddsTheSchemeToABareAddress() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("websiteURL", "www.school.example").putExtra("titleText", "A school");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, in).setup().get();
        assertEquals("http://www.school.example", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    // ---------- helpers ----------

    private static void idle() {
        // Runs the tasks queued on the main looper so fragment and callback work is done before
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Session session() {
        return new Session(RuntimeEnvironment.getApplication());
    }

    /**
     * Stores a login directly in Session, with ids and lists in the "(id),(id)" form, so tests
     * skip the login screen.
     */
    private static void signIn(String id, String favourites, String subscriptions) {
        Session s = session();
        s.setGoUserID(id);
        s.setUsername("user" + id + "@example.com");
        s.setFavorites(favourites);
        s.setSubscriptions(subscriptions);
    }

    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** Starts the screen the activity's last Intent names. */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // The Intent is checked to target the expected class, then used to build it, so its extras
        // reach the new screen.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /**
     * A null comingFrom means a plain search; "NearByButton" runs the nearby search.
     */
    private static SchoolList list(String name, String city, String board, String comingFrom) throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SchoolList.class).putExtra("name", name)
                .putExtra("city", city).putExtra("board", board).putExtra("comingFrom", comingFrom);
        return loaded(Robolectric.buildActivity(SchoolList.class, in).setup().get());
    }

    /** Waits until the list has rows or the no-data text shows. */
    private static <T extends Activity> T loaded(T a) throws Exception {
        // count assumes the activity has a list with id listViewSchools, as every screen passed
        // here does.
        waitUntil(() -> count(a) > 0 || a.findViewById(R.id.textViewNoData).getVisibility() == View.VISIBLE);
        return a;
    }

    /**
     * Always opens the first row of the search result.
     */
    private static SchoolDetail openSchool(String name, String city, String board) throws Exception {
        SchoolList list = list(name, city, board, null);
        row(list, 0).performClick();
        return follow(list, SchoolDetail.class);
    }

    private static int count(Activity a) {
        // Reads the adapter's count, which is current at once, rather than the ListView's, which
        // follows layout.
        return ((ListView) a.findViewById(R.id.listViewSchools)).getAdapter().getCount();
    }

    private static View row(Activity a, int i) {
        ListView list = (ListView) a.findViewById(R.id.listViewSchools);
        // Builds a fresh row view from the adapter with no recycled view, so rows can be read
        // without a layout pass.
        return list.getAdapter().getView(i, null, list);
    }

    private static String rowText(Activity a, int i, int id) {
        return ((TextView) row(a, i).findViewById(id)).getText().toString();
    }

    private static String rowText(ListView list, int i, int id) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int icon(ImageView v) {
        // Returns the resource id the shown drawable was created from, so icons compare by
        // resource.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /**
     * Sets the three review fields without submitting, so a test can press submit separately.
     */
    private static void fillReview(Activity a, String title, String comment, float rating) {
        ((EditText) a.findViewById(R.id.editTextReviewTitle)).setText(title);
        ((EditText) a.findViewById(R.id.editTextReviewComment)).setText(comment);
        ((RatingBar) a.findViewById(R.id.ratingBarReviewRatings)).setRating(rating);
    }
}
