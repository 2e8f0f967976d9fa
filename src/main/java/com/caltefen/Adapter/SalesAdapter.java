/*
 * Shows SalesModel rows either as a group header with a brand image or as a product row with an
 * editable sales count, and reports counts through EventBus. onCreateViewHolder inflates one
 * layout that holds both parts. onBindViewHolder hides one part based on the item's type, fills
 * the text and image, and posts a ProductSaleEventModel for any stored positive count. A
 * TextWatcher kept on each holder writes typed counts back into the item and posts them, so the
 * model list and event subscribers both follow what the user types.
 */
package com.caltefen.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.caltefen.Model.ProductSaleEventModel;
import com.caltefen.Model.SalesModel;
import com.caltefen.R;
import com.caltefen.Utils.ChangeFont;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SalesAdapter extends RecyclerView.Adapter<SalesAdapter.MyViewHolder> {

    /**
     * Rows are held by reference, so the watcher's setCount calls change these same objects and a
     * later bind of the row shows the typed count.
     */
    private List<SalesModel> list;
    private Context context;

    public SalesAdapter(Context context, ArrayList<SalesModel> list) {
        this.list = list;
        this.context = context;
    }

    /**
     * Non-static, so the constructor can read the adapter's context to load fonts.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView productname, groupname;
        private EditText salescount;
        private LinearLayout groupList, childList;
        private ImageView brandimg;
        /**
         * The watcher most recently attached to salescount; it is kept so the next bind can detach
         * it before attaching one for the new item.
         */
        private TextWatcher watcher;


        public MyViewHolder(final View view) {
            super(view);

            groupList = (LinearLayout) view.findViewById(R.id.group_list);
            groupname = (TextView) view.findViewById(R.id.groupname);
            brandimg = (ImageView) view.findViewById(R.id.brandimg);

            childList = (LinearLayout) view.findViewById(R.id.child_list);
            productname = (TextView) view.findViewById(R.id.productname);
            salescount = (EditText) view.findViewById(R.id.salescount);

            // Fonts are applied once per holder when it is created, not on each bind; groupname is
            // then given the bold face loaded from assets, after the general override.
            ChangeFont changeFont = new ChangeFont();
            changeFont.overrideFonts(context, view, 1);

            Typeface customTypeface = Typeface.createFromAsset(context.getAssets(),"fonts/Montserrat-Bold.ttf");
            groupname.setTypeface(customTypeface);
        }
    }


    @Override
    public SalesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_sales_group, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final SalesModel item = list.get(position);

        // getType() must be non-null. Type "1" is a group row, so the product part is hidden; any
        // other value hides the group part. Both text views get the same name because only one
        // part is shown.
        if (item.getType().equalsIgnoreCase("1")) {
            holder.childList.setVisibility(View.GONE);
        } else {
            holder.groupList.setVisibility(View.GONE);

        }

        holder.groupname.setText(item.getName());

        holder.productname.setText(item.getName());

        // Any exception from the Glide call is swallowed and the image view is left as it was; the
        // same drawable serves as the placeholder while loading and as the image shown on failure.
        try {
            Glide.with(context).load(item.getBrandimg()).
                    apply(new RequestOptions().placeholder(R.drawable.yaralogo).
                            error(R.drawable.yaralogo)).into(holder.brandimg);
        } catch (Exception e){

        }

        // getCount() must hold a parseable integer; a null, empty or non-numeric count throws
        // NumberFormatException here. A positive count, stored or typed, is posted again on every
        // bind; a zero count empties a field that a reused holder may still fill.
        holder.salescount.removeTextChangedListener(holder.watcher);
        if (Integer.parseInt(item.getCount()) > 0) {
            holder.salescount.setText(item.getCount());

            EventBus.getDefault().post(new ProductSaleEventModel(item.getBrandid(), item.getProductid(), item.getCount(), true));

        } else {
            holder.salescount.setText("");
        }


        // Each bind replaces the holder's watcher (removed above), so an edit posts one event, for
        // this item. An existing count set above fires before this watcher is attached, so it
        // does not post twice.
        holder.salescount.addTextChangedListener(holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Clearing the field counts as zero: the item is set to "0" and a zero event is
                // posted, so subscribers see the removal rather than the last value. For example,
                // deleting "12" one character at a time posts "1" and then "0".
                if (!TextUtils.isEmpty(s)) {

                    String typedCount = s.toString();

                    Log.e("salestyping", typedCount);
                    item.setCount(typedCount);

                    EventBus.getDefault().post(new ProductSaleEventModel(item.getBrandid(), item.getProductid(), typedCount, true));

                } else {
                    Log.e("salestyping", "Empty 0");
                    item.setCount("0");
                    EventBus.getDefault().post(new ProductSaleEventModel(item.getBrandid(), item.getProductid(), "0", true));

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns the position itself, so every row has its own view type and a holder is reused only
     * for a row at the same position; onCreateViewHolder ignores the value and always inflates the
     * same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
