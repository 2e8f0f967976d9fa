/*
 * Drives the login screen with Robolectric. typeAndTap builds a fresh LoginActivity, fills the two
 * fields and clicks the login button. Each test then checks what followed: the snackbar text, the
 * next started activity, whether the screen finishes, a toast or dialog, and the values stored in
 * the "PREF" shared preferences. Outcomes that depend on a server reply are awaited with waitFor
 * before asserting. The empty-field and demo cases assert right after the click and expect no
 * progress dialog.
 */
package com.caltefen.Login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.caltefen.AppTest;
import com.caltefen.Installation.InstallationDashboardActivity;
import com.caltefen.Navigation.NavigationActivity;
import com.caltefen.R;
import com.caltefen.productCust.CreateCustActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: log in from the launcher screen and go to the screen of the user's kind. */
public class LoginTest extends AppTest {

    @Test
    public void shopUserLogsInToHome() {
        LoginActivity login = typeAndTap("9000000002", "shop123");
        // snackbar returns null until the snackbar view exists, so waiting for a non-null value
        // holds the assertion until the reply has been handled.
        waitFor("snackbar", () -> snackbar(login) != null);
        assertEquals("Login Success", snackbar(login));
        assertNext(login, NavigationActivity.class);
        // The login screen is expected to finish itself once it has started the next screen.
        assertTrue(login.isFinishing());
        // The arguments follow the order of the session keys read in assertSession; this shop
        // account stores logintype "2", and the salesman below stores "1".
        assertSession(login, "201", "Priya Nair", "ST01", "Caltefen Store MG Road", "2");
    }

    @Test
    public void emptyFieldGivesToastAndNoRequest() {
        // Three empty combinations are tried: both fields, password only and mobile only.
        String[][] tries = {{"", ""}, {"9000000002", ""}, {"", "shop123"}};
        for (String[] t : tries) {
            // Reset so that getTextOfLatestToast reflects only this try's toast, not the previous
            // iteration's.
            ShadowToast.reset();
            LoginActivity login = typeAndTap(t[0], t[1]);
            assertEquals("Mobile Number or password can't be empty", ShadowToast.getTextOfLatestToast());
            // getNextStartedActivity consumes the queued intent; null means the click started
            // nothing.
            assertNull(shadowOf(login).getNextStartedActivity());
            // LoginCheck shows its progress dialog right before it sends the request
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        LoginActivity login = typeAndTap("9000000002", "wrong");
        waitFor("snackbar", () -> snackbar(login) != null);
        // The server's own message is expected in the snackbar, not a fixed client text.
        assertEquals("Incorrect password", snackbar(login));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void eachKindGoesToItsScreen() {
        LoginActivity salesman = typeAndTap("9000000001", "sales123");
        // peek leaves the intent queued so that assertNext can still consume it.
        waitFor("next screen", () -> shadowOf(salesman).peekNextStartedActivity() != null);
        assertNext(salesman, NavigationActivity.class);
        assertSession(salesman, "101", "Ravi Kumar", "FS01", "Field Sales - Kochi", "1");

        LoginActivity technician = typeAndTap("9000000003", "tech123");
        waitFor("next screen", () -> shadowOf(technician).peekNextStartedActivity() != null);
        // The technician account lands on the installation dashboard; no session values are
        // checked for it.
        assertNext(technician, InstallationDashboardActivity.class);

        // Cleared so that a dialog left by the earlier logins in this test cannot affect the check
        // below.
        ShadowDialog.reset();
        LoginActivity demo = typeAndTap("5550100100", "PASSWORD_PLACEHOLDER");
        // No wait here: the demo credentials are expected to start CreateCustActivity within the
        // click itself.
        assertNext(demo, CreateCustActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static LoginActivity typeAndTap(String mobile, String password) {
        // setup() drives the activity to the resumed, visible state, so its views exist and accept
        // clicks.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(mobile);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    private static String snackbar(Activity activity) {
        // Looks up the Material snackbar's text view in the activity; when it is absent, no
        // snackbar has been shown yet.
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private static void assertNext(Activity from, Class<? extends Activity> screen) {
        // Consumes the next started intent; if nothing was started, this fails with a
        // NullPointerException rather than an assertion message.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    private static void assertSession(Activity activity, String userid, String username, String storeid,
                                      String storename, String logintype) {
        SharedPreferences pref = activity.getSharedPreferences("PREF", Context.MODE_PRIVATE);
        assertEquals(userid, pref.getString("userid", null));
        assertEquals(username, pref.getString("username", null));
        assertEquals(storeid, pref.getString("storeid", null));
        assertEquals(storename, pref.getString("storename", null));
        assertEquals(logintype, pref.getString("logintype", null));
        // A successful login is expected to store "1" under "login"; the logout checks in
        // NavigationTest expect "0" afterwards.
        assertEquals("1", pref.getString("login", null));
    }
}
