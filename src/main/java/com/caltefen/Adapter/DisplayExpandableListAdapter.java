/*
 * Backs an expandable list in which each group is a header model and each child is a product with
 * a checkbox, used to choose which products are displayed. Groups come from expandableListTitle in
 * order. A group's children are found by looking up the header's title in expandableListDetail, so
 * titles must be unique and must be present as keys. For a header the display field holds the logo
 * image source, while for a child it holds "1" or "0" for checked. Every check change updates that
 * field and posts a ProductDisplayEventModel with the header id and the child id on the default
 * EventBus.
 */
package com.caltefen.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.caltefen.Model.ListModel;
import com.caltefen.Model.ProductDisplayEventModel;
import com.caltefen.R;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DisplayExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<ListModel> expandableListTitle;
    private HashMap<String, List<ListModel>> expandableListDetail;

    public DisplayExpandableListAdapter(Context context, List<ListModel> expandableListTitle,
                                        HashMap<String, List<ListModel>> expandableListDetail) {
        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
    }

    /**
     * Returns the child's title string rather than its model; getChildView casts the result to
     * String.
     */
    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        return this.expandableListDetail.get(this.expandableListTitle.get(listPosition).getTitle())
                .get(expandedListPosition).getTitle();
    }

    /**
     * Ids are unique only within one group, which matches hasStableIds reporting false.
     */
    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        return expandedListPosition;
    }

    @Override
    public View getChildView(final int listPosition, final int expandedListPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final String expandedListText = (String) getChild(listPosition, expandedListPosition);
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.list_display, null);
        }
        TextView expandedListTextView = (TextView) convertView
                .findViewById(R.id.expandedListItem);

        CheckBox checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
        LinearLayout child_list = (LinearLayout) convertView.findViewById(R.id.child_list);

        expandedListTextView.setText(expandedListText);

        String headername = expandableListTitle.get(listPosition).getTitle();
        String headerid = expandableListTitle.get(listPosition).getId();

        // The child's display field must be a numeric string, since parseInt throws
        // NumberFormatException otherwise. A value of 1 checks the box and posts the selection,
        // and this repeats on every redraw, including those caused by notifyDataSetChanged; any
        // other value unchecks it. The previous child's listener is dropped first, so setting
        // the box here does not change that child's flag.
        List<ListModel> modelList = this.expandableListDetail.get(headername);
        String value = modelList.get(expandedListPosition).getDisplay();
        checkbox.setOnCheckedChangeListener(null);
        if (Integer.parseInt(value) == 1) {
            checkbox.setChecked(true);
            EventBus.getDefault().post(new ProductDisplayEventModel(String.valueOf(headerid),
                    modelList.get(expandedListPosition).getId(), true, true));
            Log.e("previousvalue", "prv " + expandedListPosition + " " + value);
        } else {
            checkbox.setChecked(false);
        }

        // The listener is replaced on each call because the row view may be recycled for another
        // child. At event time it reads the header and the child list again from the captured
        // positions, so it acts on whatever data sits at those positions then.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String headername = expandableListTitle.get(listPosition).getTitle();
                String headerid = expandableListTitle.get(listPosition).getId();
                List<ListModel> modelList = expandableListDetail.get(headername);
                if (isChecked) {
                    EventBus.getDefault().post(new ProductDisplayEventModel(String.valueOf(headerid),
                            modelList.get(expandedListPosition).getId(), true, true));
                    modelList.get(expandedListPosition).setDisplay("1");
                } else {
                    EventBus.getDefault().post(new ProductDisplayEventModel(String.valueOf(headerid),
                            modelList.get(expandedListPosition).getId(), true, false));
                    modelList.get(expandedListPosition).setDisplay("0");
                    Log.e("previousvalue", "upd " + expandedListPosition + " " + 0);
                }
                notifyDataSetChanged();
            }
        });

        // Tapping the row flips the checkbox and stores the new flag. Because setChecked fires the
        // checkbox listener above, the event is posted and the list refreshed once from each
        // handler.
        child_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String headername = expandableListTitle.get(listPosition).getTitle();
                String headerid = expandableListTitle.get(listPosition).getId();
                List<ListModel> modelList = expandableListDetail.get(headername);
                if (checkbox.isChecked()) {
                    checkbox.setChecked(false);
                    modelList.get(expandedListPosition).setDisplay("0");
                    Log.e("previousvalue", "upd " + expandedListPosition + " " + 0);
                    EventBus.getDefault().post(new ProductDisplayEventModel(String.valueOf(headerid),
                            modelList.get(expandedListPosition).getId(), true, false));
                } else {
                    checkbox.setChecked(true);
                    modelList.get(expandedListPosition).setDisplay("1");
                    EventBus.getDefault().post(new ProductDisplayEventModel(String.valueOf(headerid),
                            modelList.get(expandedListPosition).getId(), true, true));
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Throws NullPointerException if a header's title is missing from the detail map.
     */
    @Override
    public int getChildrenCount(int listPosition) {
        return this.expandableListDetail.get(this.expandableListTitle.get(listPosition).getTitle())
                .size();
    }

    @Override
    public Object getGroup(int listPosition) {
        return this.expandableListTitle.get(listPosition).getTitle();
    }

    /**
     * Returns the header's display field, which getGroupView hands to Glide as the logo image
     * source.
     */
    public Object getLogo(int listPosition) {
        return this.expandableListTitle.get(listPosition).getDisplay();
    }

    @Override
    public int getGroupCount() {
        return this.expandableListTitle.size();
    }

    @Override
    public long getGroupId(int listPosition) {
        return listPosition;
    }

    @Override
    public View getGroupView(int listPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // Both values come from the header model at this position; a null or failing logo source
        // shows the same bundled drawable that appears while loading.
        String listTitle = (String) getGroup(listPosition);
        String logoUrl = (String) getLogo(listPosition);
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.list_group, null);
        }
        TextView listTitleTextView = (TextView) convertView.findViewById(R.id.listTitle);
        ImageView logoImage = (ImageView) convertView.findViewById(R.id.logo);
        // Forces the title to bold whatever the layout's default style.
        listTitleTextView.setTypeface(null, Typeface.BOLD);
        listTitleTextView.setText(listTitle);

        Glide.with(this.context).load(logoUrl).apply(new RequestOptions()
                .placeholder(R.drawable.yaralogo)
                .error(R.drawable.yaralogo)).into(logoImage);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Children report as selectable so taps reach the list, although the checking itself is
     * handled by the row and checkbox listeners.
     */
    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        return true;
    }
}
