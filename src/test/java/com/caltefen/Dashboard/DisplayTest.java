/*
 * Covers the Display tab of the dashboard opened after login. For the chosen category it lists
 * products grouped under brand headers, each with a check box saying whether the shop displays it,
 * and Save Display sends the ticked set. Rows are read back as text through rows(), and reloads
 * are forced by switching the category spinner away and back. The tests check the saved set after
 * reload, the JSON array NavigationActivity builds, the failure path shared with SalesTest, and
 * how DisplayExpandableListAdapter handles reused row views.
 */
package com.caltefen.Dashboard;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltefen.Adapter.DisplayExpandableListAdapter;
import com.caltefen.AppTest;
import com.caltefen.Model.ListModel;
import com.caltefen.Navigation.NavigationActivity;
import com.caltefen.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.caltefen.Dashboard.SalesTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The Display tab of the shop user's dashboard and "Save Display". */
public class DisplayTest extends AppTest {
    /**
     * One %s per product in list order, filled with "x" when ticked or "" when not.
     */
    static final String TV = "[Caltefen]|Caltefen 32 inch HD LED TV=%s|Caltefen 43 inch Full HD Smart TV=%s|"
            + "[Voltra]|Voltra 55 inch 4K UHD TV=%s|[Nordik]|Nordik 40 inch Smart TV=%s|";

    @Test
    public void tickedProductsAreSavedAsTheDisplayList() {
        NavigationActivity nav = open(NavigationActivity.class, logIn("9000000002", "shop123"));
        RecyclerView rv = displayTab(nav);
        Spinner spinner = ((View) rv.getParent()).findViewById(R.id.categoryspinner);
        // Loaded state: of this category, only the 43 inch Caltefen set is already ticked.
        waitForRows(rv, String.format(TV, "", "x", "", ""), DisplayTest::rows);
        assertEquals("Television|Refrigerator|Washing Machine|Air Conditioner|", SalesTest.items(spinner));

        // Positions count headers too: 0 is the Caltefen header, 1 and 2 its products, 3 the
        // Voltra header and 4 its product.
        tick(rv, 1);
        tick(rv, 4);
        Button save = nav.findViewById(R.id.save);
        assertEquals("Save Display", save.getText().toString());
        save.performClick();
        waitForToast("Saved Successfully");
        // Reloading shows what the backend stored rather than the check boxes left in the old
        // views; with 2 already ticked, saving 1 and 4 gives x, x, x and blank.
        reload(spinner, rv);
        waitForRows(rv, String.format(TV, "x", "x", "x", ""), DisplayTest::rows);

        // Unticking position 1 and saving again must drop it from the stored list.
        tick(rv, 1);
        int toasts = ShadowToast.shownToastCount();
        save.performClick();
        // The second save shows the same text as the first, so waitForToast could match the old
        // toast; the toast count is compared instead.
        waitFor("second save", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
        reload(spinner, rv);
        waitForRows(rv, String.format(TV, "", "x", "x", ""), DisplayTest::rows);
    }

    /** NavigationActivity.OnDisplay: a product ticked and unticked again is left out of what is sent. */
    @Test
    public void tickThenUntickLeavesTheProductOut() throws Exception {
        NavigationActivity nav = open(NavigationActivity.class, logIn("9000000002", "shop123"));
        RecyclerView rv = displayTab(nav);
        waitForRows(rv, String.format(TV, "", "x", "", ""), DisplayTest::rows);
        tick(rv, 1);
        tick(rv, 4);
        tick(rv, 1);
        // The array is private, so it is read by reflection.
        java.lang.reflect.Field f = NavigationActivity.class.getDeclaredField("displayjsonarray");
        f.setAccessible(true);
        // 1001 was ticked and unticked, so it is absent. 1002 is present though never clicked,
        // coming from the loaded ticked state, and it comes before 1003, which was ticked at
        // position 4.
        assertEquals("[{\"brandid\":\"1\",\"productid\":\"1002\"},{\"brandid\":\"2\",\"productid\":\"1003\"}]",
                ((JSONArray) f.get(nav)).toString());
    }

    /** A failed answer for another category empties the list; one that comes after the screen is left is dropped. */
    @Test
    public void failedAnswerEmptiesTheListAndALateOneIsDropped() throws IOException {
        // The controller is kept so failThenLeave can destroy the screen.
        ActivityController<NavigationActivity> screen = Robolectric.buildActivity(NavigationActivity.class,
                logIn("9000000002", "shop123").setClass(RuntimeEnvironment.getApplication(), NavigationActivity.class)).setup();
        RecyclerView rv = displayTab(screen.get());
        waitForRows(rv, String.format(TV, "", "x", "", ""), DisplayTest::rows);
        SalesTest.failThenLeave(screen, ((View) rv.getParent()).findViewById(R.id.categoryspinner), rv);
    }

    /** DisplayExpandableListAdapter: a row view reused for another product shows that product's flag. */
    @Test
    public void reusedExpandableRowShowsItsOwnFlagAndChangesNoOther() {
        Gson gson = new Gson();
        // Two products of one brand, the first flagged displayed ("1") and the second not ("0").
        ListModel[] products = gson.fromJson("[{\"id\":\"1001\",\"title\":\"Caltefen 32 inch HD LED TV\","
                + "\"display\":\"1\"},{\"id\":\"1002\",\"title\":\"Caltefen 43 inch Full HD Smart TV\",\"display\":\"0\"}]",
                ListModel[].class);
        HashMap<String, List<ListModel>> detail = new HashMap<>();
        detail.put("Caltefen", Arrays.asList(products));
        DisplayExpandableListAdapter adapter = new DisplayExpandableListAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(gson.fromJson("{\"id\":\"1\",\"title\":\"Caltefen\"}", ListModel.class)), detail);
        ExpandableListView list = new ExpandableListView(RuntimeEnvironment.getApplication());
        // The first call inflates a row for product 0; the second reuses that view for product 1,
        // so its check box must show unticked.
        View row = adapter.getChildView(0, 0, false, null, list);
        adapter.getChildView(0, 1, false, row, list);
        assertFalse(((CheckBox) row.findViewById(R.id.checkbox)).isChecked());
        adapter.getChildView(0, 0, false, row, list);
        // Binding the same view back to product 0 must not have written either product's display
        // flag: they stay 1 and 0.
        assertEquals("1|0", products[0].getDisplay() + "|" + products[1].getDisplay());
    }

