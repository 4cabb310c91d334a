/*
 * Builds one Dialog on first use and reuses it. Each show method opens it through showDialog()
 * before it changes the tip, the status text or the progress bar. Success and failure hide the bar
 * and make the dialog cancelable again. reset() brings the bar back for the next run, and
 * onDestroy() dismisses and drops the dialog, so the next call builds a new one.
 */
package com.tuya.smart.panel.firmware.presenter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tuya.smart.panel.R;

/**
 * The dialog of a running firmware upgrade: a tip, the progress, then success or failure.
 */
public class FirmwareUpgradeProgressView {
    private final Context context;
    private Dialog dialog;
    private TextView tipView;
    private TextView statusView;
    private ProgressBar progressBar;

    public FirmwareUpgradeProgressView(Context context) {
        this.context = context;
    }

    /**
     * The view fields stay null until this runs. Methods that touch progressBar without calling
     * showDialog() first, such as reset() and the timed showProgress, must check it for null.
     */
    private void create() {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.panel_firmware_upgrade_progress);
        dialog.setCancelable(false);
        tipView = dialog.findViewById(R.id.tv_upgrade_tip);
        statusView = dialog.findViewById(R.id.tv_upgrade_status);
        progressBar = dialog.findViewById(R.id.pb_upgrade);
    }

    public void showDialog() {
        if (dialog == null) {
            create();
        }
        // Not cancelable while a run shows; opened again, it drops the last run's status.
        if (!dialog.isShowing()) {
            statusView.setText("");
        }
        // This undoes the cancelable state left by showSuccessView or showFailureView when a new
        // run is shown.
        dialog.setCancelable(false);
        dialog.show();
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    public void showTip(String tip) {
        // A tip can be set before the dialog is ever shown. This builds the dialog but does not
        // open it.
        if (dialog == null) {
            create();
        }
        tipView.setText(tip);
    }

    public void showProgress(int progress) {
        showDialog();
        progressBar.setVisibility(View.VISIBLE);
        // This turns the spinner from showProgressSpin back into a real bar.
        progressBar.setIndeterminate(false);
        progressBar.setProgress(progress);
        // For example, progress 42 shows "42%".
        statusView.setText(progress + "%");
    }

    /** The progress, moving to it over the given milliseconds. */
    public void showProgress(int progress, long duration) {
        // The start value is read before showProgress jumps the bar to the target, or the
        // animation would start at the target. For example, with the bar at 20, showProgress(60,
        // 500) animates from 20 to 60 over 500 ms.
        int from = progressBar == null ? 0 : progressBar.getProgress();
        showProgress(progress);
        android.animation.ObjectAnimator.ofInt(progressBar, "progress", from, progress).setDuration(duration).start();
    }

    /** A turning bar while the upgrade has no progress yet. */
    public void showProgressSpin() {
        showDialog();
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);
    }

    public void showDevUpgrading() {
        showDialog();
        // Only the status text changes here; the bar keeps its current state.
        statusView.setText(R.string.firmware_upgrading);
    }

    public void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showSuccessView() {
        showDialog();
        progressBar.setVisibility(View.GONE);
        statusView.setText(R.string.firmware_upgrade_success);
        // The user can close the dialog only once the run has ended.
        dialog.setCancelable(true);
    }

    public void showFailureView() {
        showDialog();
        progressBar.setVisibility(View.GONE);
        statusView.setText(R.string.firmware_upgrade_failure);
        dialog.setCancelable(true);
    }

    /** Back to the state before an upgrade, for the next one. */
    public void reset() {
        if (progressBar != null) {
            progressBar.setProgress(0);
            // This brings back the bar that success or failure hid.
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Dropping the reference makes the next show or showTip build a fresh dialog.
        dialog = null;
    }
}
