/*
 * Drives the salesman's home screen in NavigationActivity after logging in with the salesman's
 * credentials. The first test checks the header, the one-second clock tick, the earlier review
 * list, the store picker dialog and saving a review, which must then appear at the end of the
 * list. The second checks that an empty review, or one with no store picked, is refused without a
 * progress dialog. The third drives the lifecycle to destroy and checks that the clock text stops
 * changing. findList locates the picker's list inside the dialog window, and reviews flattens the
 * RecyclerView into one string for comparison.
 */
package com.caltefen.Dashboard;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltefen.AppTest;
import com.caltefen.Navigation.NavigationActivity;
import com.caltefen.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The salesman's home with its header, store picker and reviews. */
public class SalesmanTest extends AppTest {
    /**
     * The expected output of reviews() for the seeded data: one "store: text (date)|" entry per
     * row, so the string ends with "|" and a new row can be appended directly.
     */
    static final String EARLIER = "Sharma Electronics: Display area is clean; 43 inch demo set needs a new remote. (2024-05-02)|"
            + "City Digital World: Good footfall, asks for more AC stock before summer. (2024-05-06)|";

    @Test
    public void reviewForThePickedStoreIsSavedAndListed() throws Exception {
        NavigationActivity nav = open(NavigationActivity.class, logIn("9000000001", "sales123"));
        // For this login the save view is hidden and the menu item with the aboutus id is titled
        // "Promotion".
        assertEquals(View.GONE, nav.findViewById(R.id.save).getVisibility());
        assertEquals("Promotion", ((NavigationView) nav.findViewById(R.id.nvView)).getMenu()
                .findItem(R.id.aboutus).getTitle().toString());

        // The root view of the window is used so that the header, list, review field and buttons
        // can all be looked up from one view.
        View home = nav.findViewById(R.id.storespinner).getRootView();
        waitForText(nav, "4th Floor, Marine Drive, Kochi");
        assertEquals("Ravi Kumar", text(home, R.id.username));
        assertEquals("Field Sales - Kochi", text(home, R.id.storename));
        assertEquals(new SimpleDateFormat("dd MMMM yyyy").format(new Date()), text(home, R.id.date));
        // Idling 10 ms lets the clock's first update run before its text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        SimpleDateFormat clock = new SimpleDateFormat("hh:mm:ss a");
        long first = clock.parse(text(home, R.id.time)).getTime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long second = clock.parse(text(home, R.id.time)).getTime();
        // Only the time of day is parsed, so the difference is taken modulo one day in ms. If the
        // clock rolls over midnight, 11:59:59 PM parses to 86,399,000 and 12:00:00 AM to 0; then
        // (0 - 86,399,000 + 86,400,000) % 86,400,000 gives 1000.
        assertEquals(1000, (second - first + 86400000) % 86400000);

        RecyclerView reviews = home.findViewById(R.id.rvlist);
        // reviews() returns null until the adapter is set, and equals(null) is false, so the wait
        // keeps going instead of throwing.
        waitFor("earlier reviews", () -> EARLIER.equals(reviews(reviews)));
        View spinner = home.findViewById(R.id.storespinner);
        // Each retry clicks the spinner again, and the check only passes once a showing dialog
        // actually contains a ListView.
        waitFor("the store picker", () -> {  // the picker opens once the store list has come
            spinner.performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()) != null;
        });
        ListView stores = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals(3, stores.getAdapter().getCount());
        assertEquals("Sharma Electronics|Metro Appliances|City Digital World",
                stores.getAdapter().getItem(0) + "|" + stores.getAdapter().getItem(1) + "|" + stores.getAdapter().getItem(2));
        // Position 1 and id 1 select the second row; the row view is built by the adapter itself
        // for that position.
        stores.performItemClick(stores.getAdapter().getView(1, null, stores), 1, 1);
        assertEquals("Metro Appliances", text(home, R.id.storespinner));

        EditText field = home.findViewById(R.id.edt_review);
        field.setText("New stand for the 55 inch sets is up.");
        home.findViewById(R.id.reviewsave).performClick();
        waitForToast("Saved");
        // A successful save also clears the review field.
        assertEquals("", field.getText().toString());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The new review is expected last, tagged with the picked store and today's date in the
        // same yyyy-MM-dd form as the earlier rows.
        String expected = EARLIER + "Metro Appliances: New stand for the 55 inch sets is up. (" + today + ")|";
        waitFor("the new review", () -> expected.equals(reviews(reviews)));
    }

    @Test
    public void emptyReviewOrNoStoreIsNotSent() {
        NavigationActivity nav = open(NavigationActivity.class, logIn("9000000001", "sales123"));
        View home = nav.findViewById(R.id.storespinner).getRootView();
        RecyclerView reviews = home.findViewById(R.id.rvlist);
        waitFor("earlier reviews", () -> EARLIER.equals(reviews(reviews)));
        // Saving shows a dialog, so if the latest dialog is still this same instance after a
        // refused save, no save was started.
        Dialog before = ShadowDialog.getLatestDialog();
        home.findViewById(R.id.reviewsave).performClick();
        waitForToast("Can't be empty");
        assertSame("no saving progress was shown", before, ShadowDialog.getLatestDialog());
        // a review with no store picked is not sent either
        ((EditText) home.findViewById(R.id.edt_review)).setText("Display area is clean.");
        home.findViewById(R.id.reviewsave).performClick();
        waitForToast("Select a store");
        assertSame("no saving progress was shown", before, ShadowDialog.getLatestDialog());
    }

    /** When the home closes, the header clock stops with its view. */
    @Test
    public void clockStopsWhenHomeCloses() {
        Intent next = logIn("9000000001", "sales123");
        // The controller is built directly so the lifecycle can later be driven to destroy;
        // setClass points the intent from logIn at NavigationActivity.
        ActivityController<NavigationActivity> nav = Robolectric.buildActivity(NavigationActivity.class,
                next.setClass(RuntimeEnvironment.getApplication(), NavigationActivity.class)).setup();
        waitForText(nav.get(), "4th Floor, Marine Drive, Kochi");
        TextView time = nav.get().findViewById(R.id.time);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        nav.pause().stop().destroy();
        // The text is captured only after destroy; three more idle seconds must leave it
        // unchanged.
        String shown = time.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(shown, time.getText().toString());
    }

    /**
     * Depth-first search that returns the first ListView in child order, or null if the subtree
     * has none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Rows as "store: review (date)". */
    private static String reviews(RecyclerView rv) {
        // Null, rather than an empty string, lets a caller tell "no adapter yet" apart from
        // "adapter with no rows".
        if (rv.getAdapter() == null) return null;
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // row() supplies the view holder for position i; each row's three text views are
            // joined as store, text and date.
            View v = row(rv, i).itemView;
            b.append(text(v, R.id.review_store)).append(": ").append(text(v, R.id.review_text))
                    .append(" (").append(text(v, R.id.review_date)).append(")|");
        }
        return b.toString();
    }
}
