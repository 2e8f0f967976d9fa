/*
 * Binds each OrderDetail of one order to a row showing product name, quantity and price with a
 * rupee sign in front. The adapter keeps the list it is given and reads it on every bind, so
 * changes to that list show only after a notify call on this adapter.
 */
package com.caltefen.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltefen.R;
import com.caltefen.ResponseModel.orderList.OrderDetail;
import com.caltefen.Utils.ChangeFont;

import java.util.List;

/**
 * The lines of one order: product, quantity and price.
 */
public class OrderListProductAdapter extends RecyclerView.Adapter<OrderListProductAdapter.MyViewHolder> {

    private List<OrderDetail> list;
    /**
     * Used only for the font override in each holder; rows are inflated with the parent's context.
     */
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView product_name, qty, price;

        public MyViewHolder(View view) {
            super(view);
            product_name = view.findViewById(R.id.order_product_name);
            qty = view.findViewById(R.id.order_product_qty);
            price = view.findViewById(R.id.order_product_price);
            // MyViewHolder is an inner class, so this reads the adapter's context, which the
            // constructor sets before any holder is created.
            new ChangeFont().overrideFonts(context, view, 1);
        }
    }

    public OrderListProductAdapter(Context activity, List<OrderDetail> list) {
        this.list = list;
        this.context = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_order_product, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        OrderDetail data = list.get(position);
        holder.product_name.setText(data.getProductName());
        holder.qty.setText(data.getQty());
        holder.price.setText("₹" + data.getPrice());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows here instead of throwing.
        return list == null ? 0 : list.size();
    }
}
