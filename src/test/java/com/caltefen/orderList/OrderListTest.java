/*
 * Robolectric tests that drive the order list screen and its details screen against the test
 * backend and check the rows, paging, empty state and error handling. Each test opens the list
 * through the drawer with a login, waits for the adapter to fill, and reads row fields by view id.
 * Clicking a row only records an intent, so the test takes it from the activity's shadow and opens
 * the details screen itself. Throughout, item view type 0 marks the trailing loading row and type
 * 1 marks an order row.
 */
package com.caltefen.orderList;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.caltefen.AppTest;
import com.caltefen.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Job: order list and order details; Arun Das (id 202) has 12 seeded orders, 10 a page. */
public class OrderListTest extends AppTest {

    @Test
    public void listsOrdersAndOpensOneWithItsLines() {
        OrderListActivity list = open(OrderListActivity.class, fromDrawer("9000000004", "shop456", R.id.order_list));
        RecyclerView rv = list.findViewById(R.id.order_recycler);
        // The orders arrive asynchronously, so the test polls until the adapter holds rows before
        // reading any of them.
        waitFor("orders", () -> rv.getAdapter().getItemCount() > 0);
        View first = row(rv, 0).itemView;
        // Row 0 holds the highest order number because the backend's orderList walks its orders
        // from last to first.
        assertEquals("ORD-0012", text(first, R.id.order_no));
        assertEquals("Lotus Trade Links", text(first, R.id.shopname));
        assertEquals("Arun Das", text(first, R.id.employeename));
        assertEquals("Civil Station, Malappuram", text(first, R.id.address));
        assertEquals("Latha Nair", text(first, R.id.con_name));
        assertEquals("08-05-2024", text(first, R.id.date));

        first.performClick();
        // Under Robolectric the click only records the intent. The details activity is started
        // here from that intent.
        OrderListDetailsActivity details = open(OrderListDetailsActivity.class, shadowOf(list).getNextStartedActivity());
        // The header fields sit outside the line recycler, so they are looked up from the whole
        // window.
        View header = details.getWindow().getDecorView();
        assertEquals("ORD-0012", text(header, R.id.order_no));
        assertEquals("Lotus Trade Links", text(header, R.id.store_name));
        assertEquals("08-05-2024", text(header, R.id.date));
        assertEquals("Pending", text(header, R.id.status));
        RecyclerView lines = details.findViewById(R.id.product_recyclerView);
        // The lines adapter is only set once the answer arrives, so the test waits for a non-null
        // adapter rather than for a count.
        waitFor("lines", () -> lines.getAdapter() != null);
        assertEquals(2, lines.getAdapter().getItemCount());
        View line = row(lines, 1).itemView;
        assertEquals("Voltra 1 T Inverter Split AC", text(line, R.id.order_product_name));
        assertEquals("1", text(line, R.id.order_product_qty));
        // The backend stores a line's price as unit price times quantity. With a quantity of 1
        // this equals the unit price.
        assertEquals("₹31990", text(line, R.id.order_product_price));
    }

    @Test
    public void showsEachOrderOncePageByPage() {
        Intent intent = fromDrawer("9000000004", "shop456", R.id.order_list);
        ActivityController<OrderListActivity> screen = Robolectric.buildActivity(OrderListActivity.class, intent).setup();
        RecyclerView rv = screen.get().findViewById(R.id.order_recycler);
        // Without this deadline, the check could pass before the duplicate page-one answer lands.
        // The doubled rows would then go unnoticed.
        long settled = System.currentTimeMillis() + 500;  // onCreate and onResume both ask for page one
        waitFor("first page", () -> rv.getAdapter().getItemCount() > 0 && System.currentTimeMillis() > settled);
        // The count of 11 is ten orders plus the loading row.
        assertFirstPageOnce(screen.get());

        // With 12 orders at 10 a page the backend reports total_page (12 + 9) / 10 = 2, so page
        // two carries the last 2 orders.
        row(rv, 10);  // the loading row comes into view: page two is asked for, the row stays meanwhile
        assertEquals(0, rv.getAdapter().getItemViewType(10));
        waitFor("second page", () -> rv.getAdapter().getItemCount() == 12);
        // Page two is the last page (next_page equals current_page 2), so no loading row is left:
        // every one of the 12 items is an order.
        for (int i = 0; i < 12; i++) assertEquals(1, rv.getAdapter().getItemViewType(i));

        screen.pause().resume();  // coming back reloads from page one
        waitFor("reload", () -> rv.getAdapter().getItemCount() > 0);
        assertFirstPageOnce(screen.get());
    }

    @Test
    public void showsNoRecordFoundWithoutOrders() {
        OrderListActivity list = open(OrderListActivity.class, fromDrawer("9000000002", "shop123", R.id.order_list));
        // With no orders, the backend's page() finds offset 0 not below a size of 0 and answers
        // code 0 with an empty list.
        waitForText(list, "No Record Found");
        assertEquals(View.VISIBLE, list.findViewById(R.id.emptyView).getVisibility());
    }

