/*
 * Base row holder that renders an ItemBean through the abstract update and memoises child view
 * lookups by id.
 */
package com.tuya.smart.homepage.view.light.adapter;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.homepage.view.light.bean.ItemBean;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void update(ItemBean data);

    /**
     * Each id reaches findViewById once; the cast is unchecked, so a wrong type fails at the
     * caller.
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

}
