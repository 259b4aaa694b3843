/*
 * Exercises the Whats Happening feed, the post detail and the likes and comments lists under
 * Robolectric, against the web service that WebServiceTestBase starts with a fresh store for each
 * test class. A test sets the session with signIn, opens the feed with feed, and taps a row
 * through detail to build the WhatsHappeningDetail it starts. It then taps icons or counts and
 * uses waitUntil until the server's answer changes a text or icon. Dialogs are found through
 * ShadowDialog.getLatestDialog, so answer must run right after the tap that opened the dialog it
 * checks. The tests that like or comment undo it before they end, so the counts other tests read
 * stay as seeded.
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class WhatsHappeningTest extends WebServiceTestBase {
    /**
     * Snackbar text for a refused action: one test waits for it and another asserts it never
     * appears.
     */
    private static final String PROBLEM = "We had some problem with that action. Please try again later.";

    @Test
    public void feedListsTheNewsAndATapOpensThePost() throws Exception {
        // feed only waits for a non-empty list, so this count checks that the whole unfiltered
        // feed arrived.
        ListView list = list(feed());
        assertEquals(4, list.getCount());
        View first = row(list, 0);
        assertEquals("Annual Sports Day", text(first, R.id.textViewTitle));
        assertEquals("1 Likes", text(first, R.id.textViewLikes));
        assertEquals("1 Comments", text(first, R.id.textViewComments));

        // detail builds a second MainActivity through feed and taps row 1 there.
        WhatsHappeningDetail d = detail(1);
        assertEquals("Science Exhibition", text(d, R.id.textViewTitle));
        assertEquals("0 Likes", text(d, R.id.tvLike));
        assertEquals("0 Comments", text(d, R.id.tvComment));
    }

    @Test
    public void subscribedSchoolsSettingShowsOnlyTheirNews() throws Exception {
        // The setting is stored in the Session before feed builds MainActivity; user "1" has
        // subscriptions "(1)", and two of the four posts remain.
        signIn("1").setNotifications("Subscribed Schools");
        ListView list = list(feed());
        assertEquals(2, list.getCount());
        assertEquals("Annual Sports Day", text(row(list, 0), R.id.textViewTitle));
        assertEquals("Parent-Teacher Meeting", text(row(list, 1), R.id.textViewTitle));
    }

    @Test
    public void noConnectionShowsTheImageAndATapRetries() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored for the retry; a null active network makes the
        // app see no connection.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        new Session(RuntimeEnvironment.getApplication()).setLandingPage("Whats Happening");
        final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idled once rather than waited on, because no answer is expected while offline.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.imageViewNoInternet).getVisibility());
        assertEquals(0, list(a).getCount());

        shadowOf(cm).setActiveNetworkInfo(online);
        // The no-internet image doubles as the retry button once the network is back.
        a.findViewById(R.id.imageViewNoInternet).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> list(a).getCount() == 4);
        assertEquals(View.GONE, a.findViewById(R.id.imageViewNoInternet).getVisibility());
    }

    @Test
    public void likeAndUnlikeAPostAndSeeWhoLikedIt() throws Exception {
        signIn("1");
        final WhatsHappeningDetail d = detail(1);
        // Before any tap, the like icon shows the unliked drawable.
        assertIcon(d, R.id.imageViewLike, R.drawable.like);

        d.findViewById(R.id.imageViewLike).performClick();
        // The count changes only when the server answers, so the icon and snackbar are checked
        // after the wait.
        waitUntil(() -> text(d, R.id.tvLike).equals("1 Likes"));
        assertIcon(d, R.id.imageViewLike, R.drawable.liked);
        assertTrue(shows(d, "You have liked this post"));

        d.findViewById(R.id.tvLike).performClick();
        // Robolectric records the started intent but does not launch it, so LikesList is built
        // from that intent by hand.
        final Activity likes = Robolectric.buildActivity(LikesList.class,
                shadowOf(d).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) likes.findViewById(R.id.listViewSchools);
        waitUntil(() -> list.getCount() == 1);
        assertEquals("1. Asha Rao", text(row(list, 0), R.id.textViewReviewerName));

        // A second tap on the same icon unlikes the post.
        d.findViewById(R.id.imageViewLike).performClick();
        waitUntil(() -> text(d, R.id.tvLike).equals("0 Likes"));
        assertIcon(d, R.id.imageViewLike, R.drawable.like);
        assertTrue(shows(d, "You have unliked this post"));
    }

    @Test
    public void commentEditAndDeleteItAndSeeTheComments() throws Exception {
        signIn("1");
        final WhatsHappeningDetail d = detail(3);
        assertIcon(d, R.id.imageViewComment, R.drawable.comment);

        d.findViewById(R.id.imageViewComment).performClick();
        // A null title skips the title check; the text is typed and submitted.
        answer(null, "Nice");
        waitUntil(() -> text(d, R.id.tvComment).equals("1 Comments"));
        assertIcon(d, R.id.imageViewComment, R.drawable.commented);
        assertTrue(shows(d, "Comment successfully posted"));
        // comments reads the list from a fresh CommentsList, so this checks the server's copy, not
        // the detail's count.
        assertEquals("1. Asha Rao: Nice", comments(d));

        d.findViewById(R.id.imageViewComment).performClick();
        // Once a comment exists, the tap opens a dialog showing it read-only with Edit and Delete;
        // a null comment leaves the dialog open for inspection.
        Dialog actions = answer("You have already commented", null);
        assertFalse(actions.findViewById(R.id.editTextComment).isEnabled());
        assertEquals("Nice", text(actions.findViewById(R.id.editTextComment)));
        assertEquals("Edit", text(actions.findViewById(R.id.yes)));
        assertEquals("Delete", text(actions.findViewById(R.id.no)));
        actions.findViewById(R.id.yes).performClick();
        // Edit opens a new text dialog, which answer picks up as the latest one.
        answer(null, "Nicer");
        waitUntil(() -> comments(d).equals("1. Asha Rao: Nicer"));
        assertEquals("1 Comments", text(d, R.id.tvComment));

        d.findViewById(R.id.imageViewComment).performClick();
        // Delete removes the comment with no further dialog.
        answer("You have already commented", null).findViewById(R.id.no).performClick();
        waitUntil(() -> text(d, R.id.tvComment).equals("0 Comments"));
        assertIcon(d, R.id.imageViewComment, R.drawable.comment);
        assertTrue(shows(d, "Comment successfully removed"));
    }

    @Test
    public void signedOutLikeOrCommentAsksToLogInAndSendsNothing() throws Exception {
        final WhatsHappeningDetail d = detail(0);
        // Both icons give the same login prompt, which has no comment field.
        for (int icon : new int[] {R.id.imageViewLike, R.id.imageViewComment}) {
            d.findViewById(icon).performClick();
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertTrue(prompt.isShowing());
            assertTrue(shows(prompt.getWindow().getDecorView(), "Please login to continue"));
            assertNull(prompt.findViewById(R.id.editTextComment));
            prompt.findViewById(R.id.no).performClick();
            assertFalse(prompt.isShowing());
        }
        // Cancelling the prompt starts nothing.
        assertNull(shadowOf(d).getNextStartedActivity());
        // a request sent signed out would be refused with a snackbar; the likes list (a later
        // request) still shows only the seed like
        d.findViewById(R.id.tvLike).performClick();
        final ListView likes = (ListView) Robolectric.buildActivity(LikesList.class,
                shadowOf(d).getNextStartedActivity()).setup().get().findViewById(R.id.listViewSchools);
        waitUntil(() -> likes.getCount() > 0);
        assertEquals("1. Ravi Kumar", text(row(likes, 0), R.id.textViewReviewerName));
        assertEquals(1, likes.getCount());
        assertEquals("1 Likes", text(d, R.id.tvLike));
        assertEquals("1 Comments", text(d, R.id.tvComment));
        assertFalse(shows(d, PROBLEM));

        // Here yes is tapped instead, which starts Login and finishes the detail.
        d.findViewById(R.id.imageViewLike).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals(Login.class.getName(),
                shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        assertTrue(d.isFinishing());
    }

    @Test
    public void theDetailShowsTheLikeAndCommentAlreadyOnTheServer() throws Exception {
        signIn("2");
        final WhatsHappeningDetail d = detail(0);
        // The like and comment status arrives in its own request after the detail opens, so the
        // test waits for it before checking icons.
        waitUntil(() -> icon(d, R.id.imageViewLike) == R.drawable.liked);
        assertIcon(d, R.id.imageViewComment, R.drawable.commented);
        d.findViewById(R.id.imageViewComment).performClick();
        Dialog actions = answer("You have already commented", null);
        assertEquals("Looking forward to it!", text(actions.findViewById(R.id.editTextComment)));
    }

    @Test
    public void refusedOrUnparsableAnswersLeaveTheIconsAsTheyWere() throws Exception {
        signIn("1");
        final WhatsHappeningDetail d = detail(2);
        // Waiting for the status answer first keeps it from arriving after the checks below.
        waitUntil(() -> icon(d, R.id.imageViewLike) == R.drawable.liked);

        // an empty comment: the server refuses it
        d.findViewById(R.id.imageViewComment).performClick();
        // Submitting an empty comment gets the refusal snackbar.
        answer(null, "");
        waitUntil(() -> shows(d, PROBLEM));
        assertIcon(d, R.id.imageViewComment, R.drawable.comment);
        assertEquals("0 Comments", text(d, R.id.tvComment));

        // empty answers (what WebserviceController passes on when nothing came back) to an
        // unlike and to the like/comment status: nothing changes
        d.getResponse("", (Integer) ReflectionHelpers.getField(d, "LIKE_REQUEST_CODE"));
        d.getResponse("", (Integer) ReflectionHelpers.getField(d, "LIKE_COMMENT_REQUEST_CODE"));
        assertIcon(d, R.id.imageViewLike, R.drawable.liked);
        assertIcon(d, R.id.imageViewComment, R.drawable.comment);
        assertEquals("1 Likes", text(d, R.id.tvLike));
    }

    // ---- helpers ----

    private static Session signIn(String userId) {
        // Writes into the application's shared Session: id "1" gets one name and subscriptions
        // "(1)", and any other id gets the second name and no subscriptions.
        Session s = new Session(RuntimeEnvironment.getApplication());
        s.setGoUserID(userId);
        s.setName(userId.equals("1") ? "Asha Rao" : "Ravi Kumar");
        s.setSubscriptions(userId.equals("1") ? "(1)" : "");
        return s;
    }

    /** MainActivity on the Whats Happening feed, once the news is in. */
    private static MainActivity feed() throws Exception {
        // Setting the landing page before the build makes MainActivity open on the feed.
        new Session(RuntimeEnvironment.getApplication()).setLandingPage("Whats Happening");
        final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Returns as soon as any row is in, not when the full feed has arrived.
        waitUntil(() -> list(a).getCount() > 0);
        return a;
    }

    /** Taps the post at position in the feed and opens the detail it starts. */
    private static WhatsHappeningDetail detail(int position) throws Exception {
        MainActivity a = feed();
        row(list(a), position).performClick();
        // getNextStartedActivity returns the intent the tap started; checking its class stops a
        // wrong row from building the wrong activity.
        Intent in = shadowOf(a).getNextStartedActivity();
        assertEquals(WhatsHappeningDetail.class.getName(), in.getComponent().getClassName());
        return Robolectric.buildActivity(WhatsHappeningDetail.class, in).setup().get();
    }

    /** The latest comment dialog: checks its title, types text (when given) and taps its yes button. */
    private static Dialog answer(String title, String comment) {
        // Only the most recent dialog is checked, so an earlier one is never tested by mistake.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        if (title != null) {
            assertEquals(title, text(dialog.findViewById(R.id.editTextTitle)));
        }
        if (comment != null) {
            ((TextView) dialog.findViewById(R.id.editTextComment)).setText(comment);
            // yes submits the typed text, and the dialog must close afterwards.
            dialog.findViewById(R.id.yes).performClick();
            assertFalse(dialog.isShowing());
        }
        return dialog;
    }

    /** Opens CommentsList from the detail's count and returns its rows as "name: comment". */
    private static String comments(WhatsHappeningDetail d) throws Exception {
        d.findViewById(R.id.tvComment).performClick();
        Activity c = Robolectric.buildActivity(CommentsList.class,
                shadowOf(d).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) c.findViewById(R.id.listViewSchools);
        // The wait also ends when the no-data view shows, so an empty list returns "" instead of
        // timing out.
        waitUntil(() -> list.getCount() > 0 || c.findViewById(R.id.textViewNoData).isShown());
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            View r = row(list, i);
            // Rows are joined by "|", for example "1. A: x|2. B: y".
            rows.append(i > 0 ? "|" : "").append(text(r, R.id.textViewReviewerName))
                    .append(": ").append(text(r, R.id.textViewReview));
        }
        return rows.toString();
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.listViewWhatsHappening);
    }

    private static View row(ListView list, int i) {
        // A null convertView makes the adapter build a fresh row, whether or not the ListView has
        // laid its children out.
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    private static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    private static int icon(Activity a, int id) {
        // getCreatedFromResId gives the resource the drawable was loaded from, so icons compare
        // against R.drawable ids.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void assertIcon(Activity a, int id, int drawable) {
        assertEquals(drawable, icon(a, id));
    }
}
