/*
 * Opens the outstanding list from the shop user's drawer and checks paging and search. The first
 * page shows ten rows plus a loading row, and the test checks the first distributor's fields. The
 * second page adds two rows, and search is checked for one match and for none. View type 0 marks
 * the loading row and type 1 a data row; adapter counts show when each page has arrived.
 */
package com.caltefen.order;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.caltefen.AppTest;
import com.caltefen.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Job: outstanding list of distributors; 12 seeded distributors, 10 a page. */
public class OutstandListTest extends AppTest {

    @Test
    public void listsDistributorsWithLimitsPagedAndSearchable() {
        OutstandListActivity list = open(OutstandListActivity.class, fromDrawer("9000000002", "shop123", R.id.outstand));
        RecyclerView rv = list.findViewById(R.id.outstand_recycler);
        waitFor("first page", () -> rv.getAdapter().getItemCount() > 0);
        // Ten data rows plus the trailing loading row make eleven.
        assertEquals(11, rv.getAdapter().getItemCount());
        assertEquals(0, rv.getAdapter().getItemViewType(10));
        View first = row(rv, 0).itemView;  // the layout also shows the loading row: page two is asked for
        assertEquals("Anand Distributors", text(first, R.id.outstand_store));
        assertEquals("Anand Menon", text(first, R.id.outstand_owner));
        assertEquals("9447000001", text(first, R.id.outstand_mobile));
        assertEquals("500000", text(first, R.id.outstand_credit));
        assertEquals("380000", text(first, R.id.outstand_available));

        // Twelve distributors in all: the two on page two take the place of the loading row.
        waitFor("second page", () -> rv.getAdapter().getItemCount() == 12);
        assertEquals("Lotus Trade Links", text(row(rv, 11).itemView, R.id.outstand_store));
        assertEquals(1, rv.getAdapter().getItemViewType(11));

        ((EditText) list.findViewById(R.id.search)).setText("Bharat");
        waitFor("one match", () -> rv.getAdapter().getItemCount() == 1);
        assertEquals("Bharat Agencies", text(row(rv, 0).itemView, R.id.outstand_store));
        assertEquals("50000", text(row(rv, 0).itemView, R.id.outstand_available));

        ((EditText) list.findViewById(R.id.search)).setText("no such distributor");
        waitForText(list, "No Record Found");
        // With no match, the list shows the empty text and the adapter holds no rows.
        assertEquals(0, rv.getAdapter().getItemCount());
    }
}
