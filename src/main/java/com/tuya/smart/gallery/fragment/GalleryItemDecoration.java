/*
 * Sets per-cell spacing for a grid RecyclerView with spanCount columns, splitting the horizontal
 * gap between neighbours so every column gets equal total width. With includeEdge the outer edges
 * also get a full spacing; without it only inner gaps exist and the last item gets extra bottom
 * space. Only getItemOffsets is overridden, so nothing is drawn.
 */
package com.tuya.smart.gallery.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GalleryItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private int lastBottomSpacing;
    private boolean includeEdge;
    private Paint paint;

    public GalleryItemDecoration(int spanCount, int spacing, int lastBottomSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.lastBottomSpacing = lastBottomSpacing;

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int sum = parent.getAdapter().getItemCount();
        // Assumes adapter positions fill rows in order, one cell per span.
        int column = position % spanCount;
        if (includeEdge) {
            // With spanCount 3 and spacing 30 the left/right offsets are 30/10, 20/20 and 10/30:
            // 40 px per cell, with 30 px at each edge and between cells.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // With spanCount 3 and spacing 30 the left/right offsets are 0/20, 10/10 and 20/0: 20
            // px per cell, 30 px between cells and none at the edges.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // The first row gets no top gap; later rows take the spacing above them.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
            // Only the very last item gets the extra lastBottomSpacing, not the whole last row.
            if (position == sum - 1) {
                outRect.bottom = lastBottomSpacing + spacing;
            } else {
                outRect.bottom = 0;
            }
        }

    }
}