    private static RecyclerView displayTab(NavigationActivity nav) {
        // Waits for the Display fragment's view before selecting tab 1 of the pager.
        View page = page(nav, DisplayFragment.class);
        ((TabLayout) nav.findViewById(R.id.tab)).getTabAt(1).select();
        return page.findViewById(R.id.rvlist);
    }

    /**
     * Picks category 1 and waits for its adapter, then goes back to category 0; the caller waits
     * for the rows, since the new adapter for category 0 arrives asynchronously.
     */
    private static void reload(Spinner spinner, RecyclerView rv) {
        RecyclerView.Adapter<?> old = rv.getAdapter();
        spinner.setSelection(1);
        waitFor("another category", () -> rv.getAdapter() != old);
        spinner.setSelection(0);
    }

    private static void tick(RecyclerView rv, int position) {
        row(rv, position).itemView.findViewById(R.id.checkbox).performClick();
    }

    /** Brand headers as [name], products as name=x when ticked, name= when not. */
    private static String rows(RecyclerView rv) {
        // null until an adapter exists, which keeps waitForRows waiting; a header row is one whose
        // group_list view is visible.
        if (rv.getAdapter() == null) return null;
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View v = row(rv, i).itemView;
            b.append(v.findViewById(R.id.group_list).getVisibility() == View.VISIBLE
                    ? "[" + ((TextView) v.findViewById(R.id.groupname)).getText() + "]"
                    : ((TextView) v.findViewById(R.id.productname)).getText() + "="
                    + (((CheckBox) v.findViewById(R.id.checkbox)).isChecked() ? "x" : "")).append('|');
        }
        return b.toString();
    }
}
