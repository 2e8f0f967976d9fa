/*
 * Exercises the shop user's home screen. Each test logs in with logIn and opens NavigationActivity
 * with the returned intent. It then checks the header texts, the running clock, the two tabs, the
 * drawer targets, the logout dialog, the double-back exit and the failing save path. Time is
 * advanced by idling the main looper, so clock ticks are checked in simulated time rather than
 * real time. The helpers tap drawer items through the menu, test whether both tab pages hold
 * filled lists, confirm the logout dialog, and post a tab event before pressing Save.
 */
package com.caltefen.Navigation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.caltefen.AppTest;
import com.caltefen.Attendance.AttendanceActivity;
import com.caltefen.Installation.InstallationDashboardActivity;
import com.caltefen.Login.LoginActivity;
import com.caltefen.Model.ProductDisplayEventModel;
import com.caltefen.Model.ProductSaleEventModel;
import com.caltefen.R;
import com.caltefen.order.OutstandListActivity;
import com.caltefen.order.StoreOrderActivity;
import com.caltefen.orderList.OrderListActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: the shop user's home — header, tabs, drawer menu, logout, back twice. */
public class NavigationTest extends AppTest {

    @Test
    public void shopUserHomeShowsHeaderClockAndTabs() {
        Intent next = logIn("9000000002", "shop123");
        // Captured before opening, with nanoseconds dropped, so that before and after bound the
        // moment the header's time arrived.
        LocalTime before = LocalTime.now().withNano(0);
        NavigationActivity home = open(NavigationActivity.class, next);
        // Waiting for the store address means the header's reply has been applied before the other
        // header fields are read.
        waitForText(home, "12 MG Road, Ernakulam");
        LocalTime after = LocalTime.now();
        assertEquals("Priya Nair", text(home, R.id.username));
        assertEquals("Caltefen Store MG Road", text(home, R.id.storename));
        // The header date is compared with today's date in the default locale's "dd MMMM yyyy"
        // form.
        assertEquals(new SimpleDateFormat("dd MMMM yyyy").format(new Date()), text(home, R.id.date));

        // The US locale pins the AM/PM marker, so parsing does not depend on the machine's locale.
        DateTimeFormatter clock = DateTimeFormatter.ofPattern("hh:mm:ss a", Locale.US);
        // A 10 ms idle lets the first scheduled tick run, so the time view holds a parsable value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        LocalTime first = LocalTime.parse(text(home, R.id.time), clock);
        // first tick: the server's time plus one second
        assertFalse(first.minusSeconds(1).isBefore(before));
        assertFalse(first.minusSeconds(1).isAfter(after));
        // Three simulated seconds must give exactly three more ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(first.plusSeconds(3), LocalTime.parse(text(home, R.id.time), clock));

        TabLayout tabs = home.findViewById(R.id.tab);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Sales", tabs.getTabAt(0).getText().toString());
        assertEquals("Display", tabs.getTabAt(1).getText().toString());
    }

