/*
 * Extends the support SwipeRefreshLayout, whose pull-down runs the refresh listener. On each
 * ACTION_UP it also fires the load-more listener when the finger moved up by more than the touch
 * slop and the content cannot scroll further down. scrollingContent decides which view is asked
 * about scrolling: a pager's current page when its adapter is an ISwipeContent, else the target
 * view. The refreshing and loading-more states can be cleared after their complete-delay instead
 * of at once.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.uispecs.component.swipetoloadlayout.ISwipeContent;

/**
 * Pull down to refresh, pull up at the end to load more. The target view (or, for a pager whose
 * adapter is an ISwipeContent, its current page) decides whether a pull scrolls it or reloads.
 * The indicators stay for the complete-delay after the page says it is done.
 */
public class SwipeToLoadLayout extends SwipeRefreshLayout {
    private View target;
    private int refreshCompleteDelay;
    private int loadMoreCompleteDelay;
    private boolean loadMoreEnabled = true;
    /**
     * Set when load-more fires, so further pulls do nothing until setLoadingMore(false) takes
     * effect.
     */
    private boolean loadingMore;
    private com.tuya.smart.uispecs.component.swipetoloadlayout.OnLoadMoreListener loadMoreListener;
    private final int touchSlop;
    /**
     * Y of the last ACTION_DOWN, compared on ACTION_UP to tell how far the finger moved.
     */
    private float downY;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Smallest move the system counts as a drag; shorter upward moves do not trigger
        // load-more.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTargetView(View target) {
        this.target = target;
    }

    public void setOnRefreshListener(final com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener listener) {
        super.setOnRefreshListener(listener == null ? null : new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    public void setOnLoadMoreListener(com.tuya.smart.uispecs.component.swipetoloadlayout.OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public void setRefreshCompleteDelayDuration(int delayMillis) {
        this.refreshCompleteDelay = delayMillis;
    }

    public void setLoadMoreCompleteDelayDuration(int delayMillis) {
        this.loadMoreCompleteDelay = delayMillis;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setLoadingMore(boolean loading) {
        // Starting to load, or a delay of 0 or less, applies at once; only clearing is delayed.
        if (loading || loadMoreCompleteDelay <= 0) {
            loadingMore = loading;
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingMore = false;
                }
            }, loadMoreCompleteDelay);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Turning refresh on, having no delay, or not refreshing now passes straight to the base
        // class; only ending an active refresh waits.
        if (refreshing || refreshCompleteDelay <= 0 || !isRefreshing()) {
            super.setRefreshing(refreshing);
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Calls the base setter directly, so the delay is not applied a second time.
                    SwipeToLoadLayout.super.setRefreshing(false);
                }
            }, refreshCompleteDelay);
        }
    }

    private View scrollingContent() {
        // For a pager whose adapter is an ISwipeContent, its current page is asked; if that page
        // is null, the pager itself is used.
        if (target instanceof ViewPager && ((ViewPager) target).getAdapter() instanceof ISwipeContent) {
            View content = ((ISwipeContent) ((ViewPager) target).getAdapter()).getCurrentContent();
            if (content != null) {
                return content;
            }
        }
        return target;
    }

    @Override
    public boolean canChildScrollUp() {
        View content = scrollingContent();
        // With no target set, the base class's own check is used.
        return content != null ? content.canScrollVertically(-1) : super.canChildScrollUp();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                View content = scrollingContent();
                // Example: down at y 500 and up at 450 with a slop of 24 gives 50 > 24, an upward
                // pull; it fires only if the content cannot scroll down any more. loadingMore is
                // set before the call so the next pull does not fire again.
                if (loadMoreEnabled && !loadingMore && loadMoreListener != null && downY - ev.getY() > touchSlop
                        && content != null && !content.canScrollVertically(1)) {
                    loadingMore = true;
                    loadMoreListener.onLoadMore();
                }
                break;
            default:
                break;
        }
        // Every event still reaches the base class, so pull-to-refresh keeps working.
        return super.dispatchTouchEvent(ev);
    }
}
