/*
 * Couples a collapsing app bar with a list and a swipe refresh control. It tracks whether the bar
 * is fully open, collapsed or in between, and fades the bar and toolbar backgrounds while the bar
 * moves. Pull-to-refresh is allowed only when the bar is open and the list is at its top. It also
 * installs a custom app bar behaviour whose drag check reads the same state. The caller must
 * register the listener from getOnScrollListener on the list to get idle-state updates.
 */
package com.tuya.smart.homepage.view.light.manager;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.tuya.smart.homepage.view.base.manager.AppBarLayoutOverScrollViewBehavior;
import com.tuya.smart.homepage.view.light.R;

public class SwipeSlideManager {

    private Toolbar toolbar;

    private AppBarLayout appBarLayout;

    private View rootView;

    private OnSwipeRefreshEnable swipeRefreshEnable;

    private OnListStatusListener listStatusListener;

    /**
     * Starts as OPEN; written only by the offset listener and read by the scroll listener and the
     * drag callback.
     */
    private SlideState state = SlideState.OPEN;

    public SwipeSlideManager(View rootView, AppBarLayout appBarLayout, OnSwipeRefreshEnable swipeRefreshEnable , OnListStatusListener listStatusListener){
        this.appBarLayout = appBarLayout;
        this.swipeRefreshEnable = swipeRefreshEnable;
        this.rootView = rootView;
        this.listStatusListener = listStatusListener;
        // The toolbar is found before initAppBar so it is set before any offset callback recolors
        // it.
        this.toolbar = this.rootView.findViewById(R.id.toolbar_top_view);

        initAppBar();
        // dragCallback is a field initializer, so it is already set when this runs in the
        // constructor body.
        initAppBarBehavior();
    }

    public RecyclerView.OnScrollListener getOnScrollListener(){
        return scrollListener;
    }

    private void initAppBar(){
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // offset runs from 0 when fully expanded to minus the scroll range when collapsed,
                // so abs is how much of the bar still shows; a scroll range of 0 gives abs 0,
                // which the first branch treats as OPEN.
                int abs = appBarLayout.getTotalScrollRange() + offset;
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                appBarLayout.setBackgroundColor(rootView.getResources().getColor(R.color.transparent));
                toolbar.setBackgroundColor(rootView.getResources().getColor(R.color.transparent));
                if (abs >= appBarLayout.getTotalScrollRange()) {
                    state = SlideState.OPEN;
                } else if (abs == 0) {
                    state = SlideState.CLOSE;
                    appBarLayout.setBackgroundColor(rootView.getResources().getColor(R.color.transparent));
                    toolbar.setBackgroundResource(R.color.transparent);
                } else {
                    state = SlideState.ING;
                    // Alpha grows as the bar collapses: with a range of 200 and offset -50, abs is
                    // 150 and alpha is 50 / 200 * 255 = 63.75, cast to 63.
                    float alpha = (float) (totalScrollRange - abs) / appBarLayout.getTotalScrollRange() * 255.0F;
                    appBarLayout.setBackgroundColor(rootView.getResources().getColor(R.color.transparent));
                    appBarLayout.getBackground().setAlpha((int) alpha);
                    toolbar.setBackgroundColor(rootView.getResources().getColor(R.color.transparent));
                    toolbar.getBackground().setAlpha((int) alpha);
                }
                // Refresh stays off while the bar is moving or collapsed, or while the list is
                // scrolled away from its top.
                swipeRefreshEnable.enable(state == SlideState.OPEN && listStatusListener.isOnTop());
            }
        });
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Acts only when the list has stopped at its very top; refresh is then enabled just if
            // the bar is OPEN, and other idle positions leave it unchanged.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.computeVerticalScrollOffset() <= 0) {
                swipeRefreshEnable.enable(state == SlideState.OPEN);
            }
        }
    };

    private AppBarLayoutOverScrollViewBehavior.DragCallback dragCallback = new AppBarLayoutOverScrollViewBehavior.DragCallback() {
        @Override
        public boolean canDrag() {
            // While collapsed, dragging the bar is allowed only if the list is at its top, so a
            // list scrolled down keeps its own gestures.
            boolean canDrag = false;
            switch (state) {
                case OPEN:
                case ING:
                    canDrag = true;
                    break;
                case CLOSE:
                    if (listStatusListener.isOnTop()) {
                        canDrag = true;
                    }
                    break;
            }
            return canDrag;
        }
    };

    private void initAppBarBehavior() {
        // The cast requires the app bar's layout params to be CoordinatorLayout ones; otherwise a
        // ClassCastException is thrown.
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppBarLayoutOverScrollViewBehavior appBarLayoutBehavior = new AppBarLayoutOverScrollViewBehavior(appBarLayout.getContext(), null, dragCallback);
        lp.setBehavior(appBarLayoutBehavior);
        appBarLayout.setLayoutParams(lp);
    }

    public interface OnListStatusListener{

        boolean isOnBottom();

        boolean isOnTop();

    }

    public interface OnSwipeRefreshEnable{
        void enable(boolean enable);
    }

    enum SlideState{
        OPEN, CLOSE, ING
    }

}
