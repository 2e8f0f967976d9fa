package com.caltefen.order;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltefen.AppTest;
import com.caltefen.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: store order (issue 11), shop user Priya Nair (id 201, no orders before). */
public class StoreOrderTest extends AppTest {

    @Test
    public void ordersTheChosenProductForTheChosenStore() {
        StoreOrderActivity order = open(StoreOrderActivity.class, fromDrawer("9000000002", "shop123", R.id.store_order));
        pickStore(order, "Bharat Agencies");
        assertEquals("Bharat Agencies", ((TextView) order.findViewById(R.id.storeName)).getText().toString());
        assertEquals(4, ((Spinner) order.findViewById(R.id.spin_cate_name)).getAdapter().getCount());

        addLine(order, 1, "3");
        RecyclerView table = order.findViewById(R.id.tableList);
        assertEquals("Caltefen 43 inch Full HD Smart TV", text(row(table, 0).itemView, R.id.unit));
        assertEquals("₹.83970", text(row(table, 0).itemView, R.id.txt_amt));
        assertEquals("3", text(order.getWindow().getDecorView(), R.id.txtTotalQty));
        assertEquals("₹ 83970", text(order.getWindow().getDecorView(), R.id.txtTotalPrice));

        order.findViewById(R.id.lin_submit).performClick();
        waitForToast("Order ORD-0013 placed successfully");
        assertTrue(order.isFinishing());
        assertOrderLines("D02", "1002", "3");
    }

    @Test
    public void checksStoreAndQuantityAndKeepsTotalsOverAddedAndRemovedLines() {
        StoreOrderActivity order = open(StoreOrderActivity.class, fromDrawer("9000000002", "shop123", R.id.store_order));
        order.findViewById(R.id.linBtn).performClick();
        waitForToast("Store Name should not be empty");

        pickStore(order, "Anand Distributors");
        order.findViewById(R.id.linBtn).performClick();
        waitForToast("Quantity should not be empty");

        addLine(order, 1, "3");
        pickStore(order, "Anand Distributors");
        addLine(order, 0, "2");
        assertEquals("5", text(order.getWindow().getDecorView(), R.id.txtTotalQty));
        assertEquals("₹ 115950", text(order.getWindow().getDecorView(), R.id.txtTotalPrice));

        RecyclerView table = order.findViewById(R.id.tableList);
        row(table, 0).itemView.findViewById(R.id.delBtn).performClick();
        assertEquals(1, table.getAdapter().getItemCount());
        assertEquals("Caltefen 32 inch HD LED TV", text(row(table, 0).itemView, R.id.unit));
        assertEquals("2", text(order.getWindow().getDecorView(), R.id.txtTotalQty));
        assertEquals("₹ 31980", text(order.getWindow().getDecorView(), R.id.txtTotalPrice));

        order.findViewById(R.id.lin_submit).performClick();
        waitFor("order closes", order::isFinishing);
        assertOrderLines("D01", "1001", "2");
    }

