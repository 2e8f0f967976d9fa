/*
 * Fills each promotion grid cell from a ProductModel: the name, the price with a rupee sign in
 * front, and the image that Glide loads from the product's image URL. Tapping the card starts
 * PromotionProductActivity for that product. The list is read by position on every bind and its
 * size is the item count, so it must not be null.
 */
package com.caltefen.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.caltefen.Model.ProductModel;
import com.caltefen.Promotion.PromotionProductActivity;
import com.caltefen.R;
import com.caltefen.Utils.ChangeFont;

import java.util.ArrayList;
import java.util.List;

/**
 * Promotion grid cell: product image, name and price. A tap opens PromotionProductActivity with
 * the extras it reads, "product_id" and "product_name".
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.MyViewHolder> {

    private List<ProductModel> list;
    /**
     * Used by Glide, by the font override in each holder and to start the product activity on a
     * tap.
     */
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView product_image;
        private TextView product_name, product_price;
        private View card;

        public MyViewHolder(View view) {
            super(view);
            card = view.findViewById(R.id.promo_product_card);
            product_image = view.findViewById(R.id.promo_product_image);
            product_name = view.findViewById(R.id.promo_product_name);
            product_price = view.findViewById(R.id.promo_product_price);
            new ChangeFont().overrideFonts(context, view, 1);
        }
    }

    public ProductAdapter(Context activity, ArrayList<ProductModel> list) {
        this.list = list;
        this.context = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_product, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final ProductModel data = list.get(position);
        holder.product_name.setText(data.getProduct_name());
        holder.product_price.setText("₹" + data.getProduct_price());
        // The same drawable stands in while the image loads and when the load fails, so a bad or
        // missing URL still shows a picture; Glide ties the request to this context.
        Glide.with(context).load(data.getProduct_img()).apply(new RequestOptions()
                .placeholder(R.drawable.yaralogo)
                .error(R.drawable.yaralogo)).into(holder.product_image);

        // The listener is set again on every bind, so a recycled card opens the product it now
        // shows; data is the final local captured for this position.
        holder.card.setOnClickListener(v -> {
            Intent intent = new Intent(context, PromotionProductActivity.class);
            intent.putExtra("product_id", data.getProduct_id());
            intent.putExtra("product_name", data.getProduct_name());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
