/*
 * Lists the products added to a store order, one card per entry showing category, product name,
 * price and ordered quantity. Deleting is handed off: the row's delete button passes its current
 * adapter position to StoreOrderActivity.updateAddProductAdapter with the action "remove". Changes
 * to the list are therefore made by the activity, not by this adapter.
 */
package com.caltefen.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.caltefen.Model.AddProductModel;
import com.caltefen.R;
import com.caltefen.order.StoreOrderActivity;

import java.util.ArrayList;
import java.util.List;

public class CategoryNameAdapter extends RecyclerView.Adapter<CategoryNameAdapter.MyViewHolder> {

    /**
     * The constructor replaces this with the list it is given and keeps that reference, so the
     * activity's edits show up once it notifies this adapter.
     */
    List<AddProductModel> addProductList = new ArrayList<>();
    Context context;
    /**
     * Holds the position of the last row bound, not of any row the user touched; nothing in this
     * class reads it.
     */
    int index = 0;

    public CategoryNameAdapter(Context context, List<AddProductModel> addProductList) {
        this.context = context;
        this.addProductList = addProductList;
    }

    @Override
    public CategoryNameAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_name_adapter,viewGroup,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryNameAdapter.MyViewHolder myViewHolder, int i) {
        index = i;
        AddProductModel addProductModel = addProductList.get(i);
        myViewHolder.txt_name.setText(addProductModel.getCategory_name());
        myViewHolder.unit.setText(addProductModel.getProduct_name());
        // The price is prefixed with a rupee sign and a dot, so a price of 250 shows as ₹.250.
        myViewHolder.txt_amt.setText("₹." + addProductModel.getPrice());
        myViewHolder.txt_qty.setText("Qty: " + addProductModel.getOrder_qty());

        myViewHolder.delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove the item this row shows, not the last one bound
                int position = myViewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The cast needs the adapter to be created with a StoreOrderActivity as its
                // context; any other context throws ClassCastException on the first delete.
                StoreOrderActivity storeOrderActivity =  (StoreOrderActivity)context;
                storeOrderActivity.updateAddProductAdapter("remove",position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return addProductList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_name,unit,txt_amt,txt_qty;
        CardView cardView;
        LinearLayout delBtn;

        public MyViewHolder(View itemView) {
            super(itemView);
            cardView   = itemView.findViewById(R.id.cardView);
            txt_name   = itemView.findViewById(R.id.txt_name);
            unit   = itemView.findViewById(R.id.unit);
            txt_amt   = itemView.findViewById(R.id.txt_amt);
            txt_qty   = itemView.findViewById(R.id.txt_qty);
            delBtn   = itemView.findViewById(R.id.delBtn);
        }
    }
}
