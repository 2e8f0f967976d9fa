/*
 * Stand-in for the listener of the SearchableSpinner library (gr.escsoft.michaelprimez:searchablespinner),
 * which no registry serves. Written from the app's use only.
 */
package gr.escsoft.michaelprimez.searchablespinner.interfaces;

import android.view.View;

public interface OnItemSelectedListener {

    /** position and id index the adapter's full, unfiltered list. */
    void onItemSelected(View view, int position, long id);

    void onNothingSelected();
}
