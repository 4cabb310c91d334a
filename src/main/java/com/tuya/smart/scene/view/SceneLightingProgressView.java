/*
 * Provides an inline brightness slider worked by horizontal drags on progressFrame rather than by
 * the seek bar. A down event while hidden calls viewTouchDown. The host opens the slider with
 * onShowHeight, which expands the card and sets showing 180 ms later. While showing, each move
 * turns the horizontal distance into a percent and updates the icons at once, then notifies the
 * listener after 200 ms. Up or cancel collapses the card, keeps the final percent as the next base
 * and reports it. showing, basePercent, touchPercent, lastNotifiedPercent and awaitingTouchStart
 * are shared between the touch handler, onShowHeight and hideProgress.
 */
package com.tuya.smart.scene.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.cardview.widget.CardView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.scene.R;
import com.tuya.smart.utils.DensityUtil;

public class SceneLightingProgressView extends FrameLayout {
    private Context context;
    protected View rootView;
    private OnSceneLightingListener listener;
    private boolean showing = false;
    private CardView cardView;
    private int cardStartHeight = 20;
    private int cardEndHeight = 122;
    private TextView percentText;
    private int textStartMargin = 0;
    private int textEndMargin = 18;
    private int cardStartRadius = 10;
    private int cardEndRadius = 14;
    private ImageView lightingIcon1;
    private ImageView lightingIcon2;
    private ImageView lightingIcon3;
    private ImageView lightingIcon4;
    private AppCompatSeekBar seekBar;
    private View dismissView;
    private FrameLayout progressFrame;
    private RelativeLayout percentLayout;
    /**
     * The percent a drag starts from; onShowHeight sets it, and so does the end of each drag.
     */
    private int basePercent = 80;
    /**
     * The last value sent through updataLightingPercent, used to drop repeats. Because it starts
     * at 1, a first drag value of 1 is not reported.
     */
    private int lastNotifiedPercent = 1;
    private int touchPercent = 1;
    private float touchStartX = 0;
    /**
     * Stays true until the first move of a gesture while showing. The drag origin is then the
     * first move point rather than the down point, because the down may come before showing turned
     * true.
     */
    private boolean awaitingTouchStart = true;

    public SceneLightingProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public void setLightingListener(OnSceneLightingListener listener) {
        this.listener = listener;
    }

    public SceneLightingProgressView(Context context) {
        this(context, null);
    }

    public SceneLightingProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews() {
        // With attachToRoot true, inflate returns this view itself, so rootView is this
        // FrameLayout.
        rootView = LayoutInflater.from(context).inflate(R.layout.scene_lighting_overall_progress_right_layout, this, true);

        cardView = (CardView) rootView.findViewById(R.id.cv_lighting);
        percentText = (TextView) rootView.findViewById(R.id.tv_bright_percent);
        lightingIcon1 = (ImageView) rootView.findViewById(R.id.icon_lighting1);
        lightingIcon2 = (ImageView) rootView.findViewById(R.id.icon_lighting2);
        lightingIcon3 = (ImageView) rootView.findViewById(R.id.icon_lighting3);
        lightingIcon4 = (ImageView) rootView.findViewById(R.id.icon_lighting4);
        seekBar = (AppCompatSeekBar) rootView.findViewById(R.id.sb_lighting);
        progressFrame = (FrameLayout) rootView.findViewById(R.id.fl_lighting_progress);
        dismissView = rootView.findViewById(R.id.v_dismiss_lighting_progress);
        percentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_bright_percent);


