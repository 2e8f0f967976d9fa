/*
 * Stand-in for the SliderViewAdapter of the Auto Image Slider library (com.smarteist:autoimageslider),
 * which no registry serves. Written from the app's use only: an adapter with getCount,
 * onCreateViewHolder and onBindViewHolder, whose holders carry their itemView.
 */
package com.smarteist.autoimageslider;

import android.view.View;
import android.view.ViewGroup;

public abstract class SliderViewAdapter<VH extends SliderViewAdapter.ViewHolder> {

    public abstract int getCount();

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(VH viewHolder, int position);

    public static abstract class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
