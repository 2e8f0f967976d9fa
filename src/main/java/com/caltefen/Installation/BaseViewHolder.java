package com.caltefen.Installation;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A row holder that is cleared before each bind; subclasses fill the row after super.onBind. */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    protected abstract void clear();

    public void onBind(int position) {
        clear();
    }
}
