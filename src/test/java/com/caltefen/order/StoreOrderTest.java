/*
 * Tests the store order screen for the shop user. It picks a store through StoreNameActivity for a
 * result, chooses category products, adds lines with quantities, and checks the running totals. It
 * also deletes a line and submits. pickStore and firstStorePicked drive the picker and hand its
 * result back with receiveResult; addLine selects a product, waits for its price and taps add.
 * After a submission, assertOrderLines asks the backend's order API directly over OkHttp what was
 * saved. One test places a local HttpServer relay in front of the backend to delay one category's
 * reply, and the relay field lets the @After method stop it.
 */
package com.caltefen.order;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltefen.AppTest;
import com.caltefen.R;
import com.google.common.io.ByteStreams;
import com.google.common.util.concurrent.Uninterruptibles;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: store order, shop user Priya Nair (id 201, no orders before). */
public class StoreOrderTest extends AppTest {
    /**
     * Created only by the delayed-reply test; stopRelay skips it when it is null.
     */
    private HttpServer relay;

    @Test
    public void ordersTheChosenProductForTheChosenStore() {
        StoreOrderActivity order = open(StoreOrderActivity.class, fromDrawer("9000000002", "shop123", R.id.store_order));
        pickStore(order, "Bharat Agencies");
        assertEquals("Bharat Agencies", ((TextView) order.findViewById(R.id.storeName)).getText().toString());
        // The chosen store comes with four categories.
        assertEquals(4, ((Spinner) order.findViewById(R.id.spin_cate_name)).getAdapter().getCount());

        addLine(order, 1, "3");
        RecyclerView table = order.findViewById(R.id.tableList);
        assertEquals("Caltefen 43 inch Full HD Smart TV", text(row(table, 0).itemView, R.id.unit));
        // Worked example: 3 × 27990 = 83970 for this line.
        assertEquals("₹.83970", text(row(table, 0).itemView, R.id.txt_amt));
        assertEquals("3", text(order.getWindow().getDecorView(), R.id.txtTotalQty));
        assertEquals("₹ 83970", text(order.getWindow().getDecorView(), R.id.txtTotalPrice));

        order.findViewById(R.id.lin_submit).performClick();
        // A successful submit shows the order number in a toast and finishes the screen.
        waitForToast("Order ORD-0013 placed successfully");
        assertTrue(order.isFinishing());
        // The backend then holds exactly one order, for store D02, with one line.
        assertOrderLines("D02", "1002", "3");
    }

    @Test
    public void checksStoreAndQuantityAndKeepsTotalsOverAddedAndRemovedLines() {
        StoreOrderActivity order = open(StoreOrderActivity.class, fromDrawer("9000000002", "shop123", R.id.store_order));
        // Adding a line before any store is chosen is refused with a toast.
        order.findViewById(R.id.linBtn).performClick();
        waitForToast("Store Name should not be empty");

        pickStore(order, "Anand Distributors");
        // With a store chosen but no quantity, the next check refuses the line.
        order.findViewById(R.id.linBtn).performClick();
        waitForToast("Quantity should not be empty");

        addLine(order, 1, "3");
        // Picking again reloads the products, and pickStore waits for that before the second line
        // is added.
        pickStore(order, "Anand Distributors");
        addLine(order, 0, "2");
        assertEquals("5", text(order.getWindow().getDecorView(), R.id.txtTotalQty));
        // Worked example: 3 × 27990 + 2 × 15990 = 83970 + 31980 = 115950, for a total quantity of
        // 5.
        assertEquals("₹ 115950", text(order.getWindow().getDecorView(), R.id.txtTotalPrice));

        RecyclerView table = order.findViewById(R.id.tableList);
        // Deleting the first row, the 43 inch line, must remove its quantity and amount from the
        // totals.
        row(table, 0).itemView.findViewById(R.id.delBtn).performClick();
        assertEquals(1, table.getAdapter().getItemCount());
        assertEquals("Caltefen 32 inch HD LED TV", text(row(table, 0).itemView, R.id.unit));
        assertEquals("2", text(order.getWindow().getDecorView(), R.id.txtTotalQty));
        // What remains is 2 × 15990 = 31980.
        assertEquals("₹ 31980", text(order.getWindow().getDecorView(), R.id.txtTotalPrice));

        order.findViewById(R.id.lin_submit).performClick();
        // Here the submit is awaited through finishing instead of the toast.
        waitFor("order closes", order::isFinishing);
        // Only the line left in the table is saved.
        assertOrderLines("D01", "1001", "2");
    }

