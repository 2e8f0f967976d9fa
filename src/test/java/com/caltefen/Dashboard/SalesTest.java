/*
 * Covers the Sales tab, the first page of the dashboard, where each product row has a count field
 * and Save Sales sends the counts for the chosen category. The tests check that counts are stored
 * per user and per category, and that NavigationActivity keeps one entry per product. They also
 * check that a rebound row keeps its text and posts one EventBus event per edit, and cover the
 * failure path that DisplayTest also runs. The package-visible helpers page, items and
 * failThenLeave are reused by DisplayTest; answerFailedStatus serves failThenLeave.
 */
package com.caltefen.Dashboard;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.caltefen.AppTest;
import com.caltefen.Model.ProductSaleEventModel;
import com.caltefen.Navigation.NavigationActivity;
import com.caltefen.R;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The Sales tab of the shop user's dashboard and "Save Sales". */
public class SalesTest extends AppTest {
    /**
     * One %s per product count in list order; an empty slot means a blank field.
     */
    static final String TV = "[Caltefen]|Caltefen 32 inch HD LED TV=%s|Caltefen 43 inch Full HD Smart TV=%s|"
            + "[Voltra]|Voltra 55 inch 4K UHD TV=%s|[Nordik]|Nordik 40 inch Smart TV=%s|";
    /**
     * Three products under two brand headers.
     */
    static final String FRIDGE = "[Caltefen]|Caltefen 190 L Single Door=%s|Caltefen 260 L Double Door=%s|"
            + "[Nordik]|Nordik 340 L Frost Free=%s|";

    @Test
    public void countsAreSavedAndReloadedPerUser() {
        NavigationActivity nav = open(NavigationActivity.class, logIn("9000000002", "shop123"));
        View page = page(nav, SalesFragment.class);
        Spinner spinner = page.findViewById(R.id.categoryspinner);
        RecyclerView rv = page.findViewById(R.id.rvlist);
        // Loaded counts for this user: 5 for the 32 inch Caltefen set and 2 for the Voltra set.
        waitForRows(rv, String.format(TV, "5", "", "2", ""), SalesTest::rows);
        assertEquals("Television|Refrigerator|Washing Machine|Air Conditioner|", items(spinner));

        spinner.setSelection(1);
        waitForRows(rv, String.format(FRIDGE, "", "", ""), SalesTest::rows);
        // Positions 1 and 4 are the 190 L Caltefen and the Nordik 340 L (0 and 3 are headers),
        // giving 3, blank and 7.
        type(rv, 1, "3");
        type(rv, 4, "7");
        Button save = nav.findViewById(R.id.save);
        assertEquals("Save Sales", save.getText().toString());
        save.performClick();
        waitForToast("Saved Successfully");

        // Going back and forth shows that the Television counts are untouched and that the
        // Refrigerator counts now come back from the backend.
        spinner.setSelection(0);
        waitForRows(rv, String.format(TV, "5", "", "2", ""), SalesTest::rows);
        spinner.setSelection(1);
        waitForRows(rv, String.format(FRIDGE, "3", "", "7"), SalesTest::rows);

        // A new login and a new dashboard still see the saved counts, so they live on the backend.
        View again = page(open(NavigationActivity.class, logIn("9000000002", "shop123")), SalesFragment.class);
        waitForRows(again.findViewById(R.id.rvlist), String.format(TV, "5", "", "2", ""), SalesTest::rows);
        ((Spinner) again.findViewById(R.id.categoryspinner)).setSelection(1);
        waitForRows(again.findViewById(R.id.rvlist), String.format(FRIDGE, "3", "", "7"), SalesTest::rows);

        // Another user sees only their own counts (1 on the first TV, blank refrigerators), so
        // counts are kept per user.
        View other = page(open(NavigationActivity.class, logIn("9000000004", "shop456")), SalesFragment.class);
        waitForRows(other.findViewById(R.id.rvlist), String.format(TV, "1", "", "", ""), SalesTest::rows);
        ((Spinner) other.findViewById(R.id.categoryspinner)).setSelection(1);
        waitForRows(other.findViewById(R.id.rvlist), String.format(FRIDGE, "", "", ""), SalesTest::rows);
    }

    /** NavigationActivity.OnSales keeps one entry per product: a later count replaces the earlier. */
    @Test
    public void secondCountForAProductReplacesTheFirst() throws Exception {
        NavigationActivity nav = open(NavigationActivity.class, logIn("9000000002", "shop123"));
        RecyclerView rv = page(nav, SalesFragment.class).findViewById(R.id.rvlist);
        waitForRows(rv, String.format(TV, "5", "", "2", ""), SalesTest::rows);
        // 1001 gets 8 and 1002 gets 3, then 4.
        type(rv, 1, "8");
        type(rv, 2, "3");
        type(rv, 2, "4");
        java.lang.reflect.Field f = NavigationActivity.class.getDeclaredField("salesjsonarray");
        f.setAccessible(true);
        JSONArray sent = (JSONArray) f.get(nav);
        // 1003 with its loaded count 2 comes first, then 1001 and 1002 in the order they were
        // typed; 1002 holds only its latest count, 4.
        assertEquals("[{\"brandid\":\"2\",\"productid\":\"1003\",\"count\":\"2\"},"
                + "{\"brandid\":\"1\",\"productid\":\"1001\",\"count\":\"8\"},"
                + "{\"brandid\":\"1\",\"productid\":\"1002\",\"count\":\"4\"}]", sent.toString());
    }

