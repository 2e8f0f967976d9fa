/*
 * Lists completed service calls, showing the call id, service description, customer name and
 * service date of each one. Tapping a row opens SearchCompleteDetailActivity with that row's
 * record under the "search_detail" extra.
 */
package com.caltefen.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltefen.Installation.SearchCompleteDetailActivity;
import com.caltefen.R;
import com.caltefen.ResponseModel.Service.CallCompletedSearchData;

import java.util.List;

public class SearchCompleteDetailsAdapter  extends RecyclerView.Adapter<SearchCompleteDetailsAdapter.MyViewHolder> {

    List<CallCompletedSearchData> list;

    private Context context;
    public SearchCompleteDetailsAdapter(Context context, List<CallCompletedSearchData> list) {
        this.list = list;
        this.context = context;
    }

    /**
     * Static, so it holds no reference to the adapter; views are looked up once here and reused on
     * every bind.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView call_id,product_name,cust_name,service_date,cust_address;
        private LinearLayout com_calls_detail;


        public MyViewHolder(View view) {
            super(view);

            call_id = (TextView) view.findViewById(R.id.call_id);
            product_name = (TextView) view.findViewById(R.id.product_name);
            cust_name = (TextView) view.findViewById(R.id.cust_name);
            service_date = (TextView) view.findViewById(R.id.service_date);

            com_calls_detail = (LinearLayout) view.findViewById(R.id.com_calls_detail);

        }
    }

    @Override
    public SearchCompleteDetailsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_complete_detail, parent, false);
        return new SearchCompleteDetailsAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {


        // item is final so the click listener below captures this row's record; each bind sets a
        // new listener, which replaces the one left from the holder's previous row.
        final CallCompletedSearchData item = list.get(position);

        holder.call_id.setText(item.getCallId());
        holder.product_name.setText(item.getServiceDesp());
        holder.cust_name.setText(item.getCustomerName());
        holder.service_date.setText(item.getServiceDate());

        holder.com_calls_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, SearchCompleteDetailActivity.class);
                // The record must be Serializable or Parcelable for this putExtra overload to
                // apply; the receiving activity reads it back by the same "search_detail" key.
                i.putExtra("search_detail", item);
                context.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Each position is its own view type, so holders are reused only at the same position;
     * onCreateViewHolder inflates the same layout whatever the type.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
