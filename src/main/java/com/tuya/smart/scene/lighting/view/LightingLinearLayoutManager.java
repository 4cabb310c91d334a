/*
 * Linear layout manager whose vertical scrolling can be switched off at runtime, while the base
 * class still decides whether the orientation allows it.
 */
package com.tuya.smart.scene.lighting.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class LightingLinearLayoutManager extends LinearLayoutManager {

    private boolean scrollEnabled = true;

    public LightingLinearLayoutManager(Context context) {
        super(context);
    }

    public LightingLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * This four-argument signature is the one RecyclerView uses when it creates a layout manager
     * named in XML.
     */
    public LightingLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Takes effect the next time RecyclerView asks canScrollVertically; it does not stop a scroll
     * already in progress.
     */
    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        //Similarly you can customize "canScrollHorizontally()" for managing horizontal scroll
        return scrollEnabled && super.canScrollVertically();
    }
}
