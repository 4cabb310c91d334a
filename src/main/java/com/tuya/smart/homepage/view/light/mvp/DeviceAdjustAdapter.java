/*
 * Concrete adapter for the device-adjust list that leaves all binding to the base adapter; its own
 * head and sub item bind hooks do nothing.
 */
package com.tuya.smart.homepage.view.light.mvp;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.homepage.view.light.bean.ItemBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceAdjustAdapter extends SubTypeAdapter {
    @Override
    protected void bindHeadItem(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    protected void bindSubItem(RecyclerView.ViewHolder holder, int position) {

    }

    public DeviceAdjustAdapter(Context context, List<ItemBean> data) {
        super(context, data);
    }

    /**
     * Starts with an empty, mutable list.
     */
    public DeviceAdjustAdapter(Context context) {
        super(context, new ArrayList<>());
    }
}
