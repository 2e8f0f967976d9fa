/*
 * Shows distributor rows (store, owner, mobile, credit limit and available limit) and serves as
 * the rows of a PagedLoader. Two holder types share BaseViewHolder: ViewHolder fills a row from
 * the list, and ProgressHolder shows the loading layout and binds nothing. The isLoaderVisible
 * flag and the placeholder at the end of the list change together in addLoading, removeLoading and
 * clear, and getItemViewType relies on the two agreeing.
 */
package com.caltefen.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltefen.Installation.BaseViewHolder;
import com.caltefen.R;
import com.caltefen.ResponseModel.outstandList.OutstandListDatum;
import com.caltefen.Utils.ChangeFont;

import java.util.List;

/**
 * Paged list of distributors with their limits for OutstandListActivity. While the next page
 * loads, an empty OutstandListDatum is the last item and shows as the loading row.
 */
public class OutstandListAdapter extends RecyclerView.Adapter<BaseViewHolder> implements PagedLoader.Rows<OutstandListDatum> {

    private static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_LOADING = 0;
    /**
     * True only while the last list item is the loading placeholder.
     */
    private boolean isLoaderVisible = false;
    private List<OutstandListDatum> list;
    private Context context;

    public class ViewHolder extends BaseViewHolder {
        private TextView store, owner, mobile, credit, available;

        public ViewHolder(View view) {
            super(view);
            store = view.findViewById(R.id.outstand_store);
            owner = view.findViewById(R.id.outstand_owner);
            mobile = view.findViewById(R.id.outstand_mobile);
            credit = view.findViewById(R.id.outstand_credit);
            available = view.findViewById(R.id.outstand_available);
            new ChangeFont().overrideFonts(context, view, 1);
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            // Row data comes straight from the shared list by adapter position; the holder keeps
            // no copy of it.
            OutstandListDatum item = list.get(position);
            store.setText(item.getStore());
            owner.setText(item.getOwner());
            mobile.setText(item.getMobile());
            credit.setText(item.getCreditLmt());
            available.setText(item.getAvlLmt());
        }

        @Override
        protected void clear() {
        }
    }

    public class ProgressHolder extends BaseViewHolder {
        ProgressHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void clear() {
        }
    }

    public OutstandListAdapter(Context context, List<OutstandListDatum> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Zero is the loading type, the value getItemViewType returns for the placeholder.
        if (viewType == VIEW_TYPE_LOADING) {
            return new ProgressHolder(inflater.inflate(R.layout.item_loading, parent, false));
        }
        return new ViewHolder(inflater.inflate(R.layout.list_outstand, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 20 rows and a loader added, the list holds 21 items and only position 20
        // gets the loading type; with the flag off every position is a normal row, even an empty
        // datum.
        return isLoaderVisible && position == list.size() - 1 ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // Counts the placeholder too, so a list holding only the loading row is not empty to
        // PagedLoader.
        return list.size();
    }

    public void addItems(List<OutstandListDatum> items) {
        list.addAll(items);
        // Notifies the whole list rather than the inserted range; the loading row must be removed
        // first, or the new rows are appended after it.
        notifyDataSetChanged();
    }

    public void addLoading() {
        isLoaderVisible = true;
        // The placeholder is an empty datum that is never read as data, because its position takes
        // the loading type while the flag is set.
        list.add(new OutstandListDatum());
        notifyItemInserted(list.size() - 1);
    }

    /** Must follow addLoading: removes the placeholder, which is the last item. */
    public void removeLoading() {
        isLoaderVisible = false;
        // The placeholder is taken to be the last item; without a loader this removes a real row,
        // and on an empty list the position is -1 and remove throws.
        int position = list.size() - 1;
        list.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        // Resets the flag along with the list, so rows added after a reload are not taken for a
        // loader.
        isLoaderVisible = false;
        list.clear();
        notifyDataSetChanged();
    }
}
