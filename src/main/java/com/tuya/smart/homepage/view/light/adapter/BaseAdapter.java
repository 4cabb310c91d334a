/*
 * Generic RecyclerView adapter base that holds a backing list and refreshes the whole view on
 * every change. Subclasses supply the view holders and the binding.
 */
package com.tuya.smart.homepage.view.light.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context context;
    protected List<T> data;
    /**
     * Exposed only through getOldDatas; nothing in this class fills it.
     */
    protected List<T> oldDatas;

    public BaseAdapter(Context context) {
        this.context = context;
        this.data = new ArrayList<T>();
        this.oldDatas = new ArrayList<>();
    }

    /**
     * This constructor leaves context and oldDatas null, and addAll then writes into the caller's
     * own list.
     */
    public BaseAdapter(List<T> data) {
        this.data = data;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        // Keeps the reference rather than copying, so later changes made outside reach the adapter
        // without a notify.
        this.data = data;
        notifyDataSetChanged();
    }

    public List<T> getOldDatas() {
        return oldDatas;
    }

    public void addAll(List<T> datas) {
        this.data.addAll(datas);
        // notifyDataSetChanged rebinds every row rather than animating the inserted range.
        notifyDataSetChanged();
    }

    public void addAll(int index, List<T> datas) {
        this.data.addAll(index, datas);
        notifyDataSetChanged();
    }
}