        progressFrame.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Masking strips the pointer index bits; secondary pointer actions fall to default
                // and are consumed with no effect.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartX = event.getX();
                        // While hidden, a down only notifies the listener; no percent or drag
                        // state changes apart from touchStartX.
                        if (!showing) {
                            if (listener != null) {
                                listener.viewTouchDown();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (showing) {
                            if (awaitingTouchStart) {
                                touchStartX = event.getX();
                                awaitingTouchStart = false;//第一次进入之后下次进入不再更新起点
                            }
                            // A full 100 points spans 80% of the screen width, and the cast
                            // truncates toward zero. Example: on a 1080 px screen, 100 points is
                            // 864 px, so a 216 px drag to the left from a base of 80 gives 80 - 25
                            // = 55.
                            touchPercent = (int) (basePercent + 100f * (event.getX() - touchStartX) / (DensityUtil.getScreenDispalyWidth(MicroContext.getApplication()) * 0.8));
                            if (touchPercent < 1) {
                                touchPercent = 1;
                            }
                            if (touchPercent > 100) {
                                touchPercent = 100;
                            }
                            if (listener != null) {
                                // Each move posts a runnable to run 200 ms later. It reads
                                // touchPercent when it runs, not when it was posted, and the
                                // lastNotifiedPercent check skips values already sent, so a burst
                                // of moves yields fewer calls.
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (lastNotifiedPercent != touchPercent) {
                                            lastNotifiedPercent = touchPercent;
                                            listener.updataLightingPercent(touchPercent);
                                        }
                                    }
                                }, 200);
                            }
                            // The on-screen level updates at once, with no delay.
                            updateProgressView(touchPercent);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Resetting the flag lets the next gesture capture its own origin.
                        awaitingTouchStart = true;
                        // showing is cleared only by hideProgress's 250 ms runnable, so the check
                        // below still sees the state from before the collapse.
                        hideProgress();// touch up or cancel hides the progress
                        if (showing) {
                            // The next drag continues from where this one ended.
                            basePercent = touchPercent;
                            if (listener != null) {
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Reads touchPercent 200 ms later, when the runnable runs.
                                        listener.onLightingPercentUp(touchPercent);
                                    }
                                }, 200);
                            }
                        }
                        break;
                    default:
                        // Returning true consumes every event, so the frame keeps receiving the
                        // whole gesture.
                        return true;
                }
                return true;
            }
        });


        dismissView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                hideProgress();
            }
        });

    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Does nothing if already showing. It resets the base and current percent to the given value
     * and starts a 250 ms expansion. showing turns true after 180 ms, so moves during that window
     * are ignored.
     */
    public void onShowHeight(int currentPercent) {
        if (showing) return;
        basePercent = currentPercent;
        touchPercent = currentPercent;
        percentLayout.setVisibility(VISIBLE);
        dismissView.setVisibility(VISIBLE);
        updateProgressView(currentPercent);
        animateHeight(cardView, dpToPx(cardStartHeight), dpToPx(cardEndHeight), 250);
        animateRadius(cardView, dpToPx(cardStartRadius), dpToPx(cardEndRadius), 250);
        animateRightMarginAndAlpha(percentText, dpToPx(textStartMargin), dpToPx(textEndMargin), 250);
        // 180ms后进入滑动阶段
        cardView.postDelayed(new Runnable() {
            @Override
            public void run() {
                showing = true;
            }
        }, 180);
    }

    /**
     * Returns early only when already fully hidden, meaning showing is false and the dismiss view
     * is gone. In the 180 ms before showing turns true, the dismiss view is already visible, so
     * the collapse still runs.
     */
    private void hideProgress() {
        //防止多次回调
        if (!showing && GONE == dismissView.getVisibility()) return;
        animateHeight(cardView, dpToPx(cardEndHeight), dpToPx(cardStartHeight), 250);
        animateRadius(cardView, dpToPx(cardEndRadius), dpToPx(cardStartRadius), 250);
        animateRightMarginAndAlpha(percentText, dpToPx(textEndMargin), dpToPx(textStartMargin), 250);
        // showing is cleared and the views are hidden only after the 250 ms collapse has finished.
        cardView.postDelayed(new Runnable() {
            @Override
            public void run() {
                showing = false;
                dismissView.setVisibility(GONE);
                percentLayout.setVisibility(GONE);
            }
        }, 250);
    }

    /**
     * Applies the four-band alpha rule and the label text, but unlike the dialog panel it does not
     * touch the seek bar. Example: 30 gives icon3 (5+30-25)/100 = 0.10 and icon4 0.8.
     */
    public void updateProgressView(int percent) {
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
    }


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

    /**
     * The radius is animated as a float in pixels through CardView.setRadius.
     */
    private void animateRadius(final CardView cardView, final int startValue, final int endValue, int duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(startValue, endValue);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                cardView.setRadius(animatedValue);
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
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                layoutParams.setMargins(0, 0, animatedValue, 0);
                // Dividing by the larger endpoint makes alpha run from 0 to 1 when expanding and
                // from 1 to 0 when collapsing. The cast needs a RelativeLayout parent.
                float alpha = (float) animatedValue / Math.max(startValue, endValue);
                view.setAlpha(alpha);
                view.requestLayout();
            }
        });
        animator.setDuration(duration);
        animator.start();
    }

    int dpToPx(int dp) {
        float density = rootView.getResources().getDisplayMetrics().density;
        return Math.round((float) dp * density);
    }

    /**
     * Host callbacks: viewTouchDown on a down while hidden, updataLightingPercent with the delayed
     * percent during a drag, and onLightingPercentUp with the final percent after release.
     */
    public interface OnSceneLightingListener {
        void viewTouchDown();

        void updataLightingPercent(int i);

        void onLightingPercentUp(int touchPercent);
    }
}
