/*
 * Drives the app's screens with Robolectric against the server answers the tests run on: the
 * landing page, the drawer, sign-up, login, settings, feedback, help and the toolbar. Each test
 * builds an activity and presses its views. Where the outcome arrives asynchronously, it waits on
 * a condition. To follow a step into the next screen, it takes that screen's Intent from the
 * shadow's queue and builds the next activity with it. The helpers read stored choices and login
 * data through a fresh Session on the application, so the assertions see what the screens saved.
 */
package com.evtazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AppShellTest extends WebServiceTestBase {

    /**
     * The landing page is chosen first, so the title shows it; drawer position 6 then switches to
     * Help.
     */
    @Test
    public void opensOnTheLandingPageAndTheDrawerSwitchesSections() throws Exception {
        // The choice is stored before the activity is built, because MainActivity picks its
        // opening section during setup.
        new Session(RuntimeEnvironment.getApplication()).setLandingPage("Whats Happening");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted to the main looper, such as the section switch, before the title is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        final TextView title = (TextView) activity.findViewById(R.id.textViewToolbarTitle);
        assertEquals("Whats Happening", title.getText().toString());

        ListView drawer = (ListView) activity.findViewById(R.id.listViewDrawer);
        // The drawer has eight entries. Other tests rely on positions 3, 4, 5, 6 and 7 opening
        // Favorite Schools, Rate & Review, Settings, Help and Contact Us.
        assertEquals(8, drawer.getCount());
        shadowOf(drawer).performItemClick(6);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Help", title.getText().toString());
    }

    @Test
    public void signUpCreatesTheAccountThenLoginOpensTheApp() throws Exception {
        SignUp signUp = Robolectric.buildActivity(SignUp.class).setup().get();
        fillSignUp(signUp, "Meera Iyer", "9876543210", "meera@example.com", "pass12", "pass12");
        // started waits for the Intent, because the sign-up answer arrives asynchronously.
        Intent next = started(signUp);
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isSignUp", false));

        // after a sign-up, Login is alone in its task, so it opens MainActivity
        Login login = Robolectric.buildActivity(Login.class, next).setup().get();
        // The e-mail from sign-up is already in Login's field; logIn with a null e-mail leaves it
        // there and types only the password.
        assertEquals("meera@example.com", text(login, R.id.editTextEMail));
        logIn(login, null, "pass12");
        assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
        // The user's name is stored from the login answer.
        assertEquals("Meera Iyer", session().getName());
    }

    @Test
    public void logInStoresTheUserAndReturnsToTheOpeningScreen() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // Reading the sign-up Intent removes it from the shadow's queue, so the later null check
        // sees only what the login itself started.
        login.findViewById(R.id.textViewSignUp).performClick();
        assertEquals(SignUp.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        logIn(login, "asha@example.com", "secret1");
        // Login finishes on success; here it was opened without the sign-up extra, so it opens no
        // further screen.
        waitUntil(login::isFinishing);
        assertEquals("Login successful", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        Session session = session();
        // The server's answer fills in user id "1", the parent login, and school 1 as both a
        // favourite and a subscription.
        assertEquals("1", session.getGoUserID());
        assertEquals("parent1", session.getPLogin());
        assertTrue(session.isSchoolFavorite("1"));
        assertTrue(session.isSchoolSubscribed("1"));
    }

    /**
     * The spinner positions 1, 1 and 3 are stored as "My School", "Subscribed Schools" and "40".
     */
    @Test
    public void settingsKeepTheChoicesAndOpenThePolicyPages() throws Exception {
        MainActivity main = section(5);
        assertEquals("Settings", text(main, R.id.textViewToolbarTitle));
        ((Spinner) main.findViewById(R.id.spinnerLandingPage)).setSelection(1);
        ((Spinner) main.findViewById(R.id.spinnerNotifications)).setSelection(1);
        ((Spinner) main.findViewById(R.id.spNearBy)).setSelection(3);
        // Lets the spinners' selection callbacks run, since they are what write the choices to
        // Session.
        shadowOf(Looper.getMainLooper()).idle();
        Session session = session();
        assertEquals("My School", session.getLandingPage());
        assertEquals("Subscribed Schools", session.getNotifications());
        assertEquals("40", session.getNearBy());

        // reopened, Settings shows the kept choices
        main.displayView(5);
        shadowOf(Looper.getMainLooper()).idle();
        // Reopening Settings sets the spinner from the stored "40" back to position 3.
        assertEquals(3, ((Spinner) main.findViewById(R.id.spNearBy)).getSelectedItemPosition());

        // The arrays are parallel: link i must open a page titled titles[i].
        int[] links = {R.id.textViewTermsOfUse, R.id.textViewPrivacyPolicy, R.id.textViewCopyrightPolicy};
        String[] titles = {"Terms of Use", "Privacy Policy", "Copyright Policy"};
        for (int i = 0; i < 3; i++) {
            main.findViewById(links[i]).performClick();
            // Each click queues one Intent, and getNextStartedActivity takes it off the queue, so
            // each pass builds the page for its own link.
            DataActivity data = Robolectric.buildActivity(DataActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            assertEquals(titles[i], text(data, R.id.textViewToolbarTitle));
            // The page text begins with its title followed by a blank line.
            assertTrue(text(data, R.id.textViewData).startsWith(titles[i] + "\n\n"));
        }
    }

    @Test
    public void sendFeedbackFromSettingsSendsIt() throws Exception {
        // A user id is stored before Settings opens.
        session().setGoUserID("1");
        MainActivity main = section(5);
        main.findViewById(R.id.textViewSendFeedback).performClick();
        SendFeedbackActivity feedback = Robolectric.buildActivity(SendFeedbackActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Send Feedback", text(feedback, R.id.textViewToolbarTitle));

        TextView field = (TextView) feedback.findViewById(R.id.editTextFeedback);
        field.setText("Please add more schools in Pune");
        feedback.findViewById(R.id.buttonSubmit).performClick();
        // The thank-you toast comes after the send completes; the field is cleared only then.
        waitUntil(() -> "Thank you for your feedback.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", field.getText().toString());
    }

    /**
     * Help is drawer position 6 and Contact Us is position 7, each with its own fixed text.
     */
    @Test
    public void helpAndContactUsShowTheirText() throws Exception {
        MainActivity main = section(6);
        assertTrue(shows(main, "Search: enter a school name"));
        main.displayView(7);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Contact Us", text(main, R.id.textViewToolbarTitle));
        assertTrue(shows(main, "We would like to hear from you."));
    }

    @Test
    public void signUpChecksEveryFieldBeforeSending() throws Exception {
        SignUp signUp = Robolectric.buildActivity(SignUp.class).setup().get();
        // Each row holds name, phone, e-mail, password, confirm and the expected toast. Each row
        // breaks only one rule, so each toast proves that one check and its order; for example, a
        // nine-digit phone triggers the ten-digit rule.
        String[][] cases = {
                {"", "9876543210", "a@b.in", "pw", "pw", "Please enter Name"},
                {"Ravi", "", "a@b.in", "pw", "pw", "Please enter Phone"},
                {"Ravi", "987654321", "a@b.in", "pw", "pw", "Phone Number must be 10 digits"},
                {"Ravi", "9876543210", "", "pw", "pw", "Please enter Email"},
                {"Ravi", "9876543210", "a@b.in", "", "pw", "Please enter Password"},
                {"Ravi", "9876543210", "a@b.in", "pw", "", "Please enter Confirm Password"},
                {"Ravi", "9876543210", "a@b.in", "pw", "px", "Password and Confirm Passwords do not match"}};
        for (String[] c : cases) {
            fillSignUp(signUp, c[0], c[1], c[2], c[3], c[4]);
            assertEquals(c[5], ShadowToast.getTextOfLatestToast());
        }
        // no request went out: no answer arrives, nothing is opened
        long end = System.currentTimeMillis() + 1000;
        // Waits one full second with nothing to wait for, so that any request sent by mistake
        // would have time to answer before the checks below.
        waitUntil(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(signUp).getNextStartedActivity());
        assertFalse(shows(signUp, "Sign Up successful"));
    }

    @Test
    public void signUpWithATakenEmailIsRefusedWithTheServersMessage() throws Exception {
        SignUp signUp = Robolectric.buildActivity(SignUp.class).setup().get();
        fillSignUp(signUp, "Asha", "9876543210", "asha@example.com", "pw1234", "pw1234");
        // The server's message is shown, no screen opens, and no user id is stored.
        waitUntil(() -> shows(signUp, "This email is already registered"));
        assertNull(shadowOf(signUp).getNextStartedActivity());
        assertEquals("", session().getGoUserID());
    }

    @Test
    public void loginChecksItsFieldsAndRefusesAWrongPassword() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        logIn(login, "", "secret1");
        // The empty checks fire before any request, so their toasts are read at once.
        assertEquals("Please enter Email", ShadowToast.getTextOfLatestToast());
        logIn(login, "asha@example.com", "");
        assertEquals("Please enter Password", ShadowToast.getTextOfLatestToast());

        logIn(login, "asha@example.com", "wrong");
        // A wrong password is reported; Login stays open and no user id is stored.
        waitUntil(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals("", session().getGoUserID());

        // no JSON answer (here none: nothing listens on port 1) is reported, not taken for a login
        String loginUrl = LinksAndKeys.loginUrl;
        // Overrides the shared static login URL. The finally block restores it so later tests
        // reach the real server.
        LinksAndKeys.loginUrl = "http://localhost:1/api/login?";
        try {
            logIn(login, "asha@example.com", "secret1");
            waitUntil(() -> "Could not log in, please try again".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            LinksAndKeys.loginUrl = loginUrl;
        }
        // A failed connection leaves Login open and stores no user.
        assertFalse(login.isFinishing());
        assertEquals("", session().getGoUserID());
    }

    /**
     * The toolbar logo starts MainActivity with exactly CLEAR_TASK and NEW_TASK. The home menu
     * item finishes the screen.
     */
    @Test
    public void toolbarLogoOpensMainActivityInAFreshTaskAndUpGoesBack() throws Exception {
        SignUp signUp = Robolectric.buildActivity(SignUp.class).setup().get();
        signUp.findViewById(R.id.imageViewToolbarLogo).performClick();
        Intent home = shadowOf(signUp).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
        shadowOf(signUp).clickMenuItem(android.R.id.home);
        assertTrue(signUp.isFinishing());
    }

    private static Session session() {
        // Each call builds a new Session, so it reads whatever was last stored.
        return new Session(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds MainActivity, switches it to the given drawer position and runs the posted work so
     * the section is on screen.
     */
    private static MainActivity section(int position) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.displayView(position);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fills all five fields and presses submit in one step; an empty string leaves a field blank
     * so its check fires.
     */
    private static void fillSignUp(SignUp a, String name, String phone, String email, String pw, String confirm) {
        ((TextView) a.findViewById(R.id.editTextName)).setText(name);
        ((TextView) a.findViewById(R.id.editTextPhoneNumber)).setText(phone);
        ((TextView) a.findViewById(R.id.editTextEMail)).setText(email);
        ((TextView) a.findViewById(R.id.editTextPassword)).setText(pw);
        ((TextView) a.findViewById(R.id.editTextConfirmPassword)).setText(confirm);
        a.findViewById(R.id.buttonSubmit).performClick();
    }

    /**
     * A null e-mail leaves the field as it is, which the sign-up test relies on.
     */
    private static void logIn(Login login, String email, String password) {
        if (email != null) {
            ((TextView) login.findViewById(R.id.editTextEMail)).setText(email);
        }
        ((TextView) login.findViewById(R.id.editTextPassword)).setText(password);
        login.findViewById(R.id.buttonSubmit).performClick();
    }

    /**
     * The one-slot array lets the lambda keep the Intent it polled, so the Intent is returned
     * after the wait; taking it also removes it from the queue.
     */
    private static Intent started(Activity activity) throws Exception {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
