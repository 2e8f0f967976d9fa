/*
 * Exercises InstallationCompleteActivity under Robolectric, with shadows standing in for location
 * fixes, the camera, the part picker and dialogs. One test starts from the technician dashboard
 * and goes through punch-in, choosing a part, three photos and upload, then checks the dashboard's
 * new status and count. Others cover the part-pending, re-appointment and cancel outcomes, the
 * order of the upload checks, a server error on cancel, and the arithmetic of
 * calculateInSampleSize. openCall must be used to start each screen, because it grants permissions
 * and enables location before setup runs. punch, pickPart and takePhoto each complete one user
 * step that the tests repeat.
 */
package com.caltefen.Installation;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltefen.AppTest;
import com.caltefen.PartCodeActivity;
import com.caltefen.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static com.caltefen.Installation.InstallationDashboardTest.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Closing a service call from InstallationCompleteActivity. */
public class InstallationCompleteTest extends AppTest {

    @Test
    public void technicianCompletesACallWithThreePhotos() throws Exception {
        // Technician login; its returned intent targets the installation dashboard.
        Intent next = logIn("9000000003", "tech123");
        ActivityController<InstallationDashboardActivity> dashboard =
                Robolectric.buildActivity(InstallationDashboardActivity.class, next).setup();
        RecyclerView calls = dashboard.get().findViewById(R.id.service_recycler);
        waitFor("the calls", () -> calls.getAdapter().getItemCount() > 0);
        // A layout pass is needed before findViewHolderForAdapterPosition can return a holder for
        // row 0.
        layout(calls);
        calls.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardview).performClick();
        // The dashboard is paused while the completion screen is in front, and resumed later so it
        // reloads the changed call.
        dashboard.pause();
        // The completion screen is opened with the exact intent the card click started, which
        // carries that call's service_id and call_id.
        ActivityController<InstallationCompleteActivity> screen = openCall(shadowOf(dashboard.get()).getNextStartedActivity());
        InstallationCompleteActivity a = screen.get();

        waitForText(a, "Anitha George");
        assertEquals("14 Rose Garden, Kakkanad, Kochi", text(a, R.id.address));
        assertEquals("Caltefen 43 inch Full HD Smart TV", text(a, R.id.prd_description));
        assertEquals("CT43FS", text(a, R.id.model_no));
        assertEquals("CT43FS-10021", text(a, R.id.serial_no));
        assertEquals("01-05-2024", text(a, R.id.date_of_purchase));
        assertEquals("Sharma Electronics", text(a, R.id.dealer_name));
        assertEquals("Service : 10-05-2024", text(a, R.id.date));

        // Punching before any location fix has arrived is refused with a toast.
        a.findViewById(R.id.punchin).performClick();
        assertEquals("Location is not updated, Try Again", ShadowToast.getTextOfLatestToast());
        punch(a);

