/*
 * Stand-in for the SearchableSpinner library (gr.escsoft.michaelprimez:searchablespinner), which no
 * registry serves. Written from the app's calls only: setAdapter(ArrayAdapter) and
 * setOnItemSelectedListener. It shows the picked item's text; a tap opens a dialog with a search field
 * that filters the adapter and a list of its items. Picking one shows it, closes the dialog and tells the
 * listener its position in the adapter's full list. A new adapter clears the selection and, if there was
 * one, the listener hears onNothingSelected.
 */
package gr.escsoft.michaelprimez.searchablespinner;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import gr.escsoft.michaelprimez.searchablespinner.interfaces.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class SearchableSpinner extends TextView {

    private ArrayAdapter<?> adapter;
    /** The adapter's items as given, before any filtering. */
    private final List<Object> items = new ArrayList<>();
    private OnItemSelectedListener listener;
    private boolean selected;

    public SearchableSpinner(Context context) {
        this(context, null);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    openDialog();
                }
            }
        });
    }

    public void setAdapter(ArrayAdapter<?> adapter) {
        this.adapter = adapter;
        items.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        setText(null);
        if (selected) {
            selected = false;
            if (listener != null) {
                listener.onNothingSelected();
            }
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private void openDialog() {
        Context context = getContext();
        final Dialog dialog = new Dialog(context);
        EditText search = new EditText(context);
        search.setHint("Search");
        search.setSingleLine(true);
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.addView(search);
        box.addView(list);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = adapter.getItem(position);
                int original = -1;
                for (int i = 0; i < items.size() && original < 0; i++) {
                    if (items.get(i) == item) {
                        original = i;
                    }
                }
                setText(String.valueOf(item));
                selected = true;
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemSelected(view, original, original);
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Restores the adapter's full list for the next opening.
                adapter.getFilter().filter(null);
            }
        });
        dialog.setContentView(box);
        dialog.show();
    }
}