    /** The loading-row flag is shared by every order list: one left showing it must not mark the next list's last order. */
    @Test
    public void aOnePageListAfterAPagedOneShowsEveryOrderAsARow() throws Exception {
        OrderListActivity paged = open(OrderListActivity.class, fromDrawer("9000000004", "shop456", R.id.order_list));
        RecyclerView before = paged.findViewById(R.id.order_recycler);
        // The count of 11 means the loading row is still showing when this list is finished, which
        // is the state that must not leak into the next list.
        waitFor("first page", () -> before.getAdapter().getItemCount() == 11);
        paged.finish();

        // The order is placed straight through the backend. createOrder gives it the highest
        // existing order id plus one, formatted as ORD-%04d, so a 13th order becomes ORD-0013.
        FormBody order = new FormBody.Builder().add("method", "_addOrder").add("store_id", "D02").add("employee_id", "201")
                .add("json_value", "[{\"store_id\":\"D02\",\"product_id\":\"1002\",\"order_qty\":\"3\"}]").build();
        // The response is only closed, not checked. The list opened below is what proves the order
        // exists.
        new OkHttpClient().newCall(new Request.Builder().url(backend.url() + "/attendance/api/order.php").post(order).build())
                .execute().close();
        OrderListActivity list = open(OrderListActivity.class, fromDrawer("9000000002", "shop123", R.id.order_list));
        RecyclerView rv = list.findViewById(R.id.order_recycler);
        waitFor("orders", () -> rv.getAdapter().getItemCount() > 0);
        assertEquals(1, rv.getAdapter().getItemCount());
        // A single order gives total_page 1, so no loading row follows it and row 0 has type 1.
        assertEquals(1, rv.getAdapter().getItemViewType(0));
        assertEquals("ORD-0013", text(row(rv, 0).itemView, R.id.order_no));
    }

    /** A later page asked for offline, then failing, leaves the rows; scrolling again loads it. */
    @Test
    public void pagingGoesOnAfterBeingOfflineAndAFailedPage() throws Exception {
        OrderListActivity list = open(OrderListActivity.class, fromDrawer("9000000004", "shop456", R.id.order_list));
        RecyclerView rv = list.findViewById(R.id.order_recycler);
        long settled = System.currentTimeMillis() + 500;  // onCreate and onResume both ask for page one
        waitFor("first page", () -> rv.getAdapter().getItemCount() == 11 && System.currentTimeMillis() > settled);
        ConnectivityManager cm = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept so that connectivity can be restored before the next
        // attempt.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the app's connectivity check fails, and the page-two request is
        // refused with a toast instead of being sent.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Scrolling to the end binds the loading row, which asks for the next page.
        scrollToEnd(rv);
        waitForToast("Please check your internet connection");

        shadowOf(cm).setActiveNetworkInfo(online);
        cutNetwork();
        // Connectivity is reported again, so this attempt is sent and fails.
        scrollToEnd(rv);
        waitForText(list, "Something went wrong try again..");
        assertEquals(View.VISIBLE, rv.getVisibility());
        // A failed later page keeps the first page and its loading row, 11 items, and the recycler
        // stays visible.
        assertEquals(11, rv.getAdapter().getItemCount());

        // The backend address is set again, so the next scroll must load page two and reach 12
        // items.
        System.setProperty("caltefen.backend", backend.url());
        scrollToEnd(rv);
        waitFor("second page", () -> rv.getAdapter().getItemCount() == 12);
    }

    /** HTTP 500 with no body: the details say so and drop their progress; the list says so. */
    @Test
    public void showsAServerErrorOnTheDetailsAndTheList() throws Exception {
        Intent intent = fromDrawer("9000000004", "shop456", R.id.order_list);
        ActivityController<OrderListActivity> screen = Robolectric.buildActivity(OrderListActivity.class, intent).setup();
        RecyclerView rv = screen.get().findViewById(R.id.order_recycler);
        waitFor("orders", () -> rv.getAdapter().getItemCount() > 0);
        row(rv, 0).itemView.performClick();
        // The intent is taken before errors are switched on, so only the details request and later
        // reloads fail.
        Intent order = shadowOf(screen.get()).getNextStartedActivity();

        answerWithServerError();
        OrderListDetailsActivity details = open(OrderListDetailsActivity.class, order);
        waitForText(details, "HTTP 500 Internal Server Error");
        // The latest dialog is the details' progress dialog, which must be dismissed once the
        // error has been shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        screen.pause().resume();
        waitForText(screen.get(), "Something went wrong try again..");
        // A failed page one hides the recycler, unlike a failed later page, which keeps it
        // visible.
        assertEquals(View.GONE, rv.getVisibility());
    }

    /** Lays the list out shorter than its rows and scrolls it from the top to its end. */
    private static void scrollToEnd(RecyclerView rv) {
        // The 500-pixel height is shorter than the rows, so the list can scroll and the last rows
        // are only bound when they are reached.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 500);
        // Scrolling to the top first means the downward scroll really moves, even when the list
        // already sat at its end. 100000 pixels overshoots and stops at the last item.
        rv.scrollBy(0, -100000);
        rv.scrollBy(0, 100000);
    }

    /** Ten orders, each once, then the loading row. */
    private static void assertFirstPageOnce(OrderListActivity list) {
        RecyclerView rv = list.findViewById(R.id.order_recycler);
        assertEquals(11, rv.getAdapter().getItemCount());
        assertEquals(0, rv.getAdapter().getItemViewType(10));
    }
}
