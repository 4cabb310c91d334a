package com.tuya.smart.uispecs.component.viewHolder;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds a row's child views once and keeps them on the row (for list adapters that reuse rows).
 */
public class ViewHolder {

    private ViewHolder() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View row, int id) {
        SparseArray<View> views = (SparseArray<View>) row.getTag(com.tuya.smart.uispecs.R.id.uispecs_view_holder);
        if (views == null) {
            views = new SparseArray<>();
            row.setTag(com.tuya.smart.uispecs.R.id.uispecs_view_holder, views);
        }
        View child = views.get(id);
        if (child == null) {
            child = row.findViewById(id);
            views.put(id, child);
        }
        return (T) child;
    }
}
