/*
 * Watches each global layout of a root view's tree and tells registered listeners when the soft
 * keyboard appears or goes away. The constructor registers the instance as the layout listener, so
 * every layout pass runs onGlobalLayout. That method compares the window's visible frame with the
 * root height and fires an event only when the opened flag flips, so repeated layouts in the same
 * state stay silent.
 */
package com.tuya.smart.scene.base.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when the soft keyboard opens or closes over the given root view: the
 * keyboard counts as open while it hides more than a quarter of the root's height.
 */
public class SoftKeyBroadManager implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    /**
     * Copy-on-write, so a listener may add or remove listeners while being notified without
     * disturbing the loop.
     */
    private final List<SoftKeyboardStateListener> listeners = new CopyOnWriteArrayList<>();
    private final View rootView;
    private boolean opened;

    public SoftKeyBroadManager(View rootView) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        // Height the visible frame leaves uncovered. For example, a 2000 px root with a 1200 px
        // visible frame gives 800, which is above the 500 px quarter, so the keyboard counts as
        // open.
        int hidden = rootView.getRootView().getHeight() - visible.height();
        if (!opened && hidden > rootView.getRootView().getHeight() / 4) {
            opened = true;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardOpened(hidden);
            }
        } else if (opened && hidden <= rootView.getRootView().getHeight() / 4) {
            opened = false;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }

    public void removeSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.remove(listener);
    }
}
