/*
 * Callback contract for swipe gestures on RecyclerView items, covering the start, each movement
 * frame with a Canvas and x/y offsets, completion, and resetting the item's view.
 */
package com.tuya.smart.light.manage.adapter.base.listener;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemSwipeListener {

    //start swipe item
    void onItemSwipeStart(RecyclerView.ViewHolder holder, int pos);

    //moving
    void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive);

    //swipe end
    void onItemSwiped(RecyclerView.ViewHolder holder, int pos);

    void clearView(RecyclerView.ViewHolder holder, int pos);
}
