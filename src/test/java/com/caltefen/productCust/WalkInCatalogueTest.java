/*
 * Robolectric tests that walk the walk-in customer flow. Logging in opens the customer form, and a
 * filled form opens a catalogue headed by the customer's name, with a banner slider and five
 * categories. A category opens ten product cards, and a card opens a quantity counter. Each next
 * screen is opened from the intent the previous activity recorded, and the form test checks that
 * the first empty field is reported in field order.
 */
package com.caltefen.productCust;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltefen.AppTest;
import com.caltefen.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job: the walk-in customer catalogue, from the demo login to the quantity counter. */
public class WalkInCatalogueTest extends AppTest {

    @Test
    public void walkInCustomerBrowsesAndPicksQuantity() {
        CreateCustActivity form = open(CreateCustActivity.class, logIn("5550100100", "PASSWORD_PLACEHOLDER"));
        fill(form, "Asha Menon", "3 Beach Road", "asha@mail.example", "682001");
        form.findViewById(R.id.submit_btn).performClick();
        ProductCustActivity catalogue = open(ProductCustActivity.class, next(form));
        assertEquals("Asha Menon", ((TextView) catalogue.findViewById(R.id.name_txt)).getText().toString());

        ImageView slide = catalogue.findViewById(R.id.slider_image);
        // The fourth slide repeats the first, so after three advances the slider has wrapped back
        // to the first banner.
        int[] slides = {R.drawable.shop_banner, R.drawable.quality_bg, R.drawable.price_bg, R.drawable.shop_banner};
        for (int i = 0; i < slides.length; i++) {
            assertEquals(slides[i], shadowOf(slide.getDrawable()).getCreatedFromResId());
            // Each three-second idle of the main looper should move the slider one image forward.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }

        // The recycler is laid out tall enough for every row to be bound. Otherwise
        // findViewHolderForAdapterPosition would return null for positions that have no view.
        RecyclerView categories = laidOut(catalogue, R.id.product_recyclerView);
        String[] names = {"Television", "Washing Machine", "Refrigerator", "Music System", "Air Conditioner"};
        assertEquals(names.length, categories.getAdapter().getItemCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], nameAt(categories, i));
        }
        // Position 2 is the third category in the list checked above.
        categories.findViewHolderForAdapterPosition(2).itemView.performClick();
        ProductDetailListActivity list = open(ProductDetailListActivity.class, next(catalogue));

        RecyclerView cards = laidOut(list, R.id.product_detail_recyclerView);
        assertEquals(10, cards.getAdapter().getItemCount());
        // Position 9 is the last of the ten cards. It only has a holder because of the 5000-pixel
        // layout height.
        View card = cards.findViewHolderForAdapterPosition(9).itemView;
        View add = card.findViewById(R.id.lin_wish_list_add);
        View added = card.findViewById(R.id.lin_wish_list);
        assertEquals(View.GONE, added.getVisibility());
        // Add and added swap visibility on each click, so two clicks restore the starting state.
        add.performClick();
        assertEquals(View.GONE, add.getVisibility());
        assertEquals(View.VISIBLE, added.getVisibility());
        added.performClick();
        assertEquals(View.VISIBLE, add.getVisibility());
        assertEquals(View.GONE, added.getVisibility());

        card.performClick();
        AddQuantityActivity quantity = open(AddQuantityActivity.class, next(list));
        TextView count = quantity.findViewById(R.id.count);
        assertEquals("1", count.getText().toString());
        quantity.findViewById(R.id.dec).performClick();
        // The counter starts at 1 and does not go below it.
        assertEquals("1", count.getText().toString());
        quantity.findViewById(R.id.inc).performClick();
        quantity.findViewById(R.id.inc).performClick();
        assertEquals("3", count.getText().toString());
        quantity.findViewById(R.id.dec).performClick();
        assertEquals("2", count.getText().toString());
    }

    @Test
    public void formReportsFirstEmptyFieldInOrder() {
        CreateCustActivity form = open(CreateCustActivity.class, logIn("5550100100", "PASSWORD_PLACEHOLDER"));
        String[] filled = {"Asha Menon", "3 Beach Road", "asha@mail.example", "682001"};
        String[] toasts = {"Customer Name can't be empty", "Customer Address can't be empty",
                "Customer Email Id can't be empty", "Pincode can't be empty"};
        for (int i = 0; i < toasts.length; i++) {
            // On pass i the first i fields are filled and the rest left empty, so field i is the
            // first empty one. For example, on pass 2 name and address are set and email is blank,
            // which must give the email toast.
            String[] values = new String[4];
            for (int j = 0; j < 4; j++) {
                values[j] = j < i ? filled[j] : "";
            }
            fill(form, values);
            form.findViewById(R.id.submit_btn).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            // getNextStartedActivity consumes the recorded intent, so null means this click
            // started nothing.
            assertNull(shadowOf(form).getNextStartedActivity());
        }
    }

    /**
     * The values are taken in form order: name, address, email, pincode. At least four must be
     * passed.
     */
    private static void fill(CreateCustActivity form, String... values) {
        int[] ids = {R.id.customer_name, R.id.address, R.id.email_id, R.id.pincode};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) form.findViewById(ids[i])).setText(values[i]);
        }
    }

    private static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    private static RecyclerView laidOut(Activity activity, int id) {
        RecyclerView rv = activity.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 5000);
        return rv;
    }

    /**
     * The row must be laid out, or the holder is null and the lookup throws.
     */
    private static String nameAt(RecyclerView rv, int position) {
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.product_name)).getText().toString();
    }
}
