/*
 * Binds each ReviewModel to a row of store name, review text and date, all shown as the server
 * sent them. The adapter reads the given list on each bind and counts its size, so the list must
 * not be null, and changes appear only after a notify call.
 */
package com.caltefen.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltefen.Model.ReviewModel;
import com.caltefen.R;
import com.caltefen.Utils.ChangeFont;

import java.util.ArrayList;
import java.util.List;

/**
 * The salesman's reviews: store name, review text and date per row.
 */
public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.MyViewHolder> {

    private List<ReviewModel> list;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView store_name, review, date;

        public MyViewHolder(View view) {
            super(view);
            store_name = view.findViewById(R.id.review_store);
            review = view.findViewById(R.id.review_text);
            date = view.findViewById(R.id.review_date);
            // Reads the adapter's context through the inner class; the constructor sets it before
            // any holder is made.
            new ChangeFont().overrideFonts(context, view, 1);
        }
    }

    public ReviewAdapter(Context activity, ArrayList<ReviewModel> list) {
        this.list = list;
        this.context = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_review, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ReviewModel data = list.get(position);
        holder.store_name.setText(data.getStore_name());
        holder.review.setText(data.getReview());
        // The date string is shown as received, without formatting.
        holder.date.setText(data.getDate());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
