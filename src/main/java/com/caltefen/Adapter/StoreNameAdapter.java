/*
 * Shows a paged list of store names using the same loading-row scheme as ServiceAdapter: a
 * placeholder item plus a flag make the last row a spinner until removeLoading is called. Each
 * normal row shows the store name, and tapping it hands the store name and distributor id back to
 * the hosting StoreNameActivity through updateAdapter. Pages must be added in order: addLoading,
 * then removeLoading, then addItems, so that the placeholder stays last.
 */
package com.caltefen.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.caltefen.Installation.BaseViewHolder;
import com.caltefen.R;
import com.caltefen.ResponseModel.category.StoreNameDatum;
import com.caltefen.order.StoreNameActivity;

import java.util.List;

public class StoreNameAdapter extends RecyclerView.Adapter<BaseViewHolder> implements PagedLoader.Rows<StoreNameDatum> {

    private static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_LOADING = 0;
    /** Kept per adapter, so a list left loading by a closed screen marks no row of a new one. */
    private boolean isLoaderVisible = false;
    /**
     * Held by reference, so addItems, addLoading and clear change the caller's list as well.
     */
    private List<StoreNameDatum> list;
    private Context context;

    public class ViewHolder extends BaseViewHolder {


        private TextView store_name_val, store_name_desc;
        private CardView cardview;

        public ViewHolder(View view) {
            super(view);

            cardview = (CardView) view.findViewById(R.id.card);

            store_name_val = (TextView) view.findViewById(R.id.store_name_val);

        }


        @Override
        public void onBind(int position) {
            super.onBind(position);

            StoreNameDatum store = list.get(position);

            store_name_val.setText(store.getStore());


            // The adapter's context must be a StoreNameActivity, or the cast throws
            // ClassCastException when the row is tapped; the listener uses the store captured for
            // this row at bind time.
            cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((StoreNameActivity) context).updateAdapter(store.getStore(), store.getDistributorId());
                }
            });
        }

        @Override
        protected void clear() {

        }
    }

    public class ProgressHolder extends BaseViewHolder {
        ProgressHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void clear() {

        }
    }

    private String type = "";

    public StoreNameAdapter(Context context, List<StoreNameDatum> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = null;

        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                baseViewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.store_name_adapter, parent, false));
                break;
            case VIEW_TYPE_LOADING:
                baseViewHolder = new ProgressHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
                break;

            default:
                break;
        }

        return baseViewHolder;
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.onBind(position);

    }

    @Override
    public int getItemViewType(int position) {

        // For example, 15 stores plus the placeholder give a size of 16, so position 15 renders as
        // the spinner and positions 0 to 14 render as stores.
        if (isLoaderVisible) {
            return position == list.size() - 1 ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL;
        } else {
            return VIEW_TYPE_NORMAL;
        }
    }

    @Override
    public int getItemCount() {
        // A null list reads as empty here, while every method that changes the list needs it to be
        // non-null.
        return list == null ? 0 : list.size();
    }

    public void addItems(List<StoreNameDatum> postItems) {
        list.addAll(postItems);
        notifyDataSetChanged();
    }

    public void addLoading() {
        isLoaderVisible = true;
        // A blank StoreNameDatum fills the last slot; getItemViewType keeps it from being bound as
        // a store.
        list.add(new StoreNameDatum());
        notifyItemInserted(list.size() - 1);
    }

    public void removeLoading() {
        isLoaderVisible = false;
        // This should follow addLoading: on an empty list the position is -1 and getItem throws.
        // Clearing the flag first lets the new last row bind as a normal store.
        int position = list.size() - 1;
        StoreNameDatum item = getItem(position);
        if (item != null) {
            list.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Resets the loader flag as well, so a list refilled after clearing does not show its last
     * store as a spinner.
     */
    public void clear() {
        isLoaderVisible = false;
        list.clear();
        notifyDataSetChanged();
    }

    StoreNameDatum getItem(int position) {
        return list.get(position);
    }
}
