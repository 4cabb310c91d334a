/*
 * Draws solid dividers, red and 40 pixels thick, between the items of a RecyclerView.
 * getItemOffsets reserves a gap after each item, below it in vertical lists and to its right
 * otherwise, and onDraw paints a bar of the same thickness into that gap. Both methods read the
 * same orientation and size, so the painted bars line up with the reserved space.
 */
package com.tuya.smart.family.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LinearDividerDecoration extends RecyclerView.ItemDecoration {
    private Paint paint;
    /**
     * Thickness in pixels, used for both the reserved gap and the painted bar.
     */
    private int dividerSize = 40;
    private int dividerColor = Color.RED;
    private int orientation;

    public LinearDividerDecoration(int orientation) {
        this.orientation = orientation;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == RecyclerView.VERTICAL) {
            // Any orientation other than VERTICAL is treated as horizontal.
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Saving and restoring keeps the canvas state unchanged for drawing that follows.
        c.save();
        int childCount = parent.getChildCount();

        for (int index = 0; index < childCount; index++) {
            View child = parent.getChildAt(index);
            // Draws a full-width bar under each child in vertical lists. For
            // example, a child whose bottom is 200 gets a bar from 200 to 240.
            // Otherwise draws a full-height bar to the right of each child.
            if (orientation == RecyclerView.VERTICAL) {
                int left = 0;
                int right = parent.getWidth();
                c.drawRect(left, child.getBottom(), right, child.getBottom() + dividerSize, paint);
            } else {
                c.drawRect(child.getRight(), 0, child.getRight() + dividerSize, parent.getHeight(), paint);
            }
        }
        c.restore();
    }
}
