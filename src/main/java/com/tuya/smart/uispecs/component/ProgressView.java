/*
 * Puts a bar, a percent label, a tip and a description into a dialog, and keeps the bar and the
 * label in step through setPercent, which clamps values to 0..100. showProgress(int) sets a value
 * at once, while showProgress(int, long) animates from the bar's current value with a
 * ValueAnimator. Every showProgress call first cancels the running animation, so one animation at
 * most drives the bar. The finish listener fires only when an uncancelled animation ends at a
 * target of 100. onDestroy cancels the animation and closes the dialog.
 */
package com.tuya.smart.uispecs.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;

/**
 * A progress dialog (e.g. a download or a format): a bar with its percent, a tip and a
 * description. An animated step to 100% tells the OnAnimationFinishListener when it gets there.
 */
public class ProgressView {
    private final Context context;
    private final Dialog dialog;
    private final ProgressBar bar;
    private final TextView percentText;
    private final TextView tipText;
    private final TextView descText;
    /**
     * The running animation, or the last one started; both showProgress forms and onDestroy cancel
     * it.
     */
    private ValueAnimator animator;
    private OnAnimationFinishListener finishListener;

    public ProgressView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.uispecs_dialog_progress_view, null);
        bar = view.findViewById(R.id.pb_progress);
        percentText = view.findViewById(R.id.tv_percent);
        tipText = view.findViewById(R.id.tv_tip);
        descText = view.findViewById(R.id.tv_desc);
        dialog = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        dialog.setContentView(view);
        // The dialog starts at 0%.
        showProgress(0);
    }

    public void setOnViewCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
    }

    public void setOnAnimationFinishListener(OnAnimationFinishListener listener) {
        this.finishListener = listener;
    }

    /**
     * Neither back nor a touch outside closes it.
     */
    public void setDialogCannotCancel() {
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    public void setBarColor(int color) {
        bar.setProgressTintList(ColorStateList.valueOf(color));
    }

    public void setBgBarColor(int color) {
        bar.setProgressBackgroundTintList(ColorStateList.valueOf(color));
    }

    public void setTextColor(int color) {
        percentText.setTextColor(color);
        tipText.setTextColor(color);
        descText.setTextColor(color);
    }

    public void showTip(String tip) {
        tipText.setText(tip);
        tipText.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
    }

    public void showDesc(String desc) {
        descText.setText(desc);
        descText.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
    }

    public void showDialog() {
        // Skips showing when the owning Activity is already finishing.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // Avoids calling show on a dialog that is already up.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public boolean isShow() {
        return dialog.isShowing();
    }

    /**
     * Sets the percent (0..100, clamped) at once.
     */
    public void showProgress(int percent) {
        if (animator != null) {
            animator.cancel();
        }
        setPercent(percent);
    }

    /**
     * Moves from the shown percent to this one over duration ms.
     */
    public void showProgress(int percent, long duration) {
        if (animator != null) {
            animator.cancel();
        }
        // The target is clamped, so showProgress(150, d) animates to 100 and still reports the
        // finish.
        final int target = clamp(percent);
        // The animation starts from the value the bar shows now. Example: from 40 to 100 over 500
        // ms; if it is cancelled at 70, the next call starts from 70.
        animator = ValueAnimator.ofInt(bar.getProgress(), target);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPercent((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // cancel() calls onAnimationCancel and then onAnimationEnd, so this flag stops a
            // cancelled animation from reporting a finish.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only an animation that ran its full course to 100 reports, and only when a
                // listener is set.
                if (!cancelled && target == 100 && finishListener != null) {
                    finishListener.onAnimationFinish();
                }
            }
        });
        animator.start();
    }

    private void setPercent(int percent) {
        // Example: -5 shows 0% and 120 shows 100%.
        int value = clamp(percent);
        bar.setProgress(value);
        percentText.setText(value + "%");
    }

    private static int clamp(int percent) {
        return Math.max(0, Math.min(100, percent));
    }

    /**
     * Stops any animation and closes the dialog.
     */
    public void onDestroy() {
        if (animator != null) {
            animator.cancel();
        }
        // Dismissing only a dialog that is showing lets onDestroy be called whether or not it was
        // shown.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface OnAnimationFinishListener {
        void onAnimationFinish();
    }
}
