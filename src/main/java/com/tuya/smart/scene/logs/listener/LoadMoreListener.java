/*
 * Scroll listener for a RecyclerView that asks the subclass's loadMore() for more data. It fires
 * when scrolling stops with the last item visible and the last scroll step was downward.
 * setLoading(true) shows a page progress view and calls loadMore(). While loading stays true, no
 * further trigger fires. The subclass must call setLoading(false) once a page arrives, which hides
 * the progress view and allows the next load. setEnable(false) turns off triggering entirely.
 */
package com.tuya.smart.scene.logs.listener;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispecs.component.ProgressUtils;

import java.lang.ref.WeakReference;

public abstract class LoadMoreListener extends RecyclerView.OnScrollListener {

    /**
     * Held weakly so the listener does not keep the page alive. Once the context is gone, no
     * progress view is shown and loadMore() is not called.
     */
    private WeakReference<Context> context;

    // 标记是 正在加载
    private boolean loading = false;

    // 标记是否启用当前的加载更多功能
    private boolean enable = true;

    /**
     * Holds the dy of the most recent onScrolled call. A positive value means the last step
     * scrolled toward the end of the list.
     */
    private int scrollY = 0;

    public LoadMoreListener(WeakReference<Context> context) {
        this.context = context;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        // Repeated calls with the same value do nothing, so loadMore() is not called twice for one
        // load.
        if (loading == this.loading) {
            return;
        }
        if (loading && context.get() != null) {
            ProgressUtils.showLoadViewInPage(context.get());
            // 加载更多
            loadMore();
        } else {
            ProgressUtils.hideLoadingViewInPage();
        }
        this.loading = loading;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Requires a downward last step, so stopping at the bottom after scrolling up does not
            // trigger a load.
            if (scrollY > 0 && enable) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // This cast makes a LinearLayoutManager (or subclass) a precondition; any other
                // manager throws ClassCastException here.
                int lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                // With 15 items, the last index is 14; stopping with item 14 visible starts a load
                // unless one is already running.
                if (lastVisibleItem == (totalItemCount - 1) && !loading) {
                    setLoading(true);
                }
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        this.scrollY = dy;
    }

    public abstract void loadMore();
}
