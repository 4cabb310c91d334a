/*
 * Drives a brightness panel that opens with an animation. It looks up a card, a percent label and
 * four lighting icons in the inherited contentView. updataPercent stores the value and restyles
 * the icons and label. showView grows each icon from its start size to its end size, slides the
 * label down while fading it in, and then adds a short spring bounce on the card. initViews runs
 * in the constructor, so every view field is set before either public method can be called.
 */
package com.tuya.smart.scene.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tuya.smart.scene.R;
import com.tuya.smart.uispecs.component.dialog.IContentManager;

public class SceneCustomerLightingManager extends IContentManager {
    /**
     * Length in ms of the size and margin animations, and also the delay before the card's bounce
     * starts.
     */
    private int animationDuration = 400;
    private int scaleDuration = 100;
    private int textStartMargin = 0;
    private int textEndMargin = 18;
    private CardView cardView;
    private TextView percentText;
    private int currentPercent;
    private ConstraintLayout lightingLayout;
    private ImageView lightingIcon1;
    private ImageView lightingIcon2;
    private ImageView lightingIcon3;
    private ImageView lightingIcon4;
    /**
     * Start and end edge lengths in dp for each icon, converted with dpToPx when animating; icon1
     * grows the most (40 to 330) and icon4 the least (15 to 46).
     */
    private int icon1StartSize = 40;
    private int icon1EndSize = 330;
    private int icon2StartSize=30;
    private int icon2EndSize=213;
    private int icon3StartSize =22;
    private int icon3EndSize=117;
    private int icon4StartSize = 15;
    private int icon4EndSize = 46;

    public SceneCustomerLightingManager(Context context) {
        super(context, R.layout.scene_lighting_regulation_left_layout, null);
        initViews();
    }

    public void updataPercent(int percent) {
        currentPercent = percent;
        updateIconAlpha(percent);
    }

    public void showView() {
        animateSize(lightingIcon1, dpToPx(icon1StartSize), dpToPx(icon1EndSize), animationDuration);
        animateSize(lightingIcon2, dpToPx(icon2StartSize), dpToPx(icon2EndSize), animationDuration);
        animateSize(lightingIcon3, dpToPx(icon3StartSize), dpToPx(icon3EndSize), animationDuration);
        animateSize(lightingIcon4, dpToPx(icon4StartSize), dpToPx(icon4EndSize), animationDuration);
        animateTopMarginAndAlpha(percentText, dpToPx(textStartMargin), dpToPx(textEndMargin), animationDuration);

        // 动画结束后添加缩放效果
        cardView.postDelayed(new Runnable() {
            @Override
            public void run() {
                playScaleAnimation();
            }
        }, animationDuration);
    }

    private void initViews() {
        lightingLayout = (ConstraintLayout) contentView.findViewById(R.id.cl_lighting_layout);
        cardView = (CardView) contentView.findViewById(R.id.cv_lighting);
        percentText = (TextView) contentView.findViewById(R.id.tv_bright_percent);
        lightingIcon1 = (ImageView) contentView.findViewById(R.id.icon_lighting1);
        lightingIcon2 = (ImageView) contentView.findViewById(R.id.icon_lighting2);
        lightingIcon3 = (ImageView) contentView.findViewById(R.id.icon_lighting3);
        lightingIcon4 = (ImageView) contentView.findViewById(R.id.icon_lighting4);


    }

    private void playScaleAnimation() {
        // Both axes go from 95% to full size, so the card briefly appears to spring back out.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(cardView, "scaleX", 0.95f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(cardView, "scaleY", 0.95f, 1.0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(scaleDuration);
        // The spring interpolator overshoots past 1.0 and settles there, which turns the plain
        // 0.95 to 1.0 scale into a bounce.
        animatorSet.setInterpolator(new SpringScaleInterpolator(0.4f));
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.start();
    }

    /**
     * The percent falls into one of four 25-point bands; the icon tied to that band fades in with
     * the value and the rest take fixed alphas. Example: 80 gives icon1 (5+80-75)/100 = 0.10,
     * icons 2 and 3 0.3 and icon4 0.8. Example: 10 gives icon4 (55+10)/100 = 0.65. The percent is
     * not clamped here.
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
    }

    /**
     * Width and height take the same value, so the icon stays square. The existing LayoutParams
     * object is changed in place, and requestLayout makes the change take effect each frame.
     */
    private void animateSize(final View view, final int startValue, final int endValue, int duration) {
        ValueAnimator animator = ValueAnimator.ofInt(startValue, endValue);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = animatedValue;
                layoutParams.height = animatedValue;

                view.requestLayout();
            }
        });
        animator.setDuration(duration);
        animator.start();
    }

    private void animateTopMarginAndAlpha(final View view, final int startValue, final int endValue, int duration) {
        ValueAnimator animator = ValueAnimator.ofInt(startValue, endValue);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();

                // The cast needs the label to sit directly in a ConstraintLayout. setMargins
                // replaces all four margins, so left, right and bottom become 0.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
                layoutParams.setMargins(0, animatedValue, 0, 0);

                // Alpha follows the margin, from 0 at the start to 1 once the margin reaches
                // endValue.
                float alpha = (float) animatedValue / endValue;
                view.setAlpha(alpha);

                view.requestLayout();
            }
        });
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * Rounds to the nearest pixel; for example, 18 dp at density 2.75 is 49.5, which becomes 50
     * px.
     */
    int dpToPx(int dp) {
        float density = contentView.getResources().getDisplayMetrics().density;
        return Math.round((float) dp * density);
    }
}