    /** A recreated home shows its tabs' pages again, and the old view's clock stops. */
    @Test
    public void recreatedHomeHasTabsAndOneClock() throws Exception {
        Intent next = logIn("9000000002", "shop123");
        // Built through a controller rather than open so that the same activity can be recreated;
        // the intent's target class is reset to NavigationActivity against the application.
        ActivityController<NavigationActivity> home = Robolectric.buildActivity(NavigationActivity.class,
                next.setClass(RuntimeEnvironment.getApplication(), NavigationActivity.class)).setup();
        waitForText(home.get(), "12 MG Road, Ernakulam");
        // Both tabs must have loaded before recreation, so that the checks afterwards are not met
        // by the first load.
        waitFor("both tabs' lists", () -> pagesLoaded(home.get()));
        // Kept so the test can check that the old instance's time view stops changing once the
        // activity is recreated.
        TextView oldTime = home.get().findViewById(R.id.time);
        cutNetwork();  // the pages' own loading is not what this checks
        home.recreate();
        // Snapshot taken right after recreate; if the old clock were still ticking, three idle
        // seconds would change this text.
        String shown = oldTime.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(shown, oldTime.getText().toString());
        // The recreated pager must still hold two page views.
        assertEquals(2, ((ViewPager) home.get().findViewById(R.id.ViewPager)).getChildCount());
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        NavigationActivity home = open(NavigationActivity.class, logIn("9000000002", "shop123"));
        // Each pair is a drawer menu id and the activity class its tap should start.
        Object[][] items = {{R.id.installation, InstallationDashboardActivity.class},
                {R.id.order_list, OrderListActivity.class}, {R.id.outstand, OutstandListActivity.class},
                {R.id.store_order, StoreOrderActivity.class}, {R.id.attendance, AttendanceActivity.class}};
        for (Object[] item : items) {
            tapDrawer(home, (Integer) item[0]);
            // getNextStartedActivity pops the intent, so each iteration sees only the intent its
            // own tap started.
            assertEquals(((Class<?>) item[1]).getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // The aboutus and privacypolicy items start ACTION_VIEW intents for web pages rather than
        // app screens.
        tapDrawer(home, R.id.aboutus);
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.storefront.example/terms.php", browser.getDataString());
        tapDrawer(home, R.id.privacypolicy);
        browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.storefront.example/privacy.php", browser.getDataString());
    }

    @Test
    public void logoutFromDrawerAndHeaderAsksThenResetsSession() {
        NavigationActivity home = open(NavigationActivity.class, logIn("9000000002", "shop123"));
        tapDrawer(home, R.id.logout);
        confirmLogout(home);

        // A second login is needed because confirming the first logout cleared the session and
        // finished the home screen.
        home = open(NavigationActivity.class, logIn("9000000002", "shop123"));
        // The header's own logout view must raise the same confirmation as the drawer item.
        home.findViewById(R.id.logout).performClick();
        confirmLogout(home);
    }

    @Test
    public void backTwiceExits() {
        NavigationActivity home = open(NavigationActivity.class, logIn("9000000002", "shop123"));
        home.onBackPressed();
        // The first press only warns with a toast and leaves the screen open; the second press
        // finishes it.
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** A save that fails, by network or by server error, is not reported as saved. */
    @Test
    public void failedSaveIsNotShownAsSaved() throws Exception {
        NavigationActivity home = open(NavigationActivity.class, logIn("9000000002", "shop123"));
        Object counted = new ProductSaleEventModel("1", "1001", "8", true);
        Object ticked = new ProductDisplayEventModel("1", "1001", true, true);
        // Both event kinds are tried against a dead network and then against a server error reply,
        // with the order swapped the second time.
        cutNetwork();
        saveFails(home, counted);
        saveFails(home, ticked);
        answerWithServerError();
        saveFails(home, ticked);
        saveFails(home, counted);
    }

    /** Posts the event as the tab's adapter does, then taps Save. */
    private static void saveFails(NavigationActivity home, Object event) {
        EventBus.getDefault().post(event);
        // Reset after posting, so the toast wait can only be met by a toast caused by this Save
        // click.
        ShadowToast.reset();
        home.findViewById(R.id.save).performClick();
        // The same failure text is expected whether the network is down or the server answers with
        // an error.
        waitForToast("Something went wrong try again..");
    }

    private static boolean pagesLoaded(NavigationActivity home) {
        ViewPager pager = home.findViewById(R.id.ViewPager);
        // Each pager child is one tab page with its own rvlist; a missing or empty adapter means
        // that page has not loaded yet.
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.rvlist);
            if (list.getAdapter() == null || list.getAdapter().getItemCount() == 0) return false;
        }
        // Also false while fewer than two pages are attached, so a single loaded page cannot end
        // the wait early.
        return pager.getChildCount() == 2;
    }

    private static void tapDrawer(NavigationActivity home, int id) {
        NavigationView drawer = home.findViewById(R.id.nvView);
        // performIdentifierAction runs the item's action as a tap would, without opening the
        // drawer.
        drawer.getMenu().performIdentifierAction(id, 0);
    }

    private static void confirmLogout(NavigationActivity home) {
        // The latest alert dialog is the one created by the logout tap.
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to logout?", shadowOf(ask).getMessage().toString());
        SharedPreferences pref = home.getSharedPreferences("PREF", Context.MODE_PRIVATE);
        // Before confirming, the session still reads as logged in, so the reset below comes from
        // the positive button.
        assertEquals("1", pref.getString("login", null));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs any work posted by the click before the preferences are read back.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", pref.getString("login", null));
        assertEquals("0", pref.getString("logintype", null));
        // Confirming the logout must start LoginActivity and finish the home screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
