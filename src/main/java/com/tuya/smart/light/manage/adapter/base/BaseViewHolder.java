package com.tuya.smart.light.manage.adapter.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one row of the manage lists.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
