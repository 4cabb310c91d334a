/*
 * Adds a fixed gap after each RecyclerView item.
 */
package com.tuya.smart.dashboard.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A space (pixels) to the right of each item.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the right side is set, so the last item gets the gap too, and decorated widths
        // include it.
        outRect.right = space;
    }
}
