/*
 * Builds and shows a dialog from up to three optional parts, a title, a content and a footer
 * manager. Each part supplies a view that goes into its own slot of one inflated layout, and a
 * missing part hides its slot. The nested Builder writes settings straight into a single
 * FamilyDialog instance, and show reads them to create a CustomDialog. The footer is linked to the
 * content manager through handleData so its buttons can read the content's data. adjustLayout then
 * sizes the panel and gives the spare height to one slot. Unless the content is a
 * ContentViewpagerManager, it also caps the height at two thirds of the screen.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.bean.ThemeColor;
import com.tuya.smart.uispecs.component.util.Utils;
import com.tuya.smart.utils.DensityUtil;

@SuppressWarnings("unused")
public class FamilyDialog {
    private ITitleManager titleManager;
    private IContentManager contentManager;
    private IFooterManager footerManager;
    /**
     * When true the panel goes to the bottom of the window with the bottom animation; otherwise it
     * is centered with the center animation.
     */
    private boolean fromBottom = false;
    private boolean cancelOnTouchOutside = false;
    private boolean cancelable = true;
    /**
     * Picks between the two default rounded backgrounds, and for bottom dialogs decides whether
     * the panel is narrowed by 30dp and lifted 15dp from the bottom.
     */
    private boolean hasSpace = true;
    /**
     * Height in pixels forced onto the panel; the default -1, or any value not above zero, leaves
     * the layout's own height.
     */
    private int fixedHeight = -1;
    /**
     * Drawable resource that replaces the default background when non-zero; show also compares it
     * with the BLACK_VIEW_PAGER theme to choose the title height.
     */
    private int backgroundRes;

    /**
     * Returns null without building anything when the context is an Activity that is finishing, so
     * callers must check the result before using it.
     */
    public CustomDialog show(Context context) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return null;
            }
        }
        CustomDialog customDialog = new CustomDialog(context, R.style.FamilyDialog);
        View contentView = View.inflate(context, R.layout.uipsecs_layout_family_dialog, null);
        LinearLayout llTitle = contentView.findViewById(R.id.ll_title);
        LinearLayout llContent = contentView.findViewById(R.id.ll_content);
        LinearLayout llFooter = contentView.findViewById(R.id.ll_footer);

        // The title is 48dp tall only when backgroundRes equals the BLACK_VIEW_PAGER theme
        // resource; with any other background it fills its slot.
        if (titleManager != null) {
            View titleView = titleManager.getContentView();
            llTitle.addView(titleView);
            // addView has just given the view layout params, so this is not null even if the
            // manager's view had none.
            ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
            if (ThemeColor.BLACK_VIEW_PAGER.getResId() == backgroundRes) {
                layoutParams.height = DensityUtil.dip2px(context, 48.0F);
            } else {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            titleView.setLayoutParams(layoutParams);
        } else {
            llTitle.setVisibility(View.GONE);
        }

        if (contentManager != null) {
            // Passing the dialog lets the content manager keep a reference to it, and the dialog
            // is told about the manager in turn.
            View managerContentView = contentManager.getContentView(customDialog);
            llContent.addView(managerContentView);
            customDialog.setContentViewPagerManager(contentManager);
            ViewGroup.LayoutParams layoutParams = managerContentView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            managerContentView.setLayoutParams(layoutParams);
        } else {
            llContent.setVisibility(View.GONE);
        }

        // The footer slot wraps its content. handleData runs after the content view exists and
        // receives the content manager, which may be null, so footer buttons can read its data.
        if (footerManager != null) {
            View footerView = footerManager.getContentView(customDialog);
            llFooter.addView(footerView);
            ViewGroup.LayoutParams layoutParams = llFooter.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            llFooter.setLayoutParams(layoutParams);
            footerManager.handleData(contentManager);
        } else {
            llFooter.setVisibility(View.GONE);
        }
        // The hasSpace drawable is set first and then replaced whenever backgroundRes is non-zero,
        // so a custom background always wins.
        if (hasSpace) {
            contentView.setBackgroundResource(R.drawable.uispecs_bg_dialog_center);
        } else {
            contentView.setBackgroundResource(R.drawable.uispecs_bg_dialog_no_space);
        }
        if (backgroundRes != 0) {
            contentView.setBackgroundResource(backgroundRes);
        }
        customDialog.setContentView(contentView);

        // adjustLayout casts contentView's layout params, and the view only gets them once
        // setContentView has attached it, so this call must stay after setContentView.
        adjustLayout(contentView, llContent, llTitle);

        if (fromBottom) {
            customDialog.getWindow().setGravity(Gravity.BOTTOM);
            customDialog.getWindow().setWindowAnimations(R.style.dialogBottomAnimation);
        } else {
            customDialog.getWindow().setGravity(Gravity.CENTER);
            customDialog.getWindow().setWindowAnimations(R.style.dialogCenterAnimation);
        }
        customDialog.setIsCenter(!fromBottom);
        customDialog.show();

        customDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        customDialog.setCancelable(cancelable);
        return customDialog;
    }

    /**
     * 为Dialog设置布局，并监听onLayoutChange，内容高度超过屏幕高度的2/3时限制高度（ContentViewpagerManager除外）
     *
     * @param contentView 总View
     */
    private void adjustLayout(View contentView, LinearLayout llContent, LinearLayout llTitle) {
        // Bottom panels with space are screen width minus 30dp with a 15dp bottom margin. If 30dp
        // converts to 90px on a 1080px screen, that is 990px wide with a 45px margin. Without
        // space the panel spans the full screen width.
        if (fromBottom) {
            ViewGroup.MarginLayoutParams contentLayoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
            if (hasSpace) {
                contentLayoutParams.width = Utils.getScreenDispalyWidth(contentView.getContext()) - Utils.convertDpToPixel(contentView.getContext(), 30.0F);
                contentLayoutParams.bottomMargin = Utils.convertDpToPixel(contentView.getContext(), 15.0F);
            } else {
                contentLayoutParams.width = Utils.getScreenDispalyWidth(contentView.getContext());
            }
            if (fromBottom && !hasSpace) {
                // A zero minimum height lets a full-width bottom panel shrink to fit its content.
                contentView.setMinimumHeight(0);
            }
            // fixedHeight is written last in either branch, so it overrides the height the layout
            // would give.
            if (fixedHeight > 0) {
                contentLayoutParams.height = fixedHeight;
            }
            contentView.setLayoutParams(contentLayoutParams);
        } else {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
            if (fixedHeight > 0) {
                params.height = fixedHeight;
            }
            contentView.setLayoutParams(params);
        }

        // One slot gets weight 1 to take the remaining height: content if present, otherwise
        // title. If neither is present, the content slot is made visible again so the panel still
        // has a stretching area.
        if (contentManager != null) {
            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) llContent.getLayoutParams();
            contentParams.weight = 1;
            llContent.setLayoutParams(contentParams);
        } else if (titleManager != null) {
            LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) llTitle.getLayoutParams();
            titleParams.weight = 1;
            llTitle.setLayoutParams(titleParams);
        } else {
            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) llContent.getLayoutParams();
            contentParams.weight = 1;
            llContent.setLayoutParams(contentParams);
            llContent.setVisibility(View.VISIBLE);
        }

        if (!(contentManager instanceof ContentViewpagerManager)) {
            // The listener runs after every layout of the panel. Once the panel is laid out at
            // maxHeight the greater-than test fails, so replacing the params does not repeat for
            // ever.
            contentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    int height = contentView.getHeight();
                    // Example: on a 2400px-tall display maxHeight is 2400 * 2 / 3 = 1600px;
                    // multiplying before dividing keeps integer division from losing the thirds
                    // early.
                    int maxHeight = Utils.getScreenDispalyHeight(contentView.getContext()) * 2 / 3;
                    if (height > maxHeight) {
                        // Fresh FrameLayout params drop any earlier width and margin. That is why
                        // bottom dialogs with space get the narrower width and 15dp margin set again below.
                        contentView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxHeight));

                        if (fromBottom && hasSpace) {
                            ViewGroup.MarginLayoutParams contentLayoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
                            contentLayoutParams.width = Utils.getScreenDispalyWidth(contentView.getContext()) - Utils.convertDpToPixel(contentView.getContext(), 30.0F);
                            contentLayoutParams.bottomMargin = Utils.convertDpToPixel(contentView.getContext(), 15.0F);
                            contentView.setLayoutParams(contentLayoutParams);
                        }

                        // This repeats the slot choice made in adjustLayout above, so a change to
                        // one must be made to the other.
                        if (contentManager != null) {
                            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) llContent.getLayoutParams();
                            contentParams.weight = 1;
                            llContent.setLayoutParams(contentParams);
                        } else if (titleManager != null) {
                            LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) llTitle.getLayoutParams();
                            titleParams.weight = 1;
                            llTitle.setLayoutParams(titleParams);
                        } else {
                            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) llContent.getLayoutParams();
                            contentParams.weight = 1;
                            llContent.setLayoutParams(contentParams);
                            llContent.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Every setter writes into the one FamilyDialog made by create, and build returns that same
     * instance. A Builder must therefore start from create(), because one made with new has no
     * dialog and its setters throw NullPointerException. Settings changed after build still affect
     * the dialog.
     */
    public static class Builder {
        private FamilyDialog dialog;

        public static Builder create() {
            FamilyDialog dialog = new FamilyDialog();
            Builder builder = new Builder();
            builder.bindDialog(dialog);
            return builder;
        }

        private void bindDialog(FamilyDialog dialog) {
            this.dialog = dialog;
        }

        public Builder TitleBuild(ITitleManager manager) {
            dialog.titleManager = manager;
            return this;
        }

        public Builder ContentBuild(IContentManager manager) {
            dialog.contentManager = manager;
            return this;
        }

        public Builder FooterBuild(IFooterManager manager) {
            dialog.footerManager = manager;
            return this;
        }

        /**
         * The Boolean parameters here and in the two cancel setters are unboxed into primitive
         * fields, so passing null throws NullPointerException.
         */
        public Builder isFromBottom(Boolean isBottom) {
            dialog.fromBottom = isBottom;
            return this;
        }

        public Builder CancelBuild(Boolean cancel) {
            // Controls cancelling on a touch outside the panel; BackCancelBuild sets the separate
            // cancelable flag.
            dialog.cancelOnTouchOutside = cancel;
            return this;
        }

        public Builder BackCancelBuild(Boolean cancel) {
            dialog.cancelable = cancel;
            return this;
        }

        /**
         * Pixels; zero or a negative value keeps the layout's height.
         */
        public Builder setFixedHeight(int fixedHeight) {
            dialog.fixedHeight = fixedHeight;
            return this;
        }

        public Builder hasSpace(boolean hasSpace) {
            dialog.hasSpace = hasSpace;
            return this;
        }

        public Builder setBackgroundRes(int backgroundRes) {
            dialog.backgroundRes = backgroundRes;
            return this;
        }

        public FamilyDialog build() {
            return dialog;
        }
    }
}
