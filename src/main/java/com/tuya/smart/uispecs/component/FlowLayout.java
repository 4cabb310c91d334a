/*
 * Lays out child views from a FlowAdapter left to right, wrapping to a new line when a child would
 * pass the right padding. setAdapter hooks a Runnable into the adapter, so every notice from the
 * adapter rebuilds all children. onMeasure and onLayout walk the children with the same wrapping
 * rule: measure finds the widest line and adds up the line heights, and layout places each child
 * at its running x and y. Children always carry MarginLayoutParams, which makes the casts in both
 * passes hold.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.uispecs.component.flowLayout.FlowAdapter;

/**
 * Lays its items out left to right, starting a new line when the next one does not fit. The items
 * come from a FlowAdapter.
 */
public class FlowLayout extends ViewGroup {
    private FlowAdapter adapter;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before the view is rebuilt; populate reads the adapter without a null check.
     */
    public void setAdapter(final FlowAdapter adapter) {
        this.adapter = adapter;
        adapter.setObserver(new Runnable() {
            @Override
            public void run() {
                populate();
            }
        });
        populate();
    }

    /**
     * Every rebuild removes all children and makes a new holder per item, so no views are reused.
     */
    @SuppressWarnings("unchecked")
    private void populate() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            FlowAdapter.ViewHolder holder = adapter.onCreateViewHolder(this);
            adapter.onBindViewHolder(holder, i);
            addView(holder.itemView);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Content width inside the padding, which is the most one line can hold.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With UNSPECIFIED width there is no limit, so every child stays on one line.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Margins are left to measureChildWithMargins, which counts the child's own margins
            // against the space.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The x > 0 check keeps a child wider than the line alone on its own line instead of
            // adding an empty line. For example, with maxWidth 300 and widths 120, 120 and 120,
            // the third child would reach 360, so it wraps; widest is 240, and height is the sum
            // of the two lines' heights.
            if (bounded && x > 0 && x + w > maxWidth) {
                height += lineHeight;
                x = 0;
                lineHeight = 0;
            }
            x += w;
            widest = Math.max(widest, x);
            // A line is as tall as its tallest child, margins included.
            lineHeight = Math.max(lineHeight, h);
        }
        // Adds the last line, which the loop never closes.
        height += lineHeight;
        // resolveSize fits the wanted size to the parent's spec, so an AT_MOST or EXACTLY limit
        // can cut it down.
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The width actually given here is used, so the lines match those of measure when the view
        // gets the width it measured for.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same wrap rule as onMeasure; without it, the children would not land in the lines
            // that were measured.
            if (x > 0 && x + w > maxWidth) {
                y += lineHeight;
                x = 0;
                lineHeight = 0;
            }
            int left = getPaddingLeft() + x + lp.leftMargin;
            int top = getPaddingTop() + y + lp.topMargin;
            // Each child's margins only shift its own frame; its size stays as measured.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Any other params are rejected, so addView turns them into MarginLayoutParams through
        // generateLayoutParams(LayoutParams).
        return p instanceof MarginLayoutParams;
    }
}
