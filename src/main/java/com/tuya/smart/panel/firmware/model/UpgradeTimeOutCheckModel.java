/*
 * Polls once a second on the given handler's thread. start() stamps the time and schedules check,
 * setProgressTime() moves the stamp forward on each progress report, and cancel() or onDestroy()
 * stop the polling. The timeout message is sent at most once per start(), because check clears
 * running before it sends.
 */
package com.tuya.smart.panel.firmware.model;

import android.content.Context;
import android.os.Handler;

/**
 * Watches a running upgrade: when no progress came for {@value #TIMEOUT_MS} ms, the handler gets
 * message {@value #MSG_TIMEOUT}.
 */
public class UpgradeTimeOutCheckModel {
    public static final int MSG_TIMEOUT = 16;
    public static final long TIMEOUT_MS = 60_000;
    private static final long CHECK_MS = 1_000;

    private final Handler handler;
    private long progressTime;
    private boolean running;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            // This guard stops a check that is already running after cancel() from scheduling
            // itself again.
            if (!running) {
                return;
            }
            // For example, with start() at t=0 and no progress, the check near t=60s sends the
            // timeout. If progress came at t=30s, the deadline moves to t=90s.
            if (System.currentTimeMillis() - progressTime >= TIMEOUT_MS) {
                running = false;
                handler.sendEmptyMessage(MSG_TIMEOUT);
            } else {
                handler.postDelayed(this, CHECK_MS);
            }
        }
    };

    public UpgradeTimeOutCheckModel(Context context, Handler handler) {
        this.handler = handler;
    }

    /** Starts watching (again), counting from now. */
    public void start() {
        // Removing the pending check first keeps a restart from leaving two polling chains on the
        // handler.
        handler.removeCallbacks(check);
        running = true;
        progressTime = System.currentTimeMillis();
        handler.postDelayed(check, CHECK_MS);
    }

    /** Progress came now. */
    public void setProgressTime() {
        progressTime = System.currentTimeMillis();
    }

    public void cancel() {
        running = false;
        handler.removeCallbacks(check);
    }

    public void onDestroy() {
        cancel();
    }
}
