/*
 * Grid layout manager whose vertical scrolling can be switched off at runtime: setScrollEnabled
 * stores a flag that canScrollVertically combines with the parent's own answer, so vertical
 * scrolling happens only when both allow it.
 */
package com.tuya.smart.scene.ui.customer.lighting.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class LightingGridLayoutManager extends GridLayoutManager {
    //是否支持滚动
    private boolean scrollEnabled = true;

    public LightingGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public LightingGridLayoutManager(Context context,
                                     int spanCount,
                                     int orientation,
                                     boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public LightingGridLayoutManager(Context context,
                                     AttributeSet attrs,
                                     int defStyleAttr,
                                     int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // The flag starts true, so this behaves like a plain GridLayoutManager until
        // setScrollEnabled(false); horizontal scrolling is not affected.
        return scrollEnabled && super.canScrollVertically();
    }
}
