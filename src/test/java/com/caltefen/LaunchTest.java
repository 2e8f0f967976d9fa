/*
 * Checks that the manifest's launcher resolves to LoginActivity, which shows username and password
 * fields, and prints the visible text of that first screen. It then logs in as a shop user and
 * opens a fixed list of activities, most with an empty intent and some with the extras given here.
 * A screen passes if opening it completes without an exception. describe walks the view tree
 * depth-first, collecting the text or hint of each visible TextView.
 */
package com.caltefen;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.caltefen.Attendance.AttendanceActivity;
import com.caltefen.Installation.InstallationCompleteActivity;
import com.caltefen.Installation.InstallationDashboardActivity;
import com.caltefen.Installation.SearchCompleteDetailActivity;
import com.caltefen.Login.LoginActivity;
import com.caltefen.Navigation.NavigationActivity;
import com.caltefen.Promotion.PromotionActivity;
import com.caltefen.Promotion.PromotionProductActivity;
import com.caltefen.ResponseModel.Service.Servicelist;
import com.caltefen.ResponseModel.orderList.OrderListResData;
import com.caltefen.order.OutstandListActivity;
import com.caltefen.order.StoreNameActivity;
import com.caltefen.order.StoreOrderActivity;
import com.caltefen.orderList.OrderListActivity;
import com.caltefen.orderList.OrderListDetailsActivity;
import com.caltefen.productCust.AddQuantityActivity;
import com.caltefen.productCust.CreateCustActivity;
import com.caltefen.productCust.ProductCustActivity;
import com.caltefen.productCust.ProductDetailListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app starts from the manifest's launcher, and every screen that the code starts opens. */
public class LaunchTest extends AppTest {

    /** Also the README's start command: prints what the first screen shows. */
    @Test
    public void launcherOpensLogin() {
        // The package manager resolves the launcher activity from the manifest for this package.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.caltefen");
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertTrue(login.findViewById(R.id.username) instanceof EditText);
        assertTrue(login.findViewById(R.id.password) instanceof EditText);
        StringBuilder shown = new StringBuilder();
        describe(login.getWindow().getDecorView(), shown);
        // The description goes to standard output, one "  Type: text" line per visible text view.
        System.out.println("First screen " + login.getClass().getSimpleName() + " shows:\n" + shown);
    }

    @Test
    public void everyStartedScreenOpens() {
        // The shop user's session is in place before any of the screens below are opened.
        logIn("9000000002", "shop123");
        for (Class<? extends Activity> screen : java.util.Arrays.asList(NavigationActivity.class,
                AttendanceActivity.class, StoreOrderActivity.class, StoreNameActivity.class,
                OrderListActivity.class, OutstandListActivity.class, InstallationDashboardActivity.class,
                PromotionActivity.class, CreateCustActivity.class, ProductDetailListActivity.class,
                AddQuantityActivity.class)) {
            open(screen, new Intent());
        }
        // These screens are opened with the extras supplied here, including a blank
        // OrderListResData and a blank Servicelist.
        open(ProductCustActivity.class, new Intent().putExtra("customer_name", "Asha"));
        open(PromotionProductActivity.class, new Intent().putExtra("product_id", "1").putExtra("product_name", "TV"));
        open(OrderListDetailsActivity.class, new Intent().putExtra("order", new OrderListResData()));
        open(InstallationCompleteActivity.class, new Intent().putExtra("service_id", "1").putExtra("call_id", "5001"));
        open(SearchCompleteDetailActivity.class, new Intent().putExtra("search_detail", new Servicelist()));
        open(PartCodeActivity.class, new Intent().putExtra("WHICHPART", "2"));
    }

    private static void describe(View view, StringBuilder out) {
        // A view that is GONE or INVISIBLE is skipped together with all its children, since
        // recursion stops here.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // The hint is used only when the text is empty, so an empty EditText is listed by its
            // hint; a view with neither text nor hint adds no line.
            CharSequence value = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (value != null && value.length() > 0) {
                out.append("  ").append(view.getClass().getSimpleName()).append(": ").append(value).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
