/*
 * Abstract base for horizontal swipe handlers bound to one target view and an int offset.
 * Subclasses implement checking, scrolling, touch moves and settling. Each instance creates one
 * Checker in its constructor and keeps it in the protected field.
 */
package com.tuya.smart.uispecs.component.recyclerView.swipe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.OverScroller;

public abstract class SwipeHorizontal {

    protected Checker checker;
    private int offset;
    private View target;

    public SwipeHorizontal(int offset, View target) {
        this.offset = offset;
        this.target = target;
        this.checker = new Checker();
    }

    /**
     * Returns false for plain views and for empty ViewGroups.
     */
    public boolean hasChildren() {
        return target instanceof ViewGroup && ((ViewGroup) target).getChildCount() > 0;
    }

    /**
     * True only when distanceX is 0 and both target width and offset are nonzero. For example,
     * width 200 and offset 1 give -200, so it returns true.
     */
    public boolean canSwipe(int distanceX) {
        return distanceX == 0 && -getTarget().getWidth() * getOffset() != 0;
    }

    public int getOffset() {
        return offset;
    }

    public View getTarget() {
        return target;
    }

    public int getTargetWidth() {
        return target.getWidth();
    }

    public abstract Checker checkSwipe(int currentFingerX, int currentFingerY);

    public abstract void scrollSwipe(OverScroller overScroller, int scrollerCurrentX, int scrollerCurrentY);

    public abstract boolean onTouchMove(int distanceY, float distanceX);

    public abstract void settle(OverScroller overScroller, int startX, int duration);

    public final static class Checker {
        public int x;
        public int y;
        public boolean shouldResetSwipe;
    }
}