    @Test
    public void storeListPagesAndFilters() {
        StoreOrderActivity order = open(StoreOrderActivity.class, fromDrawer("9000000002", "shop123", R.id.store_order));
        order.findViewById(R.id.storeName).performClick();
        StoreNameActivity names = open(StoreNameActivity.class, shadowOf(order).getNextStartedActivityForResult().intent);
        RecyclerView rv = names.findViewById(R.id.store_recycler);
        waitFor("first page", () -> rv.getAdapter().getItemCount() > 0);
        // Ten stores, plus a loading row at position 10.
        assertEquals(11, rv.getAdapter().getItemCount());
        assertEquals(0, rv.getAdapter().getItemViewType(10));

        // Laying out position 10 binds the loading row, which makes the screen ask for page two.
        row(rv, 10);
        waitFor("second page", () -> rv.getAdapter().getItemCount() == 12);
        assertEquals("Lotus Trade Links", text(row(rv, 11).itemView, R.id.store_name_val));
        assertEquals(1, rv.getAdapter().getItemViewType(11));

        ((EditText) names.findViewById(R.id.search)).setText("lotus");
        // The lowercase query still matches the capitalised store name.
        waitFor("filtered", () -> rv.getAdapter().getItemCount() == 1);
        assertEquals("Lotus Trade Links", text(row(rv, 0).itemView, R.id.store_name_val));
        ((EditText) names.findViewById(R.id.search)).setText("nothing like this");
        waitForText(names, "No Record Found");
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    /** The store's categories answer HTTP 500 with no body: adding a line asks for a category instead of failing. */
    @Test
    public void addingWithoutLoadedCategoriesAsksForOne() throws Exception {
        StoreOrderActivity order = open(StoreOrderActivity.class, fromDrawer("9000000002", "shop123", R.id.store_order));
        // The store is picked now, but its result is held back so that the error answer can be
        // installed first.
        Runnable handBack = firstStorePicked(order);
        answerWithServerError();
        handBack.run();
        // The categories' progress dialog closing means the failed reply has been handled.
        waitFor("categories", () -> !ShadowDialog.getLatestDialog().isShowing());

        ((EditText) order.findViewById(R.id.edt_qty)).setText("2");
        order.findViewById(R.id.linBtn).performClick();
        waitForToast("Category Name should not be empty");
        // No line was added to the table.
        assertEquals(0, ((RecyclerView) order.findViewById(R.id.tableList)).getChildCount());
    }

    /** The last category's products, asked for along with the first's, answer after them: the first's stay. */
    @Test
    public void aLateReplyForTheLastCategoryLeavesTheShownOnesProducts() throws Exception {
        StoreOrderActivity order = open(StoreOrderActivity.class, fromDrawer("9000000002", "shop123", R.id.store_order));
        Runnable handBack = firstStorePicked(order);
        // Port 0 lets the system choose a free port.
        relay = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets the held request wait without blocking the other requests.
        relay.setExecutor(Executors.newCachedThreadPool());
        relay.createContext("/", ex -> {
            byte[] form = ByteStreams.toByteArray(ex.getRequestBody());
            // Only the request naming category_id=4, the last category, is held for 300 ms, so it
            // answers after the first category's request.
            if (new String(form, StandardCharsets.UTF_8).contains("category_id=4")) Uninterruptibles.sleepUninterruptibly(300, TimeUnit.MILLISECONDS);
            // Each request is forwarded to the backend with its path, content type and body, and
            // the status, content type and body are copied back.
            try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(backend.url() + ex.getRequestURI())
                    .post(RequestBody.create(MediaType.parse(ex.getRequestHeaders().getFirst("Content-Type")), form)).build()).execute()) {
                byte[] reply = r.body().bytes();
                ex.getResponseHeaders().set("Content-Type", r.header("Content-Type"));
                ex.sendResponseHeaders(r.code(), reply.length);
                ex.getResponseBody().write(reply);
            }
            ex.close();
        });
        relay.start();
        // Set before the result is handed back, so the requests that the result triggers go
        // through the relay.
        System.setProperty("caltefen.backend", "http://127.0.0.1:" + relay.getAddress().getPort());
        handBack.run();
        Spinner products = order.findViewById(R.id.spin_cate_products);
        waitFor("products", () -> products.getAdapter() != null);
        // Even after the late reply for the last category, the spinner must keep the first
        // category's products.
        assertEquals("Caltefen 32 inch HD LED TV", settledProducts(products));
    }

    @After
    public void stopRelay() {
        if (relay != null) relay.stop(0);
    }

    /** Picks the first store in StoreNameActivity; the returned step hands the pick back to the order. */
    private static Runnable firstStorePicked(StoreOrderActivity order) {
        order.findViewById(R.id.storeName).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(order).getNextStartedActivityForResult();
        StoreNameActivity names = open(StoreNameActivity.class, pick.intent);
        RecyclerView rv = names.findViewById(R.id.store_recycler);
        waitFor("stores", () -> rv.getAdapter().getItemCount() > 0);
        row(rv, 0).itemView.performClick();
        // The result code and intent are read when the step runs, from what the picker set on the
        // click.
        return () -> shadowOf(order).receiveResult(pick.intent, shadowOf(names).getResultCode(), shadowOf(names).getResultIntent());
    }

    /** Taps the store name, picks the store in StoreNameActivity and hands its result back. */
    private static void pickStore(StoreOrderActivity order, String store) {
        order.findViewById(R.id.storeName).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(order).getNextStartedActivityForResult();
        StoreNameActivity names = open(StoreNameActivity.class, pick.intent);
        ((EditText) names.findViewById(R.id.search)).setText(store);
        RecyclerView rv = names.findViewById(R.id.store_recycler);
        // The search must narrow the picker to exactly one row before it is clicked.
        waitFor("store " + store, () -> rv.getAdapter().getItemCount() == 1);
        row(rv, 0).itemView.performClick();
        assertTrue(names.isFinishing());
        Spinner products = order.findViewById(R.id.spin_cate_products);
        // Kept to detect when the product spinner gets a new adapter after the result.
        Object before = products.getAdapter();
        shadowOf(order).receiveResult(pick.intent, shadowOf(names).getResultCode(), shadowOf(names).getResultIntent());
        waitFor("new products", () -> products.getAdapter() != before);
        // the category spinner shows its first category; its products are the Television ones
        assertEquals("Caltefen 32 inch HD LED TV", products.getAdapter().getItem(0));
    }

    /** Waits until the product list has stayed the same for half a second; returns its first product. */
    private static Object settledProducts(Spinner products) {
        // One-element arrays hold state that the lambda updates between polls.
        Object[] shown = {null};
        long[] since = {0};
        waitFor("products to settle", () -> {
            // Any adapter change restarts the half-second window.
            if (products.getAdapter() != shown[0]) {
                shown[0] = products.getAdapter();
                since[0] = System.currentTimeMillis();
            }
            // Worked example: an adapter set at t that is unchanged at t+600 ms counts as settled;
            // a replacement at t+300 ms restarts the count from there.
            return shown[0] != null && System.currentTimeMillis() - since[0] > 500;
        });
        return products.getAdapter().getItem(0);
    }

    private static void addLine(StoreOrderActivity order, int product, String qty) {
        Spinner products = order.findViewById(R.id.spin_cate_products);
        // Expected price texts for positions 0 and 1 of the Television list; only these two
        // positions are used.
        String[] prices = {"₹.15990", "₹.27990"};
        products.setSelection(product);
        // Waiting for the price makes sure the selection has been applied before the quantity is
        // typed and add is tapped.
        waitFor("price", () -> prices[product].equals(((EditText) order.findViewById(R.id.txtPrice)).getText().toString()));
        ((EditText) order.findViewById(R.id.edt_qty)).setText(qty);
        order.findViewById(R.id.linBtn).performClick();
    }

    /** What the stand-in holds: Priya's one order, its store, and its one line. */
    private void assertOrderLines(String storeId, String productId, String qty) {
        // Type 1 with page 1 lists this employee's orders; exactly one is expected because the
        // user had no orders before.
        JsonObject list = post("_listOrder", "type", "1", "page", "1");
        JsonArray orders = list.getAsJsonArray("data");
        assertEquals(1, orders.size());
        assertEquals(storeId, orders.get(0).getAsJsonObject().get("store_id").getAsString());
        // Type 2 fetches that order's detail, whose order_details array holds its lines.
        JsonArray lines = post("_listOrder", "type", "2", "order_id", orders.get(0).getAsJsonObject().get("order_id").getAsString())
                .getAsJsonObject("data").getAsJsonArray("order_details");
        assertEquals(1, lines.size());
        assertEquals(productId, lines.get(0).getAsJsonObject().get("product_id").getAsString());
        assertEquals(qty, lines.get(0).getAsJsonObject().get("qty").getAsString());
    }

    private JsonObject post(String method, String... fields) {
        // Every request carries the method and employee_id 201, the shop user's id; the extra
        // fields come as name and value pairs.
        FormBody.Builder form = new FormBody.Builder().add("method", method).add("employee_id", "201");
        // An odd number of fields throws ArrayIndexOutOfBoundsException at the last name.
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder()
                .url(backend.url() + "/attendance/api/order.php").post(form.build()).build()).execute()) {
            return new JsonParser().parse(r.body().string()).getAsJsonObject();
        } catch (java.io.IOException e) {
            // A network failure becomes a test failure.
            throw new AssertionError(e);
        }
    }
}
