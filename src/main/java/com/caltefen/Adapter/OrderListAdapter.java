/*
 * Shows a paged list of orders, with a loading row at the end while the next page is fetched. The
 * loading row is an empty OrderListResData: addLoading appends it, removeLoading takes it out, and
 * getItemViewType renders the last item as a spinner only while isLoaderVisible is set. The calls
 * must run in the order addLoading, fetch, removeLoading, then addItems. Adding items while the
 * placeholder is still in the list would leave it mid-list, where it binds as an empty order row.
 * Tapping an order opens OrderListDetailsActivity with the order passed as a Parcelable.
 */
package com.caltefen.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.caltefen.Installation.BaseViewHolder;
import com.caltefen.R;
import com.caltefen.ResponseModel.orderList.OrderListResData;
import com.caltefen.orderList.OrderListDetailsActivity;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private List<OrderListResData> list;
    private Context context;
    private String type = "";
    private static final int VIEW_TYPE_LOADING = 0;
    private static final int VIEW_TYPE_NORMAL = 1;
    /** Kept per adapter, so a list left loading by a closed screen marks no row of a new one. */
    private boolean isLoaderVisible = false;

    public OrderListAdapter(Context activity, List<OrderListResData> list) {
        this.list = list;
        this.context = activity;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two types that getItemViewType returns reach here, so the null branch is not
        // taken.
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.order_list_adapter, parent, false));
            case VIEW_TYPE_LOADING:
                return new ProgressHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public int getItemViewType(int position) {
        if (isLoaderVisible) {
            return position == list.size() - 1 ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL;
        } else {
            return VIEW_TYPE_NORMAL;
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows; the other methods read the list directly and need it to
        // be non-null.
        return list == null ? 0 : list.size();
    }

    public void addItems(List<OrderListResData> items) {
        list.addAll(items);
        notifyDataSetChanged();
    }

    public void addLoading() {
        isLoaderVisible = true;
        list.add(new OrderListResData());
        notifyItemInserted(list.size() - 1);
    }

    /**
     * Must follow addLoading. On an empty list getItem throws IndexOutOfBoundsException; otherwise
     * this removes whatever is last, skipping only a null element.
     */
    public void removeLoading() {
        isLoaderVisible = false;
        int position = list.size() - 1;
        OrderListResData item = getItem(position);
        if (item != null) {
            list.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        isLoaderVisible = false;
        list.clear();
        notifyDataSetChanged();
    }

    OrderListResData getItem(int position) {
        return list.get(position);
    }

    public class ViewHolder extends BaseViewHolder {


        private TextView shopname, employeename, address, con_name, order_no, date,call_id;
        private CardView cardview;

        public ViewHolder(View view) {
            super(view);

            shopname = view.findViewById(R.id.shopname);
            employeename = view.findViewById(R.id.employeename);
            address = view.findViewById(R.id.address);
            con_name = view.findViewById(R.id.con_name);
            order_no = view.findViewById(R.id.order_no);
            date = view.findViewById(R.id.date);
            cardview = view.findViewById(R.id.cardview);
            call_id = view.findViewById(R.id.call_id);

        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            // Reads from the adapter's list at the position passed to onBind, and the model is
            // captured as final so a click opens the order bound here.
            final OrderListResData order = list.get(position);

            employeename.setText(order.getEmpName());
            shopname.setText(order.getStoreName());
            date.setText(order.getDate());
            address.setText(order.getAddress());
            order_no.setText(order.getOrderNo());
            con_name.setText(order.getContactName());

            cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderListDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    // The order is stored in the extras under the key "order".
                    bundle.putParcelable("order", order);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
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

}
