/*
 * Shows a flat list that mixes group rows and product rows with checkboxes, used to choose which
 * products are on display. Each checked state lives in the DisplayModel. Every change is published
 * as a ProductDisplayEventModel on the default EventBus, carrying the brand id, the product id and
 * the new state in the last flag, and so is every bind of a row that is already checked. After
 * each change the whole list is rebound through notifyDataSetChanged.
 */
package com.caltefen.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.caltefen.Model.DisplayModel;
import com.caltefen.Model.ProductDisplayEventModel;
import com.caltefen.R;
import com.caltefen.Utils.ChangeFont;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DisplayAdapter extends RecyclerView.Adapter<DisplayAdapter.MyViewHolder> {

    private List<DisplayModel> list;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkbox;
        private TextView groupname, productname;
        private ImageView brandimg;
        private LinearLayout groupList, childList;

        public MyViewHolder(View view) {
            super(view);

            groupList = view.findViewById(R.id.group_list);
            groupname = view.findViewById(R.id.groupname);
            brandimg = view.findViewById(R.id.brandimg);
            childList = view.findViewById(R.id.child_list);
            productname = view.findViewById(R.id.productname);
            checkbox = view.findViewById(R.id.checkbox);

            ChangeFont changeFont = new ChangeFont();
            changeFont.overrideFonts(context, view, 1);

            // Applied after overrideFonts, so the group name keeps the bold asset font whatever
            // that call set; the font file is loaded again for every holder created.
            Typeface fontnew = Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf");
            groupname.setTypeface(fontnew);

        }
    }

    public DisplayAdapter(Context context, ArrayList<DisplayModel> list) {
        this.list = list;
        this.context = context;
    }

    /**
     * Because the view type equals the position, a holder is only rebound to the same position,
     * which is why the visibility below is only ever hidden and never restored.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_display_group, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        DisplayModel data = list.get(position);

        // Type "1" marks a group row and hides the product part; any other value hides the group
        // part, so each row shows one of the two layouts from the same inflated view.
        if (data.getType().equalsIgnoreCase("1")) {
            holder.childList.setVisibility(View.GONE);
        } else {
            holder.groupList.setVisibility(View.GONE);
        }
        holder.groupname.setText(data.getName());
        holder.productname.setText(data.getName());

        // A checked row posts its selection on every bind, including the rebinds that
        // notifyDataSetChanged triggers, so subscribers can get the same selection many times; an
        // unchecked row posts nothing here.
        if (data.isIschecked()) {
            holder.checkbox.setChecked(true);
            EventBus.getDefault().post(new ProductDisplayEventModel(data.getBrandid(), data.getProductid(), true, true));
        }
        // Any exception while starting the image load is ignored, leaving the image view as it
        // was.
        try {
            Glide.with(context).load(data.getBrandimg()).apply(new RequestOptions()
                    .placeholder(R.drawable.yaralogo)
                    .error(R.drawable.yaralogo)).into(holder.brandimg);
        } catch (Exception e) {

        }

        // Tapping the product row flips both the model and the checkbox. The setChecked call also
        // fires the checkbox listener below, which finds the model already set and does nothing,
        // so one tap posts the event once and rebinds the list once.
        holder.childList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.checkbox.isChecked()) {
                    data.setIschecked(false);
                    holder.checkbox.setChecked(false);
                    EventBus.getDefault().post(new ProductDisplayEventModel(data.getBrandid(), data.getProductid(), true, false));
                } else {
                    data.setIschecked(true);
                    holder.checkbox.setChecked(true);
                    EventBus.getDefault().post(new ProductDisplayEventModel(data.getBrandid(), data.getProductid(), true, true));
                }
                notifyDataSetChanged();
            }
        });

        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == data.isIschecked()) return;
                if (isChecked) {
                    EventBus.getDefault().post(new ProductDisplayEventModel(data.getBrandid(), data.getProductid(), true, true));
                    data.setIschecked(true);
                } else {
                    data.setIschecked(false);
                    EventBus.getDefault().post(new ProductDisplayEventModel(data.getBrandid(), data.getProductid(), true, false));
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
