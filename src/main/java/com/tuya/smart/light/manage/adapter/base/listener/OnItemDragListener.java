/*
 * Callback contract for drag-to-reorder in a RecyclerView, reporting the start, each move between
 * adapter positions, and the end, with the affected view holders and positions.
 */
package com.tuya.smart.light.manage.adapter.base.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemDragListener {
    //start drag item
    void onItemDragStart(RecyclerView.ViewHolder holder, int pos);

    //moving
    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    //end drag
    void onItemDragEnd(RecyclerView.ViewHolder holder, int pos);
}
