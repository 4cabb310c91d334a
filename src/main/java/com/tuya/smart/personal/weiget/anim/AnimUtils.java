/*
 * Shows or hides a view, either at once or with a 200 ms alpha fade. A null view is ignored.
 */
package com.tuya.smart.personal.weiget.anim;

import android.view.View;

/**
 * Shows or hides a view, fading when asked.
 */
public final class AnimUtils {
    private AnimUtils() {
    }

    public static void showVisibility(final View view, final boolean visible, boolean anim) {
        if (view == null) {
            return;
        }
        // Without animation alpha goes back to 1, so a view left half faded by an earlier fade
        // shows fully.
        if (!anim) {
            view.setAlpha(1f);
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
            return;
        }
        // The view must stay visible while it fades. It starts at alpha 0 to appear or 1 to
        // disappear, and only becomes GONE in the end action.
        view.setVisibility(View.VISIBLE);
        view.setAlpha(visible ? 0f : 1f);
        view.animate().alpha(visible ? 1f : 0f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }).start();
    }
}
