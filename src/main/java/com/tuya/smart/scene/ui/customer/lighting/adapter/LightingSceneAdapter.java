/*
 * Shows scenes as square cards in a RecyclerView. A tap plays an executing animation followed by a
 * success mark and tells the listener. A long press on the card is passed on, and a long press on
 * the brightness frame opens a lighting dialog. While that dialog is showing, a vertical drag on
 * the same frame sets a brightness from 1 to 100: it goes straight to the dialog's manager,
 * reaches the listener at most once per 200 ms wait, and is saved on release. The current dialog
 * and its manager are adapter fields shared by every holder, so only the latest dialog is tracked.
 */
package com.tuya.smart.scene.ui.customer.lighting.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.view.VerticalSeekBar;
import com.tuya.smart.scene.ui.customer.lighting.R;
import com.tuya.smart.scene.view.SceneCustomerLightingManager;
import com.tuya.smart.scene.view.SceneLightingDialog;
import com.tuya.smart.uispecs.component.loading.SingleSucView;
import com.tuya.smart.uispecs.component.util.VibrateUtil;
import com.tuya.smart.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.PreferenceCache;

public class LightingSceneAdapter extends RecyclerView.Adapter<LightingSceneAdapter.SceneViewHolder> {
    private Context context;
    private List<SmartSceneBean> datas;
    private OnSceneItemClickListener itemClickListener;
    private Dialog lightingDialog;
    private SceneCustomerLightingManager lightingManager;

    public LightingSceneAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList<>();

    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list don't
     * show here; addAll throws if the argument is null.
     */
    public void updateDatas(List<SmartSceneBean> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list; RecyclerView sees changes made through it only after a notify
     * call.
     */
    public List<SmartSceneBean> getDatas() {
        return this.datas;
    }

    @Override
    public SceneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = View.inflate(context, R.layout.scene_lighting_item_maunal, null);
        // viewType is used as a list index. The holder constructor ignores the bean; each row's
        // data comes from bindScene.
        return new SceneViewHolder(contentView, datas.get(viewType), itemClickListener);
    }

    @Override
    public void onBindViewHolder(SceneViewHolder holder, int position) {
        holder.bindScene(datas.get(position));
    }

    @Override
    public void onViewDetachedFromWindow(SceneViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        // Resets the card to its idle look when it scrolls away, so a recycled holder never shows
        // a half-run animation or the primary-colour highlight.
        holder.lottieView.cancelAnimation();
        holder.lottieView.setVisibility(View.GONE);
        holder.successView.setVisibility(View.GONE);
        holder.sceneIcon.setVisibility(View.VISIBLE);
        holder.sceneIcon.setColorFilter(Color.TRANSPARENT);
        holder.nameView.setTextColor(MicroContext.getApplication().getResources().getColor(R.color.white));
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }


    class SceneViewHolder extends RecyclerView.ViewHolder {

        private OnSceneItemClickListener itemListener;
        TextView nameView;
        LottieAnimationView lottieView;
        SimpleDraweeView sceneIcon;
        SingleSucView successView;
        private CardView cardView;
        View sceneView;
        FrameLayout lightingFrame;
        VerticalSeekBar seekBar;
        /**
         * targetPercent is 0 until the first drag move after each long press. The release handler
         * uses that to skip the commit.
         */
        int targetPercent = 0;
        /**
         * Starts at 1, so the delayed report fires only when the dragged value differs from the
         * last one sent.
         */
        int lastPercent = 1;
        /**
         * Set from the bean on each brightness long press; the drag offset is added to this value.
         */
        int startPercent = 1;
        float startY = 0;
        /**
         * While true, the next DOWN or MOVE records the drag origin; UP or CANCEL sets it back.
         */
        boolean firstTouch = true;

        public SceneViewHolder(View itemView, SmartSceneBean sceneBean, OnSceneItemClickListener listener) {
            super(itemView);
            this.itemListener = listener;

            nameView = itemView.findViewById(R.id.tv_scene_name);
            lottieView = itemView.findViewById(R.id.lot_scene_anim);
            sceneIcon = itemView.findViewById(R.id.sdv_scene_icon);
            successView = itemView.findViewById(R.id.customView);
            seekBar = itemView.findViewById(R.id.vsb);
            cardView = itemView.findViewById(R.id.fl_bg);
            lightingFrame = itemView.findViewById(R.id.fl_lighting);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
            // Each card side is half the screen width minus 40dp. For example, 1080 px wide at
            // density 3 gives (1080 - 120) / 2 = 480 px.
            int size = (DensityUtil.getScreenDispalyWidth(MicroContext.getApplication()) - DensityUtil.dip2px(MicroContext.getApplication(), 40.0F)) / 2;
            layoutParams.width = size;
            layoutParams.height = size;
            cardView.setLayoutParams(layoutParams);

            // A 480 px card at density 3 is about 160dp, giving a Lottie scale of (160 + 3.218) /
            // 336.532 ≈ 0.485.
            float scale = calcScale(size);
            lottieView.setScale(scale);

            sceneView = itemView;
            sceneView.setOnClickListener(clickListener);
            sceneView.setOnLongClickListener(longClickListener);
            // The seek bar only displays the value; brightness changes come from touches on
            // lightingFrame.
            seekBar.setEnabled(false);
            lightingFrame.setOnLongClickListener(lightingLongClickListener);
            // The touch listener returns false, so the frame's own long-press detection still runs
            // beside it.
            lightingFrame.setOnTouchListener(touchListener);
        }

