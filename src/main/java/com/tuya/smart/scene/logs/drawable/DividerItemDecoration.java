/*
 * Draws a thin horizontal line below every visible child of a RecyclerView, at a fixed height
 * converted from half a dp. Only the item at adapter position 0 reserves extra space for its line.
 * The lines of other rows are drawn at their bottom edge with no gap reserved.
 */
package com.tuya.smart.scene.logs.drawable;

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
     * Converted once at class load from the application context, so every instance shares the same
     * pixel height.
     */
    private static final int dividerHeight = DensityUtil.dip2px(MicroContext.getApplication(), 0.5f);
    private Paint dividerPaint = new Paint();

    public DividerItemDecoration() {
        dividerPaint.setColor(0x0E181A1C);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // Other positions keep the default zero offsets, so their line starts exactly where the
        // next child begins.
        if (position == 0) {
            outRect.set(0, 0, 0, dividerHeight);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        int size = parent.getChildCount();
        for (int i = 0; i < size; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = parent.getPaddingLeft();
            // Adding translationY makes the line follow rows while they animate; for example,
            // bottom 120, margin 0 and translationY 10.4 give top 130 and bottom 130 plus
            // dividerHeight.
            int top = child.getBottom() + layoutParams.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
            // The line spans the parent's width inside its horizontal padding, independent of the
            // child's own width.
            int right = parent.getWidth() - parent.getPaddingRight();
            int bottom = top + dividerHeight;
            canvas.drawRect(left, top, right, bottom, dividerPaint);
        }
    }
}
