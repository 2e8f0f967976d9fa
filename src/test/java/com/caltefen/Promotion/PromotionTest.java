/*
 * Covers the salesman's promotion flow. It browses banners, categories and products on
 * PromotionActivity, then opens PromotionProductActivity for one product. The share popup on that
 * screen checks a retail price against the distributor price, downloads the image and starts a
 * send chooser. The promotion field holds the browse screen so that the @After method can
 * unregister it from the default EventBus after each test. List contents are read by laying out a
 * RecyclerView at a fixed size and joining the texts of every cell. Banners are read from
 * ImageSlider's private slides field by reflection.
 */
package com.caltefen.Promotion;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltefen.AppTest;
import com.caltefen.Navigation.NavigationActivity;
import com.caltefen.R;
import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.models.SlideModel;
import com.google.android.material.navigation.NavigationView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PromotionTest extends AppTest {
    /**
     * Set only by the tests that open the browse screen; it is null otherwise, and the cleanup
     * checks for that.
     */
    private PromotionActivity promotion;

    @After
    public void leaveEventBus() {
        // Unregisters only when a browse screen was opened and is still registered on the default
        // bus.
        if (promotion != null && EventBus.getDefault().isRegistered(promotion)) {
            EventBus.getDefault().unregister(promotion);
        }
    }

    @Test
    public void salesmanBrowsesAndSharesAProduct() throws Exception {
        NavigationActivity home = open(NavigationActivity.class, logIn("9000000001", "sales123"));
        Menu drawer = ((NavigationView) home.findViewById(R.id.nvView)).getMenu();
        // For the salesman, the aboutus item is titled Promotion and opens PromotionActivity
        // instead of a web page.
        assertEquals("Promotion", drawer.findItem(R.id.aboutus).getTitle().toString());
        drawer.performIdentifierAction(R.id.aboutus, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PromotionActivity.class.getName(), next.getComponent().getClassName());
        promotion = open(PromotionActivity.class, next);
        // Products and banners arrive separately, so each is awaited on its own before the lists
        // are compared.
        waitFor("products", () -> shown(promotion, R.id.product_list, R.id.promo_product_name).length() > 0);
        waitFor("banners", () -> slides(promotion).size() == 3);
        // Banner URLs are built from the backend's base URL and are expected in display order.
        assertEquals(Arrays.asList(image("banner_festive_offer"), image("banner_exchange_bonanza"),
                image("banner_easy_emi")), slides(promotion));
        assertEquals("Television|Refrigerator|Washing Machine|Air Conditioner",
                shown(promotion, R.id.category_list, R.id.categoty_name));
        assertEquals("Caltefen 32 inch HD LED TV ₹15990|Caltefen 43 inch Full HD Smart TV ₹27990|"
                + "Voltra 55 inch 4K UHD TV ₹45990|Nordik 40 inch Smart TV ₹22990", products(promotion));

        // Tapping the second category (position 1) replaces the product list; the wait keys on the
        // first new product's name prefix.
        cell(promotion, R.id.category_list, 1).findViewById(R.id.category_icon).performClick();
        waitFor("refrigerators", () -> products(promotion).startsWith("Caltefen 190 L"));
        assertEquals("Caltefen 190 L Single Door ₹14490|Caltefen 260 L Double Door ₹24990|"
                + "Nordik 340 L Frost Free ₹32990", products(promotion));

        // The second product cell (position 1) is the double-door model whose detail is checked
        // below.
        cell(promotion, R.id.product_list, 1).findViewById(R.id.promo_product_card).performClick();
        PromotionProductActivity product = openProduct(shadowOf(promotion).getNextStartedActivity());
        // The main layout becoming visible marks that the detail reply has been applied.
        waitFor("detail", () -> product.findViewById(R.id.mainlayout).getVisibility() == View.VISIBLE);
        assertEquals("Caltefen 260 L Double Door", text(product, R.id.toolbar_title));
        assertEquals("Caltefen 260 L Double Door", text(product, R.id.productname));
        assertEquals("260 litre, frost free, inverter compressor, 3 star", text(product, R.id.specs));
        assertEquals("₹22000", text(product, R.id.distributor_price));
        assertEquals("₹24990", text(product, R.id.showroom_price));

        // 23500 is above the 22000 distributor price, so the share goes ahead.
        Intent send = share(product, "23500");
        // The shared text is the specification, then the quoted price between asterisks, then
        // fixed store lines.
        assertEquals("260 litre, frost free, inverter compressor, 3 star\n*Price: ₹23500*\n\n Acme Store \n 0000-0000000",
                send.getStringExtra(Intent.EXTRA_TEXT));
        // The image is expected under Download, named after the product.
        File file = new File(Environment.getExternalStorageDirectory(), "Download/Caltefen 260 L Double Door.jpg");
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The saved file must match, byte for byte, the product's image as served by the backend.
        assertArrayEquals(read(new URL(image("p1102")).openStream()), read(new FileInputStream(file)));
    }

    /** Lower than the distributor price: a toast; empty: nothing; equal: accepted. */
    @Test
    public void retailPriceIsCheckedAgainstTheDistributorPrice() {
        PromotionProductActivity product = openProduct(new Intent()
                .putExtra("product_id", "1001").putExtra("product_name", "Caltefen 32 inch HD LED TV"));
        // Waiting for the loaded price makes the checks below compare against 13500 rather than
        // the initial ₹0.
        waitFor("detail", () -> "₹13500".equals(text(product, R.id.distributor_price)));

        // 13499 is one below 13500, so a toast is expected and no share starts.
        popup(product, "13499");
        assertEquals("You quoted lower than distributor price", ShadowToast.getTextOfLatestToast());
        // The toast count is recorded to show that an empty price adds no toast at all.
        int toasts = ShadowToast.shownToastCount();
        popup(product, "");
        assertEquals(toasts, ShadowToast.shownToastCount());
        // Neither the low price nor the empty one has started an activity.
        assertNull(shadowOf(product).getNextStartedActivity());

        // A price equal to the distributor price is accepted and shared.
        assertTrue(share(product, "13500").getStringExtra(Intent.EXTRA_TEXT).contains("*Price: ₹13500*"));
    }

    /** Two quick category taps: both loads end and no progress overlay is left on the screen. */
    @Test
    public void quickCategoryTapsLeaveNoOverlay() {
        logIn("9000000001", "sales123");
        promotion = open(PromotionActivity.class, new Intent());
        waitFor("products", () -> shown(promotion, R.id.product_list, R.id.promo_product_name).length() > 0);
        // The first load's progress dialog must be gone before the taps, so the final wait covers
        // only the dialogs of the two new loads.
        waitFor("the first load", () -> !ShadowDialog.getLatestDialog().isShowing());
        cell(promotion, R.id.category_list, 1).findViewById(R.id.category_icon).performClick();
        cell(promotion, R.id.category_list, 2).findViewById(R.id.category_icon).performClick();
        // Every dialog shown during the test must end up dismissed; one left showing by the
        // overlapping loads keeps this wait from succeeding.
        waitFor("both loads", () -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    /** An HTTP error for the detail: the spinner goes and the placeholder prices stay. */
    @Test
    public void serverErrorOnDetailClosesTheSpinner() throws Exception {
        // Installed before opening, so the detail request itself gets the error reply.
        answerWithServerError();
        PromotionProductActivity product = openProduct(new Intent()
                .putExtra("product_id", "1001").putExtra("product_name", "Caltefen 32 inch HD LED TV"));
        waitFor("the spinner to go", () -> !ShadowDialog.getLatestDialog().isShowing());
        // The distributor price keeps its initial ₹0 text.
        assertEquals("₹0", text(product, R.id.distributor_price));
    }

    /** A distributor price with paise is compared as a number. */
    @Test
    public void decimalDistributorPriceIsCompared() throws Exception {
        answerWith(200, "{\"status\":\"1\",\"message\":\"Success\",\"data\":[{\"product_id\":\"1001\","
                + "\"product_name\":\"Caltefen 32 inch HD LED TV\",\"product_price\":\"15990\","
                + "\"distributor_price\":\"13500.50\",\"specification\":\"32 inch\"}]}");
        PromotionProductActivity product = openProduct(new Intent()
                .putExtra("product_id", "1001").putExtra("product_name", "Caltefen 32 inch HD LED TV"));
        waitFor("detail", () -> "₹13500.50".equals(text(product, R.id.distributor_price)));
        // 13500 is fifty paise below 13500.50, so the low-price toast is expected.
        popup(product, "13500");
        assertEquals("You quoted lower than distributor price", ShadowToast.getTextOfLatestToast());
    }

    /** The storage permissions granted, as the run does. */
    private static PromotionProductActivity openProduct(Intent intent) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return open(PromotionProductActivity.class, intent);
    }

    /** Types the price into the share popup and taps proceed. */
    private static void popup(PromotionProductActivity product, String price) {
        product.findViewById(R.id.share_btn).performClick();
        // The application's latest popup window is the share popup that the click opened.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        ((EditText) window.getContentView().findViewById(R.id.retailprice)).setText(price);
        window.getContentView().findViewById(R.id.proceedbtn).performClick();
    }

    /** The ACTION_SEND inside the chooser that the share starts, after the download on its own thread. */
    private static Intent share(PromotionProductActivity product, String price) {
        popup(product, price);
        // The download runs on its own thread; its toast marks completion, and the chooser is
        // awaited after it.
        waitForToast("Downloaded !");
        waitFor("chooser", () -> shadowOf(product).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(product).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        return send;
    }

    private String image(String name) {
        // Image URLs are the backend's base URL followed by /images/<name>.jpg.
        return backend.url() + "/images/" + name + ".jpg";
    }

    @SuppressWarnings("unchecked")
    private static List<String> slides(PromotionActivity screen) throws Exception {
        // The slides list is a private field of ImageSlider, so it is read by reflection.
        Field field = ImageSlider.class.getDeclaredField("slides");
        field.setAccessible(true);
        List<String> urls = new ArrayList<>();
        for (SlideModel slide : (List<SlideModel>) field.get(screen.findViewById(R.id.bannerimage))) {
            urls.add(slide.getImageUrl());
        }
        return urls;
    }

    private static String products(PromotionActivity screen) {
        // Each product cell reads as its name and price separated by a space.
        return shown(screen, R.id.product_list, R.id.promo_product_name, R.id.promo_product_price);
    }

    private static View cell(PromotionActivity screen, int list, int position) {
        RecyclerView rv = screen.findViewById(list);
        // An exact 1000×3000 measure and layout make the RecyclerView create view holders for the
        // asked position; a position outside that area yields null here, and dereferencing it
        // throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 3000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The given texts of every cell: fields joined by a space, cells by "|". */
    private static String shown(PromotionActivity screen, int list, int... ids) {
        RecyclerView rv = screen.findViewById(list);
        StringBuilder out = new StringBuilder();
        // A null adapter gives an empty string, which the waits treat as not loaded yet.
        for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
            View cell = cell(screen, list, i);
            // Worked example: two cells with name and price ids give "A ₹1|B ₹2".
            out.append(i > 0 ? "|" : "");
            for (int k = 0; k < ids.length; k++) {
                out.append(k > 0 ? " " : "").append(((TextView) cell.findViewById(ids[k])).getText());
            }
        }
        return out.toString();
    }

    private static byte[] read(InputStream in) throws java.io.IOException {
        // try-with-resources closes the stream that was passed in, so the caller must not use it
        // afterwards.
        try (InputStream stream = in) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Reads in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = stream.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