        public float calcScale(int curSize) {
            return (DensityUtil.px2dip(MicroContext.getApplication(), curSize) + 3.218F) / 336.532F;
        }

        public void bindScene(SmartSceneBean sceneBean) {
            DensityUtil.getScreenDispalyWidth(MicroContext.getApplication());

            // The same reset as on detach, because a bound holder may still be mid-animation from
            // its previous scene.
            lottieView.cancelAnimation();
            lottieView.setVisibility(View.GONE);
            successView.setVisibility(View.GONE);
            sceneIcon.setVisibility(View.VISIBLE);
            sceneIcon.setColorFilter(Color.TRANSPARENT);
            nameView.setTextColor(MicroContext.getApplication().getResources().getColor(R.color.white));

            // Every listener finds its scene through these tags rather than through the adapter
            // position.
            sceneView.setTag(sceneBean);
            nameView.setText(sceneBean.getName());
            sceneIcon.setImageURI(Uri.parse(sceneBean.getIcon()));
            lightingFrame.setTag(sceneBean);
            seekBar.setProgress(sceneBean.getBrightPercent());
            // The brightness bar and frame are shown only when the bean allows it.
            seekBar.setVisibility(sceneBean.isBrightVisiable() ? View.VISIBLE : View.GONE);
            lightingFrame.setVisibility(sceneBean.isBrightVisiable() ? View.VISIBLE : View.GONE);
        }

        final LightingSceneAdapter getOuterAdapter() {
            return LightingSceneAdapter.this;
        }

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                SmartSceneBean sceneBean = (SmartSceneBean) v.getTag();
                lottieView.setVisibility(View.VISIBLE);
                lottieView.cancelAnimation();
                // Lottie loads the animation's images from the "images" folder in assets.
                lottieView.setImageAssetsFolder("images");
                lottieView.setAnimation("lighting_scene_executing_anim.json");
                lottieView.playAnimation();
                lottieView.addAnimatorListener(animatorListener);

