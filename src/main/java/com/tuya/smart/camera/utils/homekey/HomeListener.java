/*
 * Detects Home, Recent apps and long-Home presses by listening for the system's
 * close-system-dialogs broadcast and reading its "reason" extra. The constructor builds the filter
 * and the receiver, startListen registers them on the given context, and stopListen unregisters
 * them. The KeyFun set through setInterface gets one callback for each recognised reason.
 */
package com.tuya.smart.camera.utils.homekey;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tuya.smart.android.common.utils.L;

public class HomeListener {
    public static final String TAG = "HomeListener";
    public Context mContext;
    public IntentFilter mHomeBtnIntentFilter = null;
    public HomeKeyReceiver mHomeBtnReceiver = null;
    public KeyFun mKeyFun;

    public HomeListener(Context context) {
        mContext = context;
        mHomeBtnIntentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mHomeBtnReceiver = new HomeKeyReceiver();
    }

    public void startListen() {
        if (mContext != null) {
            mContext.registerReceiver(mHomeBtnReceiver, mHomeBtnIntentFilter);
        } else {
            L.d(TAG, "mContext is null and startListen fail");
        }
    }

    public void stopListen() {
        if (mContext != null) {
            // Android throws IllegalArgumentException when asked to unregister a receiver that is
            // not registered, so call this only after startListen and only once per start.
            mContext.unregisterReceiver(mHomeBtnReceiver);
        } else {
            L.d(TAG, "mContext is null and stopListen fail");
        }
    }

    public void setInterface(KeyFun keyFun) {
        this.mKeyFun = keyFun;
    }

    class HomeKeyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                // Broadcasts without a reason, and broadcasts that arrive before setInterface, are
                // dropped. Reasons that match no branch are ignored as well.
                if (reason == null || mKeyFun == null) {
                    return;
                }

                if ("homekey".equals(reason)) {
                    mKeyFun.home();
                } else if ("recentapps".equals(reason)) {
                    mKeyFun.recent();
                } else if ("assist".equals(reason)) {
                    mKeyFun.longHome();
                }
            }
        }
    }

    public interface KeyFun {
        void home();
        void recent();
        void longHome();
    }
}
