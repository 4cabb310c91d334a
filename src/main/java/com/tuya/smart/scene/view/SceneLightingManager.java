/*
 * Provides dialog content for brightness: an expanding card holds a seek bar and four lighting
 * icons that show the level. Seek bar changes flow through updataPercent to restyle the icons and
 * label, and then out to the listener. Tapping the dismiss view reports the last percent through
 * onDismiss. showView grows the card's height, slides in the percent label, and then bounces the
 * card. setContentViewBottomLocation lets the host line the card's bottom up with a screen
 * position.
 */
package com.tuya.smart.scene.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.cardview.widget.CardView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.scene.R;
import com.tuya.smart.uispecs.component.dialog.IContentManager;

public class SceneLightingManager extends IContentManager {
    private OnSceneLightingListener listener;
    /**
     * Length in ms of the height and margin animations, and the delay before the bounce.
     */
    private int animationDuration = 250;
    private int scaleDuration = 100;
    /**
     * Card height range in dp; 122 matches the dp_122 dimension used to place the layout.
     */
    private int cardStartHeight = 14;
    private int cardEndHeight = 122;
    private int textStartMargin = 0;
    private int textEndMargin = 18;
    private CardView cardView;
    private TextView percentText;
    private int currentPercent;
    private RelativeLayout lightingLayout;
    private ImageView lightingIcon1;
    private ImageView lightingIcon2;
    private ImageView lightingIcon3;
    private ImageView lightingIcon4;
    private AppCompatSeekBar seekBar;
    private View dismissView;

    /**
     * The listener may be null; every callback checks it first.
     */
    public SceneLightingManager(Context context, OnSceneLightingListener listener1) {
        super(context, R.layout.scene_lighting_progress_right_layout, null);
        this.listener = listener1;
        initViews();
    }

    /**
     * The top margin is set so the layout's bottom lands at bottomLocationY. Example: at density
     * 3, y = 1000 px and dp_122 = 366 px give a top margin of 634. The cast needs a RelativeLayout
     * parent.
     */
    public void setContentViewBottomLocation(int bottomLocationY) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lightingLayout.getLayoutParams();
        params.topMargin = bottomLocationY - contextRef.get().getResources().getDimensionPixelSize(R.dimen.dp_122);
        lightingLayout.setLayoutParams(params);
    }

    /**
     * updateIconAlpha also moves the seek bar. A value that differs from the current progress
     * therefore re-enters onProgressChanged, which also reaches listener.updataPercent.
     */
    public void updataPercent(int percent) {
        currentPercent = percent;
        updateIconAlpha(percent);
    }

    public void showView() {
        animateHeight(cardView, dpToPx(cardStartHeight), dpToPx(cardEndHeight), animationDuration);
        animateRightMarginAndAlpha(percentText, dpToPx(textStartMargin), dpToPx(textEndMargin), animationDuration);

        // 动画结束后添加缩放效果
        cardView.postDelayed(new Runnable() {
            @Override
            public void run() {
                playScaleAnimation();
            }
        }, animationDuration);
    }

    private void initViews() {
        dismissView = contentView.findViewById(R.id.view_dismiss);
        lightingLayout = (RelativeLayout) contentView.findViewById(R.id.rl_lighting_layout);
        cardView = (CardView) contentView.findViewById(R.id.cv_lighting);
        percentText = (TextView) contentView.findViewById(R.id.tv_bright_percent);
        lightingIcon1 = (ImageView) contentView.findViewById(R.id.icon_lighting1);
        lightingIcon2 = (ImageView) contentView.findViewById(R.id.icon_lighting2);
        lightingIcon3 = (ImageView) contentView.findViewById(R.id.icon_lighting3);
        lightingIcon4 = (ImageView) contentView.findViewById(R.id.icon_lighting4);
        seekBar = (AppCompatSeekBar) contentView.findViewById(R.id.sb_lighting);

        // Only reports currentPercent; closing the dialog is up to the listener.
        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                if (listener != null) {
                    listener.onDismiss(currentPercent);
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A value of 0 is raised to 1, so brightness is never reported as zero. Setting
                // the seek bar back to 1 re-enters this callback once with 1, and the second pass
                // does not change the value, so it stops.
                if (progress == 0) {
                    progress = 1;
                }
                updataPercent(progress);
                // fromUser is ignored, so programmatic progress changes also notify the listener.
                if (listener != null) {
                    listener.updataPercent(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ViewTrackerAgent.onStopTrackingTouch(seekBar);
            }
        });

    }

    private void playScaleAnimation() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(cardView, "scaleX", 0.95f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(cardView, "scaleY", 0.95f, 1.0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(scaleDuration);
        animatorSet.setInterpolator(new SpringScaleInterpolator(0.4f));
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.start();
    }

    /**
     * Uses the same band rule as the other panels. Example: 60 falls in the 50 to 74 band, so
     * icon2 gets (5+60-50)/100 = 0.15, icon1 gets 0.05, icon3 0.3 and icon4 0.8.
     */
    private void updateIconAlpha(int percent) {
        if (percent - 75 >= 0) {
            lightingIcon1.setAlpha((5f + percent - 75) / 100);
            lightingIcon2.setAlpha(0.3f);
            lightingIcon3.setAlpha(0.3f);
            lightingIcon4.setAlpha(0.8f);
        } else if (percent - 50 >= 0) {
            lightingIcon1.setAlpha(0.05f);
            lightingIcon2.setAlpha((5f + percent - 50) / 100);
            lightingIcon3.setAlpha(0.3f);
            lightingIcon4.setAlpha(0.8f);
        } else if (percent - 25 >= 0) {
            lightingIcon1.setAlpha(0.05f);
            lightingIcon2.setAlpha(0.05f);
            lightingIcon3.setAlpha((5f + percent - 25) / 100);
            lightingIcon4.setAlpha(0.8f);
        } else {
            lightingIcon1.setAlpha(0.05f);
            lightingIcon2.setAlpha(0.05f);
            lightingIcon3.setAlpha(0.05f);
            lightingIcon4.setAlpha((55f + percent) / 100);
        }
        percentText.setText(percent + "%");
        // Keeps the seek bar in step when the percent is set from outside.
        seekBar.setProgress(percent);

    }

    /**
     * Only the height changes; the width is left to the layout.
     */
    private void animateHeight(final View view, final int startValue, final int endValue, int duration) {
        ValueAnimator animator = ValueAnimator.ofInt(startValue, endValue);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = animatedValue;
                view.requestLayout();
            }
        });
        animator.setDuration(duration);
        animator.start();
    }


    private void animateRightMarginAndAlpha(final View view, final int startValue, final int endValue, int duration) {
        ValueAnimator animator = ValueAnimator.ofInt(startValue, endValue);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();

                // The cast needs the label to sit directly in a FrameLayout. setMargins zeroes the
                // left, top and bottom margins.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                layoutParams.setMargins(0, 0, animatedValue, 0);

                // Alpha goes from 0 to 1 as the right margin grows toward endValue.
                float alpha = (float) animatedValue / endValue;
                view.setAlpha(alpha);

                view.requestLayout();
            }
        });
        animator.setDuration(duration);
        animator.start();
    }

    int dpToPx(int dp) {
        float density = contentView.getResources().getDisplayMetrics().density;
        return Math.round((float) dp * density);
    }

    /**
     * Host callbacks: updataPercent on every progress change, and onDismiss with the last percent
     * when the dismiss view is tapped.
     */
    public interface OnSceneLightingListener {
        void updataPercent(int percent);

        void onDismiss(int currentPercent);
    }
}
