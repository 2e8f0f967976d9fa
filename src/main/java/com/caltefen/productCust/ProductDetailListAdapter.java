/*
 * Supplies a fixed list of ten product cards for a RecyclerView. No data list backs it, so every
 * row is the same inflated layout. Tapping a card opens AddQuantityActivity, and each card carries
 * a wish-list toggle made of two layouts, only one of them visible at a time.
 */
package com.caltefen.productCust;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.caltefen.R;
import com.caltefen.Utils.ChangeFont;

public class ProductDetailListAdapter extends RecyclerView.Adapter<ProductDetailListAdapter.MyViewHolder> {

    private Context context;
    /**
     * The context is used to start activities from card clicks and to apply fonts. It should be an
     * Activity, because startActivity here adds no new-task flag.
     */
    public ProductDetailListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ProductDetailListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.product_detail_list_adapter , parent, false);
        ProductDetailListAdapter.MyViewHolder viewHolder = new ProductDetailListAdapter.MyViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ProductDetailListAdapter.MyViewHolder holder, int position) {
        // Listeners are set on every bind, replacing those from an earlier bind of the same
        // holder.
        holder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,AddQuantityActivity.class);
                context.startActivity(intent);
            }
        });

        // Tapping the visible wish-list view hides it and shows the other one, and the second
        // listener reverses this. The state lives only in the views' visibility.
        holder.lin_wish_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.lin_wish_list_add.setVisibility(View.VISIBLE);
                holder.lin_wish_list.setVisibility(View.GONE);
            }
        });

        holder.lin_wish_list_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.lin_wish_list_add.setVisibility(View.GONE);
                holder.lin_wish_list.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public int getItemCount() {
        return 10;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a recycled holder is only reused for the same
        // position and its wish-list visibility stays with that row.
        return (position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView product_icon;
        private TextView productName;
        private CardView cardview;
        private LinearLayout lin_wish_list_add,lin_wish_list;

        public MyViewHolder(View itemView) {
            super(itemView);

            product_icon = itemView.findViewById(R.id.product_icon);
            productName = itemView.findViewById(R.id.product_name);
            cardview = itemView.findViewById(R.id.product_item_card);
            lin_wish_list_add = itemView.findViewById(R.id.lin_wish_list_add);
            lin_wish_list = itemView.findViewById(R.id.lin_wish_list);

            ChangeFont changeFont = new ChangeFont();
            changeFont.overrideFonts(ProductDetailListAdapter.this.context,itemView,1);
        }
    }
}
