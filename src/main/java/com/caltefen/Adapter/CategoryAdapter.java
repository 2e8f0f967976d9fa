/*
 * Shows categories as rows of icons with names, loading each icon from the category's image
 * source. The same built-in drawable is shown while loading and when the load fails. Tapping an
 * icon does not navigate anywhere here; it publishes a CategoryEventModel carrying the category id
 * on the default EventBus, and the reaction is left to whatever subscriber is registered.
 */
package com.caltefen.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.caltefen.Model.CategoryEventModel;
import com.caltefen.Model.CategoryModel;
import com.caltefen.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {

    private List<CategoryModel> list;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView categotyName;
        private ImageView categoryIcon;

        public MyViewHolder(View view) {
            super(view);
            categoryIcon = (ImageView) view.findViewById(R.id.category_icon);
            categotyName = (TextView) view.findViewById(R.id.categoty_name);
        }

    }

    public CategoryAdapter(Context activity, ArrayList<CategoryModel> list) {
        this.list = list;
        this.context = activity;
    }

    /**
     * Each position gets its own view type, so holders are never shared between positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_category, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final CategoryModel data = list.get(position);
        holder.categotyName.setText(data.getCategoryname());
        Glide.with(context).load(data.getCategory_image()).apply(new RequestOptions()
                .placeholder(R.drawable.yara)
                .error(R.drawable.yara)).into(holder.categoryIcon);

        // Only the icon reacts to taps, not the name. The lambda captures this row's model, so the
        // id sent is the id of the category bound here.
        holder.categoryIcon.setOnClickListener(v -> {
            EventBus.getDefault().post(new CategoryEventModel(data.getCategoryid(), true));
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
