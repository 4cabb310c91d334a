package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * A pager scroller that can be switched to a short scroll, for jumps over several pages.
 */
public class XScroller extends Scroller {
    public static final int FAST_DURATION = 100;
    private boolean fastScroll;

    public XScroller(Context context) {
        super(context, new DecelerateInterpolator());
    }

    public void setFastScroll(boolean fastScroll) {
        this.fastScroll = fastScroll;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, fastScroll ? FAST_DURATION : duration);
    }
}
