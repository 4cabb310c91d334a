/*
 * Gives each RecyclerView item half of spacing on its left and right, topSpacing above it and
 * nothing below.
 */
package com.tuya.smart.homepage.view.light.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DevMultiDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int topSpacing;

    public DevMultiDecoration(int topSpacing, int spacing) {
        this.spacing = spacing;
        this.topSpacing = topSpacing;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        // Neighbouring halves add up: spacing 16 puts 8 + 8 = 16 pixels between items, but integer
        // division makes spacing 15 give 7 + 7 = 14.
        outRect.left = spacing / 2;
        outRect.right = spacing / 2;
        if (position == 0 || position == 1) {
            outRect.top = topSpacing;
        } else {
            outRect.top = topSpacing;
        }
        outRect.bottom = 0;

    }
}
