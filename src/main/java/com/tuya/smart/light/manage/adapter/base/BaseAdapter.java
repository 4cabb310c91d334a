package com.tuya.smart.light.manage.adapter.base;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter base of the manage pages: the rows (dataList) and the context they are shown in.
 */
public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    protected List<T> dataList = new ArrayList<>();

    public BaseAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Shows the given rows in place of the old ones; the list is kept by reference.
     */
    public void setData(List<T> data) {
        this.dataList = data;
        notifyDataSetChanged();
    }
}
