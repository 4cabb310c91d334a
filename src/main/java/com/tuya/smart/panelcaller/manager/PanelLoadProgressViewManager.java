/*
 * Holds one static ProgressView shown while a panel loads. init must run first: it builds a fresh
 * view, applies colors and texts, and sets both listeners, while showDialog, showProgress and
 * hideDialog do nothing while no view is held. Cancelling the view posts a panel cancel event
 * through EventSender. onDestroy tears the view down and clears the reference, so later calls need
 * init again.
 */
package com.tuya.smart.panelcaller.manager;

import android.content.Context;
import android.content.DialogInterface;

import com.tuya.smart.panelcaller.event.EventSender;
import com.tuya.smart.uispecs.component.ProgressView;

public final class PanelLoadProgressViewManager {

    /**
     * Shared by every static method here; it is null before init and after onDestroy.
     */
    private static ProgressView progressView;

    private PanelLoadProgressViewManager() {

    }

    private static void createProgressView(Context context) {
        progressView = new ProgressView(context);
        progressView.setOnViewCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                EventSender.sendPanelCancelEvent();
            }
        });
    }

    public static void init(Context context, int barColor, int textColor, int bgBarColor, String targetDescribe, String connectTip, ProgressView.OnAnimationFinishListener listener) {
        createProgressView(context);
        progressView.setBarColor(barColor);
        progressView.setBgBarColor(bgBarColor);
        progressView.setTextColor(textColor);
        progressView.showDesc(targetDescribe);
        progressView.showTip(connectTip);
        progressView.setOnAnimationFinishListener(listener);
    }

    public static void showDialog(Context context) {
        if (progressView != null) {
            progressView.showDialog();
        }
    }

    public static void showProgress(Context context, int progress) {
        if (progressView != null) {
            progressView.showProgress(progress);
        }
    }

    /**
     * Destroys the view but keeps the reference, unlike onDestroy, which also sets it to null.
     */
    public static void hideDialog() {
        if (progressView != null) {
            progressView.onDestroy();
        }
    }

    public static void onDestroy() {
        if (progressView != null) {
            progressView.onDestroy();
            progressView = null;
        }
    }
}
