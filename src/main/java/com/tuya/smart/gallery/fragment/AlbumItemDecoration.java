/*
 * Draws a horizontal divider drawable under each visible row of a RecyclerView, except the row
 * holding the adapter's last item. The drawable comes either from the theme's listDivider
 * attribute or from a drawable resource id. Only onDraw is overridden, so no space is reserved;
 * the divider paints into whatever lies just below each child.
 */
package com.tuya.smart.gallery.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

public class AlbumItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] DIVIDER_ATTRS = {android.R.attr.listDivider};

    private Drawable divider;

    public AlbumItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(DIVIDER_ATTRS);
        divider = a.getDrawable(0);
        // The TypedArray must be recycled once the drawable has been pulled from it.
        a.recycle();
    }

    public AlbumItemDecoration(Context context, int colorId) {
        divider = ContextCompat.getDrawable(context,colorId);
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();

            // For example, a child bottom of 200, a bottom margin of 8 and a 2 px intrinsic height
            // give bounds from 208 to 210, spanning the padded width.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            // Bounds are set for every child, but drawing is skipped for the final adapter
            // position so the list ends without a trailing line.
            if (position != parent.getAdapter().getItemCount() - 1) {
                divider.draw(c);
            }
        }
    }

}
