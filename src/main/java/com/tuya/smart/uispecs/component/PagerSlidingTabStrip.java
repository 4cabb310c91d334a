/*
 * Draws a line along the bottom edge under the selected tab that the base class returns, after the
 * children have been drawn. By default the line runs from the tab's left edge to its right edge;
 * with width-follow-text it is centred on the tab and as wide as the tab's measured text. styleTab
 * applies the caps and bold flags to a tab, and their setters call the inherited updateIndicator
 * after storing the flag.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.tab.PagerTab;

/**
 * Pager tabs with a line under the tab on screen, as wide as the tab or as its text.
 */
public class PagerSlidingTabStrip extends PagerTab {
    /**
     * Paint for the line, set to the primary color in the constructor; anti-aliasing smooths its
     * edges.
     */
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private boolean allCaps = true;
    private boolean allTabTextBold;
    private boolean indicatorWidthFollowText;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicatorPaint.setColor(ContextCompat.getColor(context, R.color.uispecs_primary_color));
        // The line is 2dp thick, rounded to whole pixels: at density 2.75, 2 × 2.75 = 5.5, which
        // rounds to 6 px.
        indicatorHeight = Math.round(2 * context.getResources().getDisplayMetrics().density);
        // ViewGroups start with the will-not-draw flag set; clearing it makes this view take part
        // in drawing itself.
        setWillNotDraw(false);
    }

    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
        updateIndicator();
    }

    public void setAllTabTextBold(boolean bold) {
        this.allTabTextBold = bold;
        updateIndicator();
    }

    public void setTabIndicatorWidthFollowText(boolean followText) {
        this.indicatorWidthFollowText = followText;
        // Only the drawn width changes, so a redraw is enough.
        invalidate();
    }

    /**
     * Rebuilds the tabs after the pager's pages changed.
     */
    public void notifyDataSetChanged() {
        updateIndicator();
    }

    @Override
    protected void styleTab(TextView tab) {
        tab.setAllCaps(allCaps);
        tab.setTypeface(allTabTextBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        TextView tab = getSelectedTab();
        // With no selected tab there is nothing to mark.
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        if (indicatorWidthFollowText) {
            // Example: a tab from 100 to 300 whose text measures 80 px is centred at 200, so the
            // line runs from 160 to 240.
            float textWidth = tab.getPaint().measureText(String.valueOf(tab.getText()));
            float center = (left + right) / 2f;
            left = center - textWidth / 2f;
            right = center + textWidth / 2f;
        }
        // The line's top is its thickness above the view's bottom edge.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
