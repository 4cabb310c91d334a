/*
 * Shows a caller's view inside a full-screen popup with a background layer, animating both in on
 * show and out on a tap before dismissing. setContentView inflates the wrapper layout, stores the
 * background and content container and registers the root as the tap target. show and onClick both
 * animate the stored views, so setContentView has to run before either. A tap on the content
 * container is consumed by its own listener, so only taps on the surrounding area start the exit.
 */
package com.tuya.smart.scene.schedule.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.scene.schedule.R;

public class AnimPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Background layer that fades with the content; it is null until setContentView runs.
     */
    private View backgroundView;
    private ViewGroup contentContainer;

    public static AnimPopupWindow newWindow(Context context) {
        return new AnimPopupWindow(context);
    }

    private AnimPopupWindow(Context context) {
        super(context);
        initWindow(context);
    }

    /**
     * Fills the screen with a plain ColorDrawable background. Disabling clipping lets the window
     * extend past the screen bounds, which allows the layout to reach up under the status bar.
     */
    private void initWindow(Context context) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(false);
        setTouchable(true);
        setClippingEnabled(false);
    }

    @Override
    public void setContentView(View contentView) {
        // Each call inflates a fresh wrapper with no parent and makes it the click target that
        // starts the exit animation.
        View rootView = LayoutInflater.from(contentView.getContext())
                .inflate(R.layout.scene_schedule_popup_window_filter_container, null);
        rootView.setOnClickListener(this);
        backgroundView = rootView.findViewById(R.id.fl_bg);

        contentContainer = (ViewGroup) rootView.findViewById(R.id.mhc_main);

        // On API 23 and above the status-bar spacer gets the platform status bar height and the
        // content's background, so the strip above the content matches it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View statusBar = rootView.findViewById(R.id.v_status_bar);
            statusBar.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(contentView.getContext())));
            statusBar.setBackground(contentView.getBackground());
        }

        // Empties the container of anything the layout put there before adding the caller's view.
        contentContainer.removeAllViews();
        contentContainer.addView(contentView);

        // This listener only reports the click, but having it stops taps on the content from
        // reaching the root listener that dismisses the window.
        contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
            }
        });

        super.setContentView(rootView);
    }

    @Override
    public void onClick(View v) {
        // Both exit animations start together, but only the content animation's end calls dismiss,
        // so the window stays up until the content has left.
        ViewTrackerAgent.onClick(v);
        Animation contentAni = AnimationUtils.loadAnimation(v.getContext(), R.anim.scene_schedule_popup_top_exit);
        Animation bgAni = AnimationUtils.loadAnimation(v.getContext(), R.anim.scene_schedule_popup_background_hide);
        contentContainer.startAnimation(contentAni);
        backgroundView.startAnimation(bgAni);

        contentAni.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Places the window at the top with no offset; the anchor only supplies the window token and
     * the context for loading animations.
     */
    public void show(View anchorView){
        showAtLocation(anchorView, Gravity.TOP, 0, 0);
        Animation contentAni = AnimationUtils.loadAnimation(anchorView.getContext(), R.anim.scene_schedule_popup_top_enter);
        Animation bgAni = AnimationUtils.loadAnimation(anchorView.getContext(), R.anim.scene_schedule_popup_background_show);
        contentContainer.startAnimation(contentAni);
        backgroundView.startAnimation(bgAni);
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns it in pixels.
     */
    private int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId  = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }
}
