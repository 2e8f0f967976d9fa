/*
 * Drives the attendance screen against the per-test backend from AppTest. A shop user logs in and
 * opens the screen from the navigation drawer, then punches in and out. Each step is checked
 * through the snackbar text, the visibility of the punch-in, punch-out and duration views, and the
 * history rows as drawn. Location comes from Robolectric's simulated LocationManager once
 * permissions are granted, either up front in openAttendance or through the permission callback.
 * Other tests cover an HTTP 500 answer on the status call and the time formatters of the activity
 * and of AttendanceAdapter. The helpers poll through waitFor because the screen fills itself from
 * asynchronous callbacks on the main looper.
 */
package com.caltefen.Attendance;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltefen.Adapter.AttendanceAdapter;
import com.caltefen.AppTest;
import com.caltefen.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AttendanceTest extends AppTest {

    @Test
    public void shopUserPunchesInAndOut() {
        // The intent is the one the drawer actually starts, so its target is checked before the
        // screen is built from it.
        Intent attendance = fromDrawer("9000000002", "shop123", R.id.attendance);
        assertEquals(AttendanceActivity.class.getName(), attendance.getComponent().getClassName());
        AttendanceActivity screen = openAttendance(attendance);
        assertEquals("Priya Nair", text(screen, R.id.username));
        assertEquals("Caltefen Store MG Road", text(screen, R.id.storename));
        // The stored record before punching renders in date|in|out|duration|shop order: 09:15:00
        // to 17:45:30 is 510 minutes, with the seconds dropped, which the adapter shows as 8:30.
        assertEquals("07 May 2024|09:15:00 AM|05:45:30 PM|8:30|Caltefen Store MG Road", row(screen, 0));

        // No fix yet: a toast, and nothing reaches the server (the punch below is not refused as a second one).
        screen.findViewById(R.id.punchin).performClick();
        // Read at once without waiting, so the toast must be shown synchronously on the click.
        assertEquals("Location is not updated, Try Again", ShadowToast.getTextOfLatestToast());

        // A network-provider location stamped with the current time; simulateLocation hands it to
        // listeners on the app's LocationManager, and idling the looper delivers it before the
        // next click.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(9.9312);
        fix.setLongitude(76.2673);
        fix.setTime(System.currentTimeMillis());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        screen.findViewById(R.id.punchin).performClick();
        // A successful punch-in shows a snackbar, swaps the controls and reloads the history,
        // which then holds three rows with today's entry at position 0.
        waitFor("punch-in message", () -> startsWith(screen, "Punched in at "));
        waitFor("punch-out control", () -> screen.findViewById(R.id.punchout).getVisibility() == View.VISIBLE);
        waitFor("today's row", () -> rows(screen) == 3);
        assertEquals(View.GONE, screen.findViewById(R.id.punchin).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.duration).getVisibility());
        // Zero elapsed minutes, in the screen's hours-and-minutes format.
        assertEquals("0Hr :00m", text(screen, R.id.duration));
        // Same date pattern as the history's date cell, formatted in the default locale.
        String today = new SimpleDateFormat("dd MMMM yyyy").format(new Date());
        String[] cells = row(screen, 0).split("\\|");
        assertEquals(today, cells[0]);
        // The punch time is the current clock, so only its 12-hour hh:mm:ss AM/PM shape is
        // checked.
        assertTrue(cells[1], cells[1].matches("(0[1-9]|1[0-2]):[0-5]\\d:[0-5]\\d [AP]M"));
        // While punched in there is no out time; the adapter renders the "-" it receives as N/A.
        assertEquals("N/A", cells[2]);
        // A second screen built from the same intent must load the punched-in state from the
        // backend, not inherit it from the first screen's views.
        assertPunchedIn(openAttendance(attendance), true);

        // The punch-in message runs its course first, so the punch-out one does not queue behind it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        screen.findViewById(R.id.punchout).performClick();
        waitFor("punch-out message", () -> startsWith(screen, "Punched out at "));
        waitFor("punch-in control", () -> screen.findViewById(R.id.punchin).getVisibility() == View.VISIBLE);
        // The row is reloaded after punch-out; its out cell stops being N/A once the backend
        // returns an out time.
        waitFor("out time in today's row", () -> !row(screen, 0).contains("N/A"));
        cells = row(screen, 0).split("\\|");
        assertTrue(cells[2], cells[2].matches("(0[1-9]|1[0-2]):[0-5]\\d:[0-5]\\d [AP]M"));
        // In and out are only seconds apart, so the minute difference is 0, shown as 0:00.
        assertEquals("0:00", cells[3]);
        assertPunchedIn(screen, false);
        AttendanceActivity reopened = openAttendance(attendance);
        assertPunchedIn(reopened, false);
        // A freshly opened screen shows the identical row, so the out time was stored by the
        // backend.
        assertEquals(row(screen, 0), row(reopened, 0));
    }

    /** Location granted at the prompt: the punch goes through at once; leaving the screen ends the updates. */
    @Test
    public void locationGrantedAtThePrompt() {
        Intent attendance = fromDrawer("9000000002", "shop123", R.id.attendance);
        // Built through a controller rather than open() so the test can later drive pause, stop
        // and destroy itself.
        ActivityController<AttendanceActivity> controller = Robolectric.buildActivity(AttendanceActivity.class,
                attendance.setClass(RuntimeEnvironment.getApplication(), AttendanceActivity.class)).setup();
        AttendanceActivity screen = controller.get();
        waitFor("history", () -> rows(screen) > 0);
        waitFor("status", () -> text(screen, R.id.duration).length() > 0);
        String[] location = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // No permissions are granted beforehand, so the screen asks for them; the answer below
        // reuses the request code it asked with.
        assertEquals(777, shadowOf(screen).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
        // Permissions are granted on the shadow application first, and then the result callback is
        // invoked by hand as the system would invoke it.
        screen.onRequestPermissionsResult(777, location,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(9.9312);
        fix.setLongitude(76.2673);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.punchin).performClick();
        // With permission granted and a location delivered, the punch goes through without a
        // second prompt.
        waitFor("punch-in message", () -> startsWith(screen, "Punched in at "));

        controller.pause().stop().destroy();
        // After destroy no location listener may remain registered.
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    /** The status call answered with HTTP 500: "Try again", and the progress dialog goes. */
    @Test
    public void serverErrorOnStatusSaysTryAgain() throws Exception {
        answerWithServerError();
        // An empty intent is enough here, since the status call fails before any user data
        // matters.
        AttendanceActivity screen = open(AttendanceActivity.class, new Intent());
        // Waiting for the latest dialog to hide shows that the failure callback ran and closed the
        // progress dialog.
        waitFor("the progress dialog to go", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(startsWith(screen, "Try again"));
    }

    /** Duration and time texts of the screen (hours and minutes) and of the history rows. */
    @Test
    public void durationFormatting() {
        AttendanceActivity screen = open(AttendanceActivity.class, new Intent());
        // 17:45:30 minus 09:15:00 is 8 h 30 min 30 s; the seconds are dropped, giving 510 minutes.
        assertEquals(510, screen.TimeDifference("09:15:00", "17:45:30"));
        // "-" marks a missing out time and counts as 0 minutes.
        assertEquals(0, screen.TimeDifference("09:15:00", "-"));
        assertEquals("8Hr :30m", AttendanceActivity.formatHoursAndMinutes(510));
        assertEquals("0Hr :05m", AttendanceActivity.formatHoursAndMinutes(5));
        assertEquals("10Hr :00m", AttendanceActivity.formatHoursAndMinutes(600));

        AttendanceAdapter adapter = new AttendanceAdapter(screen, new ArrayList<>());
        // The adapter has its own copy of these helpers: 09:30 to 18:15 is 525 minutes, which is
        // 8:45.
        assertEquals(525, adapter.TimeDifference("09:30:00", "18:15:00"));
        assertEquals(0, adapter.TimeDifference("09:30:00", "-"));
        assertEquals("8:45", AttendanceAdapter.formatHoursAndMinutes(525));
        assertEquals("0:05", AttendanceAdapter.formatHoursAndMinutes(5));
        // Hours are not wrapped at 24: 1500 minutes is 25:00.
        assertEquals("25:00", AttendanceAdapter.formatHoursAndMinutes(1500));
        // 24-hour to 12-hour with a zero-padded hour; midnight becomes 12 AM, and "-" becomes N/A.
        assertEquals("02:05:00 PM", AttendanceAdapter.convertNormalTime("14:05:00"));
        assertEquals("12:00:00 AM", AttendanceAdapter.convertNormalTime("00:00:00"));
        assertEquals("N/A", AttendanceAdapter.convertNormalTime("-"));
    }

    /**
     * Granting both location permissions before creation keeps the screen from prompting; it
     * returns only once the history and status have loaded.
     */
    private static AttendanceActivity openAttendance(Intent intent) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AttendanceActivity screen = open(AttendanceActivity.class, intent);
        waitFor("history", () -> rows(screen) > 0);
        waitFor("status", () -> text(screen, R.id.duration).length() > 0);
        return screen;
    }

    /**
     * Polls, since the status arrives asynchronously. Punched in means punch-out and duration are
     * visible and punch-in is gone; punched out is the reverse.
     */
    private static void assertPunchedIn(AttendanceActivity screen, boolean in) {
        waitFor("status", () -> screen.findViewById(R.id.punchout).getVisibility() == (in ? View.VISIBLE : View.GONE)
                && screen.findViewById(R.id.punchin).getVisibility() == (in ? View.GONE : View.VISIBLE)
                && screen.findViewById(R.id.duration).getVisibility() == (in ? View.VISIBLE : View.GONE));
    }

    private static boolean startsWith(AttendanceActivity screen, String prefix) {
        // Looks for the Material snackbar's text view under the decor view; it is null while no
        // snackbar is showing.
        TextView bar = screen.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return bar != null && bar.getText().toString().startsWith(prefix);
    }

    private static int rows(AttendanceActivity screen) {
        RecyclerView list = screen.findViewById(R.id.attendancelist);
        // 0 until the history callback has set an adapter.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** date|in|out|duration|shop of a history row as shown. */
    private static String row(AttendanceActivity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.attendancelist);
        // Exact 1000x3000 measure specs lay out enough rows for the asked position to have a
        // holder; a position outside the laid-out area yields no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        View cell = list.findViewHolderForAdapterPosition(position).itemView;
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.date, R.id.intime, R.id.outtime, R.id.duration, R.id.shopname}) {
            shown.append(shown.length() > 0 ? "|" : "").append(((TextView) cell.findViewById(id)).getText());
        }
        return shown.toString();
    }
}