                if (itemListener != null)
                    itemListener.onItemClick(sceneBean);
            }
        };

        private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Vibrates unless this preference is off; it defaults to on.
                if (PreferenceCache.getBoolean("setting_shake_state_lighting", true)) {
                    VibrateUtil.shake();
                }
                SmartSceneBean sceneBean = (SmartSceneBean) v.getTag();
                if (itemListener != null) {
                    itemListener.onLongClick(sceneBean);
                }
                ViewTrackerAgent.onLongClick(v);
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        };

        private View.OnLongClickListener lightingLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemListener != null) {
                    // false marks the start of the brightness gesture; the release handler sends
                    // true.
                    itemListener.onLightingLongClick(false);
                }
                if (PreferenceCache.getBoolean("setting_shake_state_lighting", true)) {
                    VibrateUtil.shake();
                }
                SmartSceneBean sceneBean = (SmartSceneBean) v.getTag();
                int percent = sceneBean.getBrightPercent();
                startPercent = percent;
                // 0 means no drag yet in this gesture.
                targetPercent = 0;
                // Stored on the adapter so the touch listener can check it. showLightingDialog
                // returns null for a context that is neither an Activity nor a Service, and then
                // no touch handling happens.
                getOuterAdapter().lightingDialog = showLightingDialog(context, percent);
                ViewTrackerAgent.onLongClick(v);
                return false;
            }
        };


        private View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Before the long press opens the dialog, touches pass through untouched.
                if (lightingDialog != null && lightingDialog.isShowing()) {
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            if (firstTouch) {
                                startY = event.getY();
                                firstTouch = false;
                            }
                            // dragging over half the screen height changes brightness by 100%
                            targetPercent = (int) (startPercent - 100 * (event.getY() - startY) / (getScreenDispalyHeight(MicroContext.getApplication()) * 0.5));
                            // Clamped to 1..100. With startPercent 50 and a screen height of 2000,
                            // moving the finger up 250 px gives 50 - 100 * (-250) / 1000 = 75, and
                            // moving it down 600 px gives -10, which clamps to 1.
                            if (targetPercent < 1) {
                                targetPercent = 1;
                            }
                            if (targetPercent > 100) {
                                targetPercent = 100;
                            }
                            if (lightingManager != null) {
                                // The dialog's display follows every event without waiting.
                                lightingManager.updataPercent(targetPercent);
                            }
                            if (itemListener != null) {
                                // Each event posts its own check 200 ms later. It reads
                                // targetPercent as it is when it runs and reports only when that
                                // differs from lastPercent, so a burst that settles on one value
                                // yields a single callback.
                                v.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (lastPercent != targetPercent) {
                                            lastPercent = targetPercent;
                                            SmartSceneBean sceneBean = (SmartSceneBean) v.getTag();
                                            // The frame's bean is updated in place, so a later
                                            // bind shows the new value.
                                            sceneBean.setBrightPercent(targetPercent);
                                            itemListener.onLightingUpdateProgress(sceneBean, startPercent, targetPercent);
                                        }
                                    }
                                }, 200);
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            // Lets the next gesture record a fresh origin.
                            firstTouch = true;
                            if (getOuterAdapter().lightingDialog != null) {
                                lightingDialog.dismiss();
                            }
                            if (itemListener != null) {
                                // Ends the long-press state whether or not a drag happened.
                                itemListener.onLightingLongClick(true);
                                // Skips the commit if no move has set a percent in this gesture.
                                if (targetPercent > 0) {
                                    SmartSceneBean sceneBean = (SmartSceneBean) v.getTag();
                                    sceneBean.setBrightPercent(targetPercent);
                                    itemListener.onLightingProgressUp(getAdapterPosition(), sceneBean, startPercent, targetPercent);
                                    // The seek bar is set directly here; during the drag only the
                                    // dialog showed the value.
                                    seekBar.setProgress(targetPercent);
                                }
                            }
                            break;
                    }
                }
                return false;
            }
        };

        private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The name and icon stay tinted in the primary colour while the executing
                // animation runs.
                nameView.setTextColor(MicroContext.getApplication().getResources().getColor(R.color.uispecs_primary_color));
                sceneIcon.setColorFilter(MicroContext.getApplication().getResources().getColor(R.color.uispecs_primary_color));
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The success mark replaces the icon. The idle look comes back 500 ms after the
                // success animation ends.
                lottieView.setVisibility(View.INVISIBLE);
                sceneIcon.setVisibility(View.INVISIBLE);
                successView.setVisibility(View.VISIBLE);
                successView.loadSuccess(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        successView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                successView.setVisibility(View.GONE);
                                sceneIcon.setVisibility(View.VISIBLE);
                                sceneIcon.setColorFilter(Color.TRANSPARENT);
                                nameView.setTextColor(MicroContext.getApplication().getResources().getColor(R.color.white));
                            }
                        }, 500);
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        };
    }

    public interface OnSceneItemClickListener {
        /**
         * 单击响应
         */
        void onItemClick(SmartSceneBean sceneBean);

        /**
         * 长按响应
         */
        void onLongClick(SmartSceneBean sceneBean);

        /**
         * Called from the delayed check during a drag, with the long-press starting value and the
         * latest value.
         */
        void onLightingUpdateProgress(SmartSceneBean sceneBean, int startPercent, int nowPercent);

        /**
         * false when the brightness long press starts, true on release or cancel.
         */
        void onLightingLongClick(boolean longClick);

        /**
         * Called once on release, only if a move set a percent, with the holder's adapter
         * position.
         */
        void onLightingProgressUp(int position, SmartSceneBean sceneBean, int startPercent, int nowPercent);
    }

    public void setOnSceneItemClickListener(OnSceneItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private Dialog showLightingDialog(Context context, int percent) {
        // The dialog is only built for an Activity or Service context; any other context, or null,
        // yields no dialog.
        if (context == null ||
                !((context instanceof Activity) || (context instanceof Service))) {
            return null;
        }

        // A new manager for each dialog; the touch listener always pushes to the most recent one.
        lightingManager = new SceneCustomerLightingManager(context);

        return SceneLightingDialog.Builder
                .create()
                .PercentBuild(percent)
                .ContentBuild(lightingManager)
                .build()
                .show(context);
    }

    /**
     * Returns the longer display side, whatever the orientation: a 1080 x 2340 display gives 2340
     * both ways up. The drag scale divides by half of this value.
     */
    public static int getScreenDispalyHeight(Context mContext) {
        int width = 0;
        int height = 0;
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        width = windowManager.getDefaultDisplay().getWidth();
        height = windowManager.getDefaultDisplay().getHeight();

        return width > height ? width : height;
    }

}
