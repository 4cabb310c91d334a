/*
 * Draws a thin light-grey line under every visible RecyclerView child, across the parent's width
 * inside its left and right padding. It reserves room for a line only below the item at adapter
 * position 0.
 */
package com.tuya.smart.homepage.view.light.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.utils.DensityUtil;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Half a dp is converted to pixels once, when the class loads, using the application context.
     * The same value sets both the reserved bottom offset and the drawn line's thickness.
     */
    private static final int dividerHeight = DensityUtil.dip2px(MicroContext.getApplication(), 0.5f);
    private Paint dividerPaint = new Paint();


    public DividerItemDecoration() {
        dividerPaint.setColor(0xfff2f2f2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // Other positions keep the offsets set by super, which are zero, so only the first item is
        // pushed apart from its neighbour.
        if (position == 0) {
            outRect.set(0, 0, 0, dividerHeight);
        }
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            // The line starts below the child's bottom margin and adds its rounded translationY,
            // so it follows items as they slide during animations.
            int top = child.getBottom() + params.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
            int bottom = top + dividerHeight;


            c.drawRect(left, top, right, bottom, dividerPaint);
        }
    }
}