        a.findViewById(R.id.job_done_text).performClick();
        // "3" is the WHICHPART value the job-done part field sends; row 0 of the part list is
        // picked.
        pickPart(screen, R.id.job_done_part, "3", 0);
        assertEquals("LED backlight strip set", text(a, R.id.job_done_part));
        assertEquals("PC-TV-101", text(a, R.id.part_desc_job));
        ((EditText) a.findViewById(R.id.job_desc)).setText("Wall mounted, demo given");
        // Each image slot click starts a camera request, and takePhoto answers it before the next
        // slot is clicked.
        for (int slot : new int[]{R.id.img_add1, R.id.img_add2, R.id.img_add3}) {
            a.findViewById(slot).performClick();
            takePhoto(a);
        }
        // The third image view only becomes visible once the third photo has been received.
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_set3).getVisibility());

        a.findViewById(R.id.upload_btn).performClick();
        waitForToast("Service call completed successfully");
        assertTrue(a.isFinishing());
        screen.pause().stop().destroy();
        // After destroy, no location update listener is still registered with the shadowed
        // LocationManager.
        assertTrue(shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());

        dashboard.resume();
        waitFor("the new status", () -> {
            layout(calls);
            return calls.getAdapter().getItemCount() > 0 && "Success".equals(
                    text(calls.findViewHolderForAdapterPosition(0).itemView, R.id.status));
        });
        // Three completed calls: one more than the two Success calls the seeded list shows.
        waitFor("the new count", () -> "3".equals(text(dashboard.get(), R.id.count_success)));
    }

    @Test
    public void partPendingRescheduleAndCancelEachChangeTheirCall() {
        logIn("9000000003", "tech123");

        // Calls 5002 to 5004 each get a different outcome, and the dashboard check at the end
        // reads them back.
        ActivityController<InstallationCompleteActivity> screen = openCall(call("5002", "CL24002"));
        InstallationCompleteActivity a = screen.get();
        waitForText(a, "Biju Varghese");
        a.findViewById(R.id.part_pending_text).performClick();
        // The part-pending field sends WHICHPART "2"; row 2 is picked.
        pickPart(screen, R.id.part_code, "2", 2);
        assertEquals("Thermostat and sensor kit", text(a, R.id.part_code));
        ((EditText) a.findViewById(R.id.part_code_remarks)).setText("Sensor kit to be ordered");
        a.findViewById(R.id.partPendDoneBtn).performClick();
        waitForToast("Part request submitted");
        assertTrue(a.isFinishing());

        a = openCall(call("5003", "CL24003")).get();
        waitForText(a, "Celine Joseph");
        a.findViewById(R.id.re_app_text).performClick();
        ((EditText) a.findViewById(R.id.reappoint_descp)).setText("Customer away till next week");
        a.findViewById(R.id.doneReappointment).performClick();
        // Saving a re-appointment without a date is refused even though a description is entered.
        assertEquals("Select Reappointment date", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.date_reappoint).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 4 means May; the field shows dd/MM/yy and the toast
        // dd-MM-yyyy.
        picker.updateDate(2024, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the posted work from the date listener before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("20/05/24", text(a, R.id.date_reappoint));
        a.findViewById(R.id.doneReappointment).performClick();
        waitForToast("Re-appointment fixed for 20-05-2024");
        assertTrue(a.isFinishing());

        a = openCall(call("5004", "CL24004")).get();
        waitForText(a, "Dinesh Menon");
        a.findViewById(R.id.cancel_text).performClick();
        // A cancel with an empty reason is refused before any confirmation dialog.
        a.findViewById(R.id.cancel_btn).performClick();
        assertEquals("Enter Reason", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.cancel_reason)).setText("Customer returned the AC");
        a.findViewById(R.id.cancel_btn).performClick();
        // The cancel is only sent once the confirmation dialog's positive button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("Cancel request submitted");
        assertTrue(a.isFinishing());

        InstallationDashboardActivity dash = open(InstallationDashboardActivity.class, new Intent());
        RecyclerView calls = dash.findViewById(R.id.service_recycler);
        waitFor("the calls", () -> calls.getAdapter().getItemCount() > 0);
        layout(calls);
        // The list is ordered by call as the dashboard test shows (position 0 is 5001), so
        // positions 1 to 3 are calls 5002 to 5004.
        assertEquals("Part Pending", text(calls.findViewHolderForAdapterPosition(1).itemView, R.id.status));
        assertEquals("Re-appointment", text(calls.findViewHolderForAdapterPosition(2).itemView, R.id.status));
        assertEquals("Cancel Request", text(calls.findViewHolderForAdapterPosition(3).itemView, R.id.status));
    }

    /** Upload checks run in a fixed order and only the first failing one speaks. */
    @Test
    public void uploadChecksTheFormInOrder() throws Exception {
        logIn("9000000003", "tech123");
        ActivityController<InstallationCompleteActivity> screen = openCall(call("5005", "CL24005"));
        InstallationCompleteActivity a = screen.get();
        waitForText(a, "Elsa Thomas");
        a.findViewById(R.id.job_done_text).performClick();

        // Each field is emptied alone, checked and restored, so each message shows that all
        // earlier checks pass and this one is the first to fail.
        int[] fields = {R.id.model_no, R.id.serial_no, R.id.date_of_purchase, R.id.dealer_name};
        String[] messages = {"Enter Model Number", "Enter Serial Number", "Select Purchase Date", "Enter Dealer Name"};
        for (int i = 0; i < fields.length; i++) {
            EditText field = a.findViewById(fields[i]);
            String value = field.getText().toString();
            field.setText("");
            assertUpload(a, messages[i]);
            field.setText(value);
        }
        // With all four fields filled, the next check is whether the technician has punched in.
        assertUpload(a, "Punch and upload the image");
        punch(a);
        assertUpload(a, "Enter Part Description");
        // Row 1 is picked, and after that the job description is the next check to fail.
        pickPart(screen, R.id.job_done_part, "3", 1);
        assertUpload(a, "Enter Job Description");
        ((EditText) a.findViewById(R.id.job_desc)).setText("Main board replaced");
        a.findViewById(R.id.img_add1).performClick();
        takePhoto(a);
        // A single photo does not satisfy the image check.
        assertUpload(a, "Upload Required Images");
        // From here the copies cannot be saved: a file stands where SaveImage's folder was.
        File folder = new File(Environment.getExternalStorageDirectory(), "Folder Name");
        // renameTo only succeeds if the folder already exists, so this also asserts that the
        // earlier photo saves created it; the plain file then takes its name.
        assertTrue(folder.renameTo(new File(folder.getPath() + " before")) && folder.createNewFile());
        for (int slot : new int[]{R.id.img_add2, R.id.img_add3}) {
            a.findViewById(slot).performClick();
            takePhoto(a);
        }
        // With two more photos taken but not copied, the image check still fails.
        assertUpload(a, "Upload Required Images");
    }

    /** The cancel answered with HTTP 500: "Try again", the spinner goes and the screen stays. */
    @Test
    public void serverErrorOnCancelSaysTryAgain() throws Exception {
        logIn("9000000003", "tech123");
        InstallationCompleteActivity a = openCall(call("5004", "CL24004")).get();
        waitForText(a, "Dinesh Menon");
        // The next server response will be HTTP 500, so the cancel request that follows gets the
        // error.
        answerWithServerError();
        a.findViewById(R.id.cancel_text).performClick();
        ((EditText) a.findViewById(R.id.cancel_reason)).setText("Customer returned the AC");
        a.findViewById(R.id.cancel_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForText(a, "Try again");
        // The latest dialog, the progress spinner, is no longer showing, and the activity has not
        // been finished.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing() && !a.isFinishing());
    }

    /**
     * Expected values follow the halving rule traced in the inline comments below.
     */
    @Test
    public void calculateInSampleSizeHalvesFromFourWhileBothSidesStayAboveTheTarget() {
        assertEquals(8, sampleSize(4000, 3000));  // halves 2000x1500: /4 gives 500x375, /8 187 high
        assertEquals(32, sampleSize(9000, 7000)); // halves 4500x3500: /16 gives 281x218, still above
        assertEquals(4, sampleSize(1600, 1200));  // halves 800x600: /4 gives 200x150, not above
        assertEquals(4, sampleSize(100, 80));     // smaller than the target: never below 4
    }

    /**
     * Only the decoded bounds are filled in, and the target is 275 x 200; e.g. 4000 x 3000 gives
     * 8, because 250 x 187 at /8 is no longer above both sides of the target.
     */
    private static int sampleSize(int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = width;
        options.outHeight = height;
        return InstallationCompleteActivity.calculateInSampleSize(options, 275, 200);
    }

    /**
     * The extras use the same keys the dashboard sends; openCall later sets the target class.
     */
    private static Intent call(String serviceId, String callId) {
        return new Intent().putExtra("service_id", serviceId).putExtra("call_id", callId);
    }

    /** Opens the screen with the device ready: permissions granted, location on. */
    private static ActivityController<InstallationCompleteActivity> openCall(Intent intent) {
        // Permissions and an enabled location provider are set before setup, so the activity sees
        // them from the start.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        return Robolectric.buildActivity(InstallationCompleteActivity.class,
                intent.setClass(app, InstallationCompleteActivity.class)).setup();
    }

    /** Feeds a fix at the site and punches in. */
    private static void punch(InstallationCompleteActivity a) {
        // The fix carries the current time, and idling delivers it to the activity's listeners
        // before the click.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(10.0159);
        fix.setLongitude(76.3419);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.punchin).performClick();
        waitForToast("Punched in at the site");
        // A successful punch also relabels the button.
        assertEquals("PUNCHED", text(a, R.id.punchin));
    }

    /** Taps the part field, picks a row in PartCodeActivity, and comes back to the screen. */
    private static void pickPart(ActivityController<InstallationCompleteActivity> screen, int field, String which, int row) {
        // The started intent must carry the expected WHICHPART value; the screen is paused while
        // PartCodeActivity is in front and resumed after the picker finishes.
        screen.get().findViewById(field).performClick();
        Intent intent = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(which, intent.getStringExtra("WHICHPART"));
        screen.pause();
        PartCodeActivity parts = open(PartCodeActivity.class, intent);
        ListView list = parts.findViewById(R.id.part_code_list);
        waitFor("the part codes", () -> list.getAdapter() != null);
        // The row is clicked by position and id alone, with no row view; the picker must then
        // finish itself.
        list.performItemClick(null, row, row);
        assertTrue(parts.isFinishing());
        screen.resume();
    }

    /** Answers the camera request: a small JPEG at EXTRA_OUTPUT and RESULT_OK. */
    private static void takePhoto(InstallationCompleteActivity a) throws Exception {
        // The activity must have asked for ACTION_IMAGE_CAPTURE with an EXTRA_OUTPUT URI. A 640 x
        // 480 JPEG is written to that path, and the result carries no data intent, so the image
        // reaches the activity only through that file.
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", new File(output.getPath())));
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    private static void assertUpload(InstallationCompleteActivity a, String message) {
        // Only the latest toast is read, so each expected message must differ from the one left by
        // the previous step.
        a.findViewById(R.id.upload_btn).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }
}
