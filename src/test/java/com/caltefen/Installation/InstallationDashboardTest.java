package com.caltefen.Installation;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.caltefen.Adapter.ServiceAdapter;
import com.caltefen.AppTest;
import com.caltefen.R;
import com.caltefen.ResponseModel.Service.Servicelist;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The technician's dashboard, the completed-call search and the call detail. */
public class InstallationDashboardTest extends AppTest {

    @Test
    public void technicianSeesCallsCountsAndOpensThem() {
        Intent next = logIn("9000000003", "tech123");
        assertEquals(InstallationDashboardActivity.class.getName(), next.getComponent().getClassName());
        InstallationDashboardActivity dash = open(InstallationDashboardActivity.class, next);
        RecyclerView rv = dash.findViewById(R.id.service_recycler);
        waitForAllCalls(rv);

        // counts from the server match the listed statuses
        waitFor("the counts", () -> "12".equals(text(dash, R.id.count_total)));
        assertEquals("12", text(dash, R.id.count_total));
        assertEquals("7", text(dash, R.id.count_pending));
        assertEquals("2", text(dash, R.id.count_success));
        assertEquals("1", text(dash, R.id.count_part_pending));
        assertEquals("1", text(dash, R.id.count_re_appointment));
        assertEquals("1", text(dash, R.id.count_cancel_request));

        // statuses coloured as ServiceAdapter says: 5001 Pending, 5010 Success, 5012 Cancel Request
        assertEquals("Pending", statusOf(rv, 0).getText().toString());
        assertEquals(ContextCompat.getColor(dash, R.color.colorPrimary), statusOf(rv, 0).getCurrentTextColor());
        assertEquals("Success", statusOf(rv, 9).getText().toString());
        assertEquals(ContextCompat.getColor(dash, R.color.darkgreen), statusOf(rv, 9).getCurrentTextColor());
        assertEquals("Cancel Request", statusOf(rv, 11).getText().toString());
        assertEquals(ContextCompat.getColor(dash, R.color.red), statusOf(rv, 11).getCurrentTextColor());

        // a pending call opens the completion screen for that call
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardview).performClick();
        Intent complete = shadowOf(dash).getNextStartedActivity();
        assertEquals(InstallationCompleteActivity.class.getName(), complete.getComponent().getClassName());
        assertEquals("5001", complete.getStringExtra("service_id"));
        assertEquals("CL24001", complete.getStringExtra("call_id"));

        // a finished call opens the detail with its values
        rv.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.cardview).performClick();
        SearchCompleteDetailActivity detail = open(SearchCompleteDetailActivity.class, shadowOf(dash).getNextStartedActivity());
        assertDetail(detail, "CL24010", "Jayasree Pillai", "18 Hill View, Kalamassery", "9846000010",
                "Fridge installation", "02-05-2024");

        // the search lists a completed call by its customer's name; its row opens the same detail
        RecyclerView results = dash.findViewById(R.id.search_recycler);
        search(dash, "Kiran");
        waitFor("a search result", () -> results.getAdapter().getItemCount() == 1);
        layout(results);
        results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.com_calls_detail).performClick();
        detail = open(SearchCompleteDetailActivity.class, shadowOf(dash).getNextStartedActivity());
        assertDetail(detail, "CL24011", "Kiran Mohan", "2 Canal Road, Thevara", "9846000011",
                "TV wall mount and tuning", "03-05-2024");

        // a search that matches nothing lists nothing
        search(dash, "Nobody");
        waitForToast("No Record Found");
        assertEquals(0, results.getAdapter().getItemCount());
    }

    /**
     * The loading row: page one ends with it, page two replaces it. A return to the screen while
     * page two is on its way starts over without duplicates or a stale loader.
     */
    @Test
    public void loadingRowIsReplacedAndAReloadStartsClean() {
        Intent next = logIn("9000000003", "tech123");
        ActivityController<InstallationDashboardActivity> controller =
                Robolectric.buildActivity(InstallationDashboardActivity.class, next).setup();
        RecyclerView rv = controller.get().findViewById(R.id.service_recycler);
        RecyclerView.Adapter<?> adapter = rv.getAdapter();
        waitFor("page one", () -> adapter.getItemCount() == 11);
        assertEquals(0, adapter.getItemViewType(10));
        assertEquals(1, adapter.getItemViewType(9));

        layout(rv); // the loading row comes into view: page two is asked for
        controller.pause().resume(); // back on the screen before page two arrives
        waitForAllCalls(rv);
        List<Servicelist> rows = rowsOf(controller.get());
        Set<String> ids = new HashSet<>();
        for (Servicelist row : rows) {
            assertNotNull("a loading row left in the list", row.getCallId());
            ids.add(row.getCallId());
        }
        assertEquals(12, ids.size());
        assertFalse(((ServiceAdapter) adapter).isLoaderVisible);
        assertEquals(1, adapter.getItemViewType(11));
    }

    /** Lays the list out tall, which also asks for the next page once the loading row shows. */
    private static void waitForAllCalls(RecyclerView rv) {
        waitFor("both pages of calls", () -> {
            layout(rv);
            return rv.getAdapter().getItemCount() == 12 && !((ServiceAdapter) rv.getAdapter()).isLoaderVisible;
        });
        layout(rv);
    }

    static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 20000);
    }

    private static List<Servicelist> rowsOf(InstallationDashboardActivity dash) {
        return dash.serviceList;
    }

    private static TextView statusOf(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.status);
    }

    private static void search(InstallationDashboardActivity dash, String text) {
        ((EditText) dash.findViewById(R.id.search)).setText(text);
        dash.findViewById(R.id.search_btn).performClick();
    }

    private static void assertDetail(SearchCompleteDetailActivity detail, String callId, String customer,
                                     String address, String mobile, String problem, String date) {
        assertEquals(callId, text(detail, R.id.detail_call_id));
        assertEquals(customer, text(detail, R.id.detail_customer));
        assertEquals(address, text(detail, R.id.detail_address));
        assertEquals(mobile, text(detail, R.id.detail_mobile));
        assertEquals(problem, text(detail, R.id.detail_problem));
        assertEquals(date, text(detail, R.id.detail_service_date));
        assertEquals("Success", text(detail, R.id.detail_status));
    }
}
