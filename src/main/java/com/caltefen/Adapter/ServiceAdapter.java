/*
 * Shows a paged list of service calls, with a loading row at the end while more calls are fetched.
 * onCreateViewHolder picks a ViewHolder or a ProgressHolder by view type, and onBindViewHolder
 * hands the position to that holder's own onBind. Paging needs a set order of calls: addLoading
 * appends a placeholder and turns on the loader flag so the last row renders as a spinner,
 * removeLoading drops it, and then addItems appends the next page; clear resets both. Tapping a
 * row opens the completed-call details for a "Success" call, or resets the saved part preferences
 * and opens the completion screen for any other status.
 */
package com.caltefen.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.caltefen.Installation.BaseViewHolder;
import com.caltefen.Installation.InstallationCompleteActivity;
import com.caltefen.Installation.SearchCompleteDetailActivity;
import com.caltefen.R;
import com.caltefen.ResponseModel.Service.Servicelist;
import com.caltefen.Utils.Var;

import java.util.List;

public class ServiceAdapter extends RecyclerView.Adapter<BaseViewHolder> implements PagedLoader.Rows<Servicelist> {

    private static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_LOADING = 0;
    /**
     * Each list has its own flag, so a loader shown in one list leaves getItemViewType of the
     * others as it was.
     */
    public boolean isLoaderVisible = false;
    /**
     * The same list object the constructor received, changed in place by addItems, addLoading,
     * removeLoading and clear.
     */
    private List<Servicelist> list;
    private Context context;

    public class ViewHolder extends BaseViewHolder {


        private TextView shopname, employeename, date, address, status, mobilenumber, problem;
        private TextView call_id;
        private CardView cardview;

        public ViewHolder(View view) {
            super(view);

            shopname = (TextView) view.findViewById(R.id.shopname);
            employeename = (TextView) view.findViewById(R.id.employeename);
            address = (TextView) view.findViewById(R.id.address);
            mobilenumber = (TextView) view.findViewById(R.id.mobilenumber);
            problem = (TextView) view.findViewById(R.id.problem);
            status = (TextView) view.findViewById(R.id.status);
            date = (TextView) view.findViewById(R.id.date);
            cardview = (CardView) view.findViewById(R.id.cardview);
            call_id = (TextView) view.findViewById(R.id.call_id);

        }


        @Override
        public void onBind(int position) {
            super.onBind(position);

            // serviceModel is captured by the click listener below, which reads its status and ids
            // when the row is tapped.
            Servicelist serviceModel = list.get(position);

            employeename.setText(serviceModel.getAssEmpName());
            shopname.setText(serviceModel.getCustomerName());
            date.setText(serviceModel.getServiceDate());
            address.setText(serviceModel.getAddress());
            mobilenumber.setText(serviceModel.getMobilenumber());
            problem.setText(serviceModel.getServiceDesp());
            call_id.setText(serviceModel.getCallId());

            status.setText(serviceModel.getStatus());


            // The status is matched exactly and is case-sensitive; "Success" is green, "Cancel
            // Request" and "Cancel" are red, and every other value, including an unlisted one such
            // as "pending", uses colorPrimary.
            if ("Pending".equals(serviceModel.getStatus())) {
                status.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            } else if ("Re-appointment".equals(serviceModel.getStatus())) {
                status.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            } else if ("Part Pending".equals(serviceModel.getStatus())) {
                status.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            } else if ("Success".equals(serviceModel.getStatus())) {
                status.setTextColor(context.getResources().getColor(R.color.darkgreen));
            } else if ("Cancel Request".equals(serviceModel.getStatus())) {
                status.setTextColor(context.getResources().getColor(R.color.red));
            } else if ("Cancel".equals(serviceModel.getStatus())) {
                status.setTextColor(context.getResources().getColor(R.color.red));
            } else {
                status.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            }


            cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getStatus() must be non-null at tap time; only an exact "Success" opens the
                    // details screen, and the whole record goes along as the "search_detail"
                    // extra.
                    if (serviceModel.getStatus().equals("Success")) {
                        Intent i = new Intent(context, SearchCompleteDetailActivity.class);
                        i.putExtra("search_detail", serviceModel);
                        context.startActivity(i);
                    } else {

                        // Before the completion screen opens, partcode and partdesc in "PREF" are
                        // emptied and "which" is set to "1". commit writes these values
                        // synchronously before startActivity runs.
                        Var.share = context.getApplicationContext().getSharedPreferences("PREF", Context.MODE_PRIVATE);
                        Var.editor = Var.share.edit();
                        Var.editor.putString("partcode", "");
                        Var.editor.putString("partdesc", "");
                        Var.editor.putString("which", "1");
                        Var.editor.commit();

                        Intent intent = new Intent(context, InstallationCompleteActivity.class);
                        intent.putExtra("service_id", serviceModel.getServiceId());
                        intent.putExtra("call_id", serviceModel.getCallId());
                        intent.putExtra("call_id", serviceModel.getCallId());
                        context.startActivity(intent);

                    }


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

    public ServiceAdapter(Context context, List<Servicelist> list, String type) {
        this.list = list;
        this.context = context;
        this.type = type;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = null;

        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                baseViewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_service, parent, false));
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

        // Only the last position becomes a loading row while the flag is on. For example, 20 calls
        // plus the placeholder from addLoading give a size of 21, so position 20 is the spinner
        // and positions 0 to 19 are normal.
        if (isLoaderVisible) {
            return position == list.size() - 1 ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL;
        } else {
            return VIEW_TYPE_NORMAL;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty here, but addItems, addLoading, removeLoading and clear all
        // need a non-null list.
        return list == null ? 0 : list.size();
    }

    public void addItems(List<Servicelist> postItems) {
        list.addAll(postItems);
        notifyDataSetChanged();
    }

    public void addLoading() {
        isLoaderVisible = true;
        // The placeholder is a blank Servicelist; it is never bound as a call, because
        // getItemViewType makes its row a loading row.
        list.add(new Servicelist());
        notifyItemInserted(list.size() - 1);
    }

    public void removeLoading() {
        isLoaderVisible = false;
        // This should follow addLoading: on an empty list the position is -1 and getItem throws.
        // The flag is cleared first so the row that becomes last binds as a normal call.
        int position = list.size() - 1;
        Servicelist item = getItem(position);
        if (item != null) {
            list.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Also empties the caller's list, since it is the same object.
     */
    public void clear() {
        isLoaderVisible = false;
        list.clear();
        notifyDataSetChanged();
    }

    Servicelist getItem(int position) {
        return list.get(position);
    }
}
