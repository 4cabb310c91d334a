/*
 * Gives every RecyclerView item a gap of spacing pixels on the left, right and bottom, and a top
 * gap only on the item at position 0. With spacing 8, neighbouring items are therefore 8 apart,
 * not 16.
 */
package com.tuya.smart.deviceconfig.base.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacesItemDecoration(int spacing){
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;

        if (parent.getChildPosition(view) == 0)
            outRect.top = spacing;
    }
}
