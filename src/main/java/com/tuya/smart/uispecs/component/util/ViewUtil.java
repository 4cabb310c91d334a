package com.tuya.smart.uispecs.component.util;

import android.os.SystemClock;
import android.view.View;

/**
 * View helpers.
 */
public class ViewUtil {
    /**
     * Clicks closer together than this are taken as one.
     */
    public static final long REPEAT_INTERVAL = 500;

    private ViewUtil() {
    }

    /**
     * Sets a click listener that ignores a second click within REPEAT_INTERVAL ms of the last one
     * it passed on (so a double tap does not confirm or open twice).
     */
    public static void preventRepeatedClick(View view, final View.OnClickListener listener) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            private long last = -REPEAT_INTERVAL;

            @Override
            public void onClick(View v) {
                long now = SystemClock.uptimeMillis();
                if (now - last < REPEAT_INTERVAL) {
                    return;
                }
                last = now;
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
