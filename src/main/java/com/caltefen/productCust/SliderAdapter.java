/*
 * Feeds a SliderView: getCount gives the number of slides, onCreateViewHolder inflates
 * slider_item, and onBindViewHolder puts each slide's image into that view's ImageView.
 */
package com.caltefen.productCust;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.smarteist.autoimageslider.SliderViewAdapter;
import com.caltefen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner slides for ProductCustActivity's SliderView, one drawable per slide, in list order.
 */
public class SliderAdapter extends SliderViewAdapter<SliderAdapter.SliderAdapterVH> {

    private final List<SliderData> sliderDataList;

    /**
     * Keeps the given list itself rather than a copy, so the slides read whatever that list holds
     * later.
     */
    public SliderAdapter(Context context, ArrayList<SliderData> sliderDataArrayList) {
        this.sliderDataList = sliderDataArrayList;
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // Inflates with the parent to get layout params but does not attach the view; the slider
        // adds it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_item, parent, false);
        return new SliderAdapterVH(view);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, int position) {
        // getImage must return a drawable resource id; position runs from 0 to getCount() minus 1.
        viewHolder.imageView.setImageResource(sliderDataList.get(position).getImage());
    }

    @Override
    public int getCount() {
        return sliderDataList.size();
    }

    public static class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
        ImageView imageView;

        /**
         * Looks up slider_image once per holder, so binding does no view search.
         */
        public SliderAdapterVH(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.slider_image);
        }
    }
}
