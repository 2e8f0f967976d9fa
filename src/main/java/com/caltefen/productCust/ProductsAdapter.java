/*
 * Feeds the category grid with five fixed entries: for positions 0 to 4 it loads a local drawable
 * through Glide and sets a display name, and any card click opens ProductDetailListActivity. The
 * item count of 5 and the if-else chain in onBindViewHolder must change together, since a position
 * without a branch gets no image or name. Placeholders come from a color list through a random
 * pick.
 */
package com.caltefen.productCust;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.caltefen.R;
import com.caltefen.Utils.ChangeFont;

import java.util.Random;

public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.MyViewHolder>{

    /**
     * Placeholder colors. With one entry every pick returns this orange drawable, and the same
     * instance is shared by all rows.
     */
    private ColorDrawable[] vibrantLightColorList = {new ColorDrawable(Color.parseColor("#ff6600"))};
    private Context context;
    public ProductsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ProductsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.product_adapter , parent, false);
        ProductsAdapter.MyViewHolder viewHolder = new ProductsAdapter.MyViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ProductsAdapter.MyViewHolder holder, int position) {
        // Every card opens the same detail list whatever its position; no category is passed in
        // the Intent.
        holder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,ProductDetailListActivity.class);
                context.startActivity(intent);
            }
        });
        if (position == 0)
        {
            // The placeholder color shows until Glide has loaded the drawable into the icon.
            Glide.with(context)
                    .load(R.drawable.tv_icon)
                    .placeholder(getRandomDrawbleColor())
                    .into(holder.product_icon);

            holder.productName.setText("Television");
        }
        else if (position ==1)
        {
            Glide.with(context)
                    .load(R.drawable.machine)
                    .placeholder(getRandomDrawbleColor())
                    .into(holder.product_icon);

            holder.productName.setText("Washing Machine");
        }
        else if (position ==2)
        {
            Glide.with(context)
                    .load(R.drawable.fridge)
                    .placeholder(getRandomDrawbleColor())
                    .into(holder.product_icon);

            holder.productName.setText("Refrigerator");
        }
        else if (position ==3)
        {
            Glide.with(context)
                    .load(R.drawable.music_system)
                    .placeholder(getRandomDrawbleColor())
                    .into(holder.product_icon);

            holder.productName.setText("Music System");
        }
        else if (position ==4)
        {
            Glide.with(context)
                    .load(R.drawable.air_conditioner)
                    .placeholder(getRandomDrawbleColor())
                    .into(holder.product_icon);

            holder.productName.setText("Air Conditioner");
        }

    }

    /**
     * Picks a uniform random index below the list length, so with one color nextInt(1) is always
     * 0. A new Random is made on each call.
     */
    public ColorDrawable getRandomDrawbleColor() {
        Random random = new Random();
        int mIndex = random.nextInt(vibrantLightColorList.length);
        return vibrantLightColorList[mIndex];
    }

    @Override
    public int getItemCount() {
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type, so a holder is only reused for
        // the position it was made for.
        return (position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView product_icon;
        private TextView productName;
        private CardView cardview;

        public MyViewHolder(View itemView) {
            super(itemView);

            product_icon = itemView.findViewById(R.id.product_icon);
            productName = itemView.findViewById(R.id.product_name);
            cardview = itemView.findViewById(R.id.product_card);

            ChangeFont changeFont = new ChangeFont();
            // Fonts are applied once per holder when it is created, not on each bind.
            changeFont.overrideFonts(ProductsAdapter.this.context,itemView,1);
        }
    }
}