    /** A row scrolled away and back is bound again; it keeps the typed count, and an edit still posts one sale event. */
    @Test
    public void reboundRowPostsOneEventPerEdit() {
        NavigationActivity nav = open(NavigationActivity.class, logIn("9000000002", "shop123"));
        RecyclerView rv = page(nav, SalesFragment.class).findViewById(R.id.rvlist);
        waitForRows(rv, String.format(TV, "5", "", "2", ""), SalesTest::rows);
        type(rv, 1, "6");
        type(rv, 2, "3");
        // With a 100-pixel viewport, scrolling to the last row and back to the first forces the
        // typed rows out of view and binds them again.
        for (int position : new int[] {6, 0}) {
            rv.scrollToPosition(position);
            rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1000, 100);
        }
        // After rebinding, the typed 6 and 3 are still shown alongside the loaded 2.
        assertEquals(String.format(TV, "6", "3", "2", ""), rows(rv));
        Posted posted = new Posted();
        // The subscriber is registered only around the single edit, so any duplicate listener from
        // rebinding would raise the count above 1.
        EventBus.getDefault().register(posted);
        type(rv, 1, "8");
        EventBus.getDefault().unregister(posted);
        assertEquals(1, posted.count);
    }

    /** A failed answer for another category empties the list; one that comes after the screen is left is dropped. */
    @Test
    public void failedAnswerEmptiesTheListAndALateOneIsDropped() throws IOException {
        ActivityController<NavigationActivity> screen = Robolectric.buildActivity(NavigationActivity.class,
                logIn("9000000002", "shop123").setClass(RuntimeEnvironment.getApplication(), NavigationActivity.class)).setup();
        View page = page(screen.get(), SalesFragment.class);
        RecyclerView rv = page.findViewById(R.id.rvlist);
        waitForRows(rv, String.format(TV, "5", "", "2", ""), SalesTest::rows);
        failThenLeave(screen, page.findViewById(R.id.categoryspinner), rv);
    }

    /**
     * Picks the second category, whose answer is a failed status, and sees the list empty; then picks
     * the third and leaves the screen before its (failed) answer comes, which must be dropped quietly.
     */
    static void failThenLeave(ActivityController<?> screen, Spinner spinner, RecyclerView rv) throws IOException {
        // 100 permits let the answers for the next request through without blocking.
        Semaphore answers = new Semaphore(100);
        HttpServer server = answerFailedStatus(answers);
        spinner.setSelection(1);
        waitForToast("No products in this category");
        // No holder at position 0 means the list was emptied.
        assertNull(row(rv, 0));

        // With no permits left, the next request blocks in the handler; hasQueuedThreads turns
        // true once it has arrived.
        answers.drainPermits();
        spinner.setSelection(2);
        waitFor("the request", answers::hasQueuedThreads);
        // The screen is destroyed while its request is held; releasing afterwards makes the failed
        // answer arrive late.
        screen.pause().stop().destroy();
        answers.release(100);
        long until = System.currentTimeMillis() + 1000;
        // A second of wall-clock time with the looper idled lets any late callback run; the test
        // passes if none of them throws.
        waitFor("the late answer", () -> System.currentTimeMillis() > until);
        server.stop(0);
    }

    /**
     * Sends the app's next calls to a server that answers each with a failed status, taking a
     * permit for each answer (a call waits for one). The test stops the server.
     */
    static HttpServer answerFailedStatus(Semaphore answers) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets a handler block on the semaphore without stopping the server from
        // taking further requests; otherwise handlers run on the server's single dispatcher
        // thread.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", ex -> {
            answers.acquireUninterruptibly();
            // HTTP 200 with status 0 in the body, so the failure comes from the app reading the
            // body, not from the transport; the message is the text of the expected toast.
            byte[] body = "{\"status\":0,\"message\":\"No products in this category\"}".getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        System.setProperty("caltefen.backend", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    /** Counts the sale events the app posts while registered. */
    public static class Posted {
        int count;

        @Subscribe
        public void on(ProductSaleEventModel event) {
            // Counts every ProductSaleEventModel posted while registered.
            count++;
        }
    }

    /** The view of the tab's fragment (Sales or Display) inside the dashboard's pager, once created. */
    static View page(NavigationActivity nav, Class<? extends Fragment> type) {
        Fragment[] found = new Fragment[1];
        waitFor(type.getSimpleName(), () -> {
            // The dashboard's fragment sits in container_body, and the tab fragments are its
            // children; a match counts only once its view exists.
            Fragment home = nav.getSupportFragmentManager().findFragmentById(R.id.container_body);
            if (home == null) return false;
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        });
        return found[0].getView();
    }

    static String items(Spinner spinner) {
        StringBuilder b = new StringBuilder();
        // Spinner entries joined with a trailing '|' after each.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) b.append(spinner.getAdapter().getItem(i)).append('|');
        return b.toString();
    }

    /**
     * row() lays the list out first, so the row at that position has a holder whose count field
     * can be set.
     */
    static void type(RecyclerView rv, int position, String text) {
        ((EditText) row(rv, position).itemView.findViewById(R.id.salescount)).setText(text);
    }

    /** Brand headers as [name], products as name=count. */
    private static String rows(RecyclerView rv) {
        if (rv.getAdapter() == null) return null;
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // A header is a row whose group_list view is visible; other rows give name=count.
            View v = row(rv, i).itemView;
            b.append(v.findViewById(R.id.group_list).getVisibility() == View.VISIBLE
                    ? "[" + ((TextView) v.findViewById(R.id.groupname)).getText() + "]"
                    : ((TextView) v.findViewById(R.id.productname)).getText() + "="
                    + ((EditText) v.findViewById(R.id.salescount)).getText()).append('|');
        }
        return b.toString();
    }
}