    @Test
    public void storeListPagesAndFilters() {
        StoreOrderActivity order = open(StoreOrderActivity.class, fromDrawer("9000000002", "shop123", R.id.store_order));
        order.findViewById(R.id.storeName).performClick();
        StoreNameActivity names = open(StoreNameActivity.class, shadowOf(order).getNextStartedActivityForResult().intent);
        RecyclerView rv = names.findViewById(R.id.store_recycler);
        waitFor("first page", () -> rv.getAdapter().getItemCount() > 0);
        assertEquals(11, rv.getAdapter().getItemCount());
        assertEquals(0, rv.getAdapter().getItemViewType(10));

        row(rv, 10);
        waitFor("second page", () -> rv.getAdapter().getItemCount() == 12);
        assertEquals("Lotus Trade Links", text(row(rv, 11).itemView, R.id.store_name_val));
        assertEquals(1, rv.getAdapter().getItemViewType(11));

        ((EditText) names.findViewById(R.id.search)).setText("lotus");
        waitFor("filtered", () -> rv.getAdapter().getItemCount() == 1);
        assertEquals("Lotus Trade Links", text(row(rv, 0).itemView, R.id.store_name_val));
        ((EditText) names.findViewById(R.id.search)).setText("nothing like this");
        waitForText(names, "No Record Found");
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    /** Taps the store name, picks the store in StoreNameActivity and hands its result back. */
    private static void pickStore(StoreOrderActivity order, String store) {
        order.findViewById(R.id.storeName).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(order).getNextStartedActivityForResult();
        StoreNameActivity names = open(StoreNameActivity.class, pick.intent);
        ((EditText) names.findViewById(R.id.search)).setText(store);
        RecyclerView rv = names.findViewById(R.id.store_recycler);
        waitFor("store " + store, () -> rv.getAdapter().getItemCount() == 1);
        row(rv, 0).itemView.performClick();
        assertTrue(names.isFinishing());
        Spinner products = order.findViewById(R.id.spin_cate_products);
        Object before = products.getAdapter();
        shadowOf(order).receiveResult(pick.intent, shadowOf(names).getResultCode(), shadowOf(names).getResultIntent());
        waitFor("new products", () -> products.getAdapter() != before);
        // The products of the last category (asked for directly) and of the first (asked for by the
        // selection listener) answer in either order: if the last one won, choose the first again.
        Spinner categories = order.findViewById(R.id.spin_cate_name);
        String tv = "Caltefen 32 inch HD LED TV";
        if (!tv.equals(settledProducts(products))) {
            categories.setSelection(1);
            settledProducts(products);
            categories.setSelection(0);
        }
        assertEquals(tv, settledProducts(products));
    }

    /** Waits until the product list has stayed the same for half a second; returns its first product. */
    private static Object settledProducts(Spinner products) {
        Object[] shown = {null};
        long[] since = {0};
        waitFor("products to settle", () -> {
            if (products.getAdapter() != shown[0]) {
                shown[0] = products.getAdapter();
                since[0] = System.currentTimeMillis();
            }
            return shown[0] != null && System.currentTimeMillis() - since[0] > 500;
        });
        return products.getAdapter().getItem(0);
    }

    private static void addLine(StoreOrderActivity order, int product, String qty) {
        Spinner products = order.findViewById(R.id.spin_cate_products);
        String[] prices = {"₹.15990", "₹.27990"};
        products.setSelection(product);
        waitFor("price", () -> prices[product].equals(((EditText) order.findViewById(R.id.txtPrice)).getText().toString()));
        ((EditText) order.findViewById(R.id.edt_qty)).setText(qty);
        order.findViewById(R.id.linBtn).performClick();
    }

    /** What the stand-in holds: Priya's one order, its store, and its one line. */
    private void assertOrderLines(String storeId, String productId, String qty) {
        JsonObject list = post("_listOrder", "type", "1", "page", "1");
        JsonArray orders = list.getAsJsonArray("data");
        assertEquals(1, orders.size());
        assertEquals(storeId, orders.get(0).getAsJsonObject().get("store_id").getAsString());
        JsonArray lines = post("_listOrder", "type", "2", "order_id", orders.get(0).getAsJsonObject().get("order_id").getAsString())
                .getAsJsonObject("data").getAsJsonArray("order_details");
        assertEquals(1, lines.size());
        assertEquals(productId, lines.get(0).getAsJsonObject().get("product_id").getAsString());
        assertEquals(qty, lines.get(0).getAsJsonObject().get("qty").getAsString());
    }

    private JsonObject post(String method, String... fields) {
        FormBody.Builder form = new FormBody.Builder().add("method", method).add("employee_id", "201");
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder()
                .url(backend.url() + "/attendance/api/order.php").post(form.build()).build()).execute()) {
            return new JsonParser().parse(r.body().string()).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
