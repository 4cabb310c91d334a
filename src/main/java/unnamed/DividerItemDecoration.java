/*
 * Draws a divider band next to each visible RecyclerView child: below it when orientation is 0, to
 * its right when orientation is 1. The drawable comes from a theme attribute, or from a resource
 * when colorRes is given, and its thickness is dividerHeight. getItemOffsets reserves that
 * thickness under each child, and onDraw paints into the gap before the children themselves are
 * drawn.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[]{16843284};
    private Drawable divider;
    private Paint dividerPaint;
    private int dividerHeight;
    private int orientation;

    public DividerItemDecoration(Context context, int orientation) {
        // Default thickness is 2 px. The colorRes constructor replaces it with the drawable's
        // intrinsic height when the drawable has one.
        this.dividerHeight = 2;
        // Only 0 and 1 are accepted; any other value throws before the theme drawable is read.
        if (orientation != 1 && orientation != 0) {
            throw new IllegalArgumentException("Invalid parameters");
        } else {
            this.orientation = orientation;
            TypedArray a = context.obtainStyledAttributes(ATTRS);
            // getDrawable returns null when the theme does not set the attribute, and the draw
            // loops then skip the drawable.
            this.divider = a.getDrawable(0);
            a.recycle();
        }
    }

    public DividerItemDecoration(Context context, int orientation, int colorRes) {
        this(context, orientation);
        this.divider = ContextCompat.getDrawable(context, colorRes);
        // A drawable with no intrinsic height reports -1 and keeps the 2 px default; a color
        // resource, for example, yields a ColorDrawable reporting -1, so its divider is 2 px
        // thick.
        if (this.divider.getIntrinsicHeight() >= 0) {
            this.dividerHeight = this.divider.getIntrinsicHeight();
        }
    }

    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the bottom offset is set, in both orientations, so each child gets dividerHeight of
        // space below it.
        outRect.set(0, 0, 0, this.dividerHeight);
    }

    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (this.orientation == 1) {
            this.drawHorizontal(c, parent);
        } else {
            this.drawVertical(c, parent);
        }

    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The band starts past the child's bottom margin: a child ending at 100 with
            // bottomMargin 8 and a 2 px divider gets the band from 108 to 110, across the parent's
            // width inside its padding.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + this.dividerHeight;
            if (this.divider != null) {
                this.divider.setBounds(left, top, right, bottom);
                this.divider.draw(c);
            }

            if (this.dividerPaint != null) {
                c.drawRect((float) left, (float) top, (float) right, (float) bottom, this.dividerPaint);
            }
        }

    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Same as drawVertical turned sideways: the band starts past the right margin and
            // spans the parent's height inside its padding.
            int left = child.getRight() + params.rightMargin;
            int right = left + this.dividerHeight;
            if (this.divider != null) {
                this.divider.setBounds(left, top, right, bottom);
                this.divider.draw(c);
            }

            if (this.dividerPaint != null) {
                c.drawRect((float) left, (float) top, (float) right, (float) bottom, this.dividerPaint);
            }
        }

    }
}
