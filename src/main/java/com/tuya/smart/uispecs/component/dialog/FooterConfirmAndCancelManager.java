/*
 * Footer with cancel and confirm text buttons, a divider and a split line, all styled in
 * setupViews right after the base constructor provides the view. Each styling value has a
 * leave-unchanged sentinel: 0 for colors, backgrounds and padding, and MATCH_PARENT for the
 * divider height and split width. Each button passes the content manager's data to the listener
 * and dismisses the dialog only when the listener returns true. With requireInput, handleData
 * keeps confirm dimmed and unclickable while a ContentInputManager's text is empty.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.ViewUtil;

/**
 * 带有取消栏的Footer底栏
 *
 */
@SuppressWarnings("unused")
public class FooterConfirmAndCancelManager extends IFooterManager {
    private String cancelText;
    private String confirmText;
    private int confirmBackgroundRes;
    private int cancelBackgroundRes;
    private int confirmColorRes;
    private int cancelColorRes;
    /**
     * Takes effect only in handleData, and only when the linked content manager is a
     * ContentInputManager.
     */
    private boolean requireInput = false;
    /**
     * Kept as fields because handleData and setConfirmAndCancelColor change the buttons after
     * setup.
     */
    private TextView confirmView;
    private TextView cancelView;
    private View dividerView;
    private View splitLineView;
    /**
     * Pixels; MATCH_PARENT keeps the layout's divider height.
     */
    private int bottomLineHeight;
    private int bottomLineColorRes;
    private int splitLineColorRes;
    /**
     * Pixels; MATCH_PARENT keeps the layout's split line width.
     */
    private int splitLineWidth;
    private int splitLinePadding;//竖线的上下边距

    public FooterConfirmAndCancelManager(Context context, String cancelText, String confirmText, BooleanConfirmAndCancelListener event) {
        this(context, cancelText, confirmText, false, event);
    }

    /**
     * @param requireInput 是否需要输入框有内容才能点击确定
     */
    public FooterConfirmAndCancelManager(Context context, String cancelText, String confirmText, boolean requireInput, BooleanConfirmAndCancelListener event) {
        // -1 equals MATCH_PARENT, the leave-unchanged value for bottomLineHeight and
        // splitLineWidth; the zeros leave colors, backgrounds and padding as the layout sets them.
        this(context, cancelText, confirmText, requireInput, event, 0, 0, 0, 0, -1, 0, 0, -1, 0);
    }

    public FooterConfirmAndCancelManager(Context context, String cancelText, String confirmText, boolean requireInput, BooleanConfirmAndCancelListener event, int cancelColorRes, int confirmColorRes,
                                         int cancelBackgroundRes, int confirmBackgroundRes, int bottomLineHeight, int bottomLineColorRes, int splitLineColorRes, int splitLineWidth, int splitLinePadding) {
        super(context, R.layout.uipsecs_layout_family_dialog_footer_confirm_and_cancel, event);
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.requireInput = requireInput;
        this.cancelColorRes = cancelColorRes;
        this.confirmColorRes = confirmColorRes;
        this.cancelBackgroundRes = cancelBackgroundRes;
        this.confirmBackgroundRes = confirmBackgroundRes;

        this.bottomLineHeight = bottomLineHeight;
        this.bottomLineColorRes = bottomLineColorRes;

        this.splitLineColorRes = splitLineColorRes;
        this.splitLineWidth = splitLineWidth;
        this.splitLinePadding = splitLinePadding;
        setupViews();
    }

    private void setupViews() {
        cancelView = contentView.findViewById(R.id.tv_cancel);
        confirmView = contentView.findViewById(R.id.tv_confirm);
        dividerView = contentView.findViewById(R.id.v_line_bottom);
        splitLineView = contentView.findViewById(R.id.view_line);
        // A button is made visible only when it has non-empty text; null or empty text leaves
        // whatever visibility the layout gives it.
        if (!TextUtils.isEmpty(cancelText)) {
            cancelView.setVisibility(View.VISIBLE);
            cancelView.setText(cancelText);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            confirmView.setVisibility(View.VISIBLE);
            confirmView.setText(confirmText);
        }
        if (cancelBackgroundRes != 0) {
            cancelView.setBackgroundResource(cancelBackgroundRes);
        }
        if (cancelColorRes != 0) {
            cancelView.setTextColor(getColor(cancelColorRes));
        }

        if (confirmBackgroundRes != 0) {
            confirmView.setBackgroundResource(confirmBackgroundRes);
        }
        if (confirmColorRes != 0) {
            confirmView.setTextColor(getColor(confirmColorRes));
        }
        // Replacement params keep full width and set only the divider height.
        if (bottomLineHeight != ViewGroup.LayoutParams.MATCH_PARENT) {
            dividerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottomLineHeight));
        }
        if (bottomLineColorRes != 0) {
            dividerView.setBackgroundColor(getColor(bottomLineColorRes));
        }

        if (splitLineColorRes != 0) {
            splitLineView.setBackgroundColor(getColor(splitLineColorRes));
        }
        if (splitLineWidth != ViewGroup.LayoutParams.MATCH_PARENT) {
            // The line keeps full height; only its width changes.
            splitLineView.setLayoutParams(new LinearLayout.LayoutParams(splitLineWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Padding builds the split line's params again, replacing any set just above, so the width
        // is carried over to keep it. Example: width 1 and padding 12 give a 1px line with 12px
        // margins at top and bottom.
        if (splitLinePadding != 0) {
            int width = (splitLineWidth == ViewGroup.LayoutParams.MATCH_PARENT) ? ViewGroup.LayoutParams.MATCH_PARENT : splitLineWidth;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, splitLinePadding, 0, splitLinePadding);
            splitLineView.setLayoutParams(lp);
        }

        ViewUtil.preventRepeatedClick(cancelView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // Cancel passes the content's getData(), or an empty string when no content
                // manager is linked. Only true from onCancel dismisses, and clearing dialog
                // prevents a second dismiss.
                if (listener != null && listener.onCancel(contentManager == null ? "" : contentManager.getData())) {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            }
        });

        ViewUtil.preventRepeatedClick(confirmView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // Same rule as cancel, through onConfirm.
                if (listener != null && listener.onConfirm(contentManager == null ? "" : contentManager.getData())) {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            }
        });
    }

    /**
     * Takes resolved color ints, not resource ids, and overrides any colors set from resources in
     * setupViews.
     */
    public void setConfirmAndCancelColor(int confirmColor, int cancelColor) {
        cancelView.setTextColor(cancelColor);
        confirmView.setTextColor(confirmColor);
    }

    @Override
    public void handleData(IContentManager content) {
        super.handleData(content);
        // The starting state comes from the input's current data before the listener is attached,
        // so text already present when the dialog opens enables confirm at once.
        if (requireInput && contentManager instanceof ContentInputManager) {
            if (TextUtils.isEmpty(String.valueOf(((ContentInputManager) contentManager).getData()))) {
                // 0.2 alpha plus unclickable marks confirm as disabled; the listener below applies
                // the same rule on every text change.
                confirmView.setAlpha(0.2f);
                confirmView.setClickable(false);
            } else {
                confirmView.setAlpha(1);
                confirmView.setClickable(true);
            }
            ((ContentInputManager) contentManager).setListener(new ContentInputManager.TextChangeListener() {
                @Override
                public void onTextChanged(String s) {
                    if (TextUtils.isEmpty(s)) {
                        confirmView.setAlpha(0.2f);
                        confirmView.setClickable(false);
                    } else {
                        confirmView.setAlpha(1);
                        confirmView.setClickable(true);
                    }
                }
            });
        }
    }

    /**
     * Builder defaults differ from the short constructors. bottomLineHeight and splitLineWidth
     * start at 0, not MATCH_PARENT, so unless they are set the divider gets zero height and the
     * split line zero width.
     */
    public static class Builder {
        private String cancelText;
        private String confirmText;
        private int cancelBackgroundRes;
        private int confirmBackgroundRes;
        private int cancelColorRes;
        private int confirmColorRes;
        private boolean notEmpty = false;//是否需要输入框有内容才能使确定按钮变亮
        private BooleanConfirmAndCancelListener event;

        private int bottomLineHeight;
        private int bottomLineColorRes;

        private int splitLineColorRes;
        private int splitLineWidth;
        private int splitLinePadding;

        public Builder setCancel(String cancel) {
            this.cancelText = cancel;
            return this;
        }

        public Builder setConfirm(String confirm) {
            this.confirmText = confirm;
            return this;
        }

        public Builder setNotEmpty(boolean notEmpty) {
            this.notEmpty = notEmpty;
            return this;
        }

        public Builder setCancelButtonBgRes(int cancelBackgroundRes) {
            this.cancelBackgroundRes = cancelBackgroundRes;
            return this;
        }

        public Builder setConfirmButtonBgRes(int confirmBackgroundRes) {
            this.confirmBackgroundRes = confirmBackgroundRes;
            return this;
        }

        public Builder setCancelTextColorRes(int cancelColorRes) {
            this.cancelColorRes = cancelColorRes;
            return this;
        }

        public Builder setConfirmTextColorRes(int confirmColorRes) {
            this.confirmColorRes = confirmColorRes;
            return this;
        }

        public Builder setBottomLineHeight(int height) {
            bottomLineHeight = height;
            return this;
        }

        public Builder setBottomLineColorRes(int colorRes) {
            bottomLineColorRes = colorRes;
            return this;
        }

        public Builder setBottomSplitLineWidth(int width) {
            splitLineWidth = width;
            return this;
        }

        /**
         * Pixels, applied as equal top and bottom margins of the split line.
         */
        public Builder setBottomSplitLineBottomTopPadding(int padding) {
            splitLinePadding = padding;
            return this;
        }

        public Builder setBottomSplitLineColorRes(int colorRes) {
            splitLineColorRes = colorRes;
            return this;
        }

        public Builder setListener(BooleanConfirmAndCancelListener event) {
            this.event = event;
            return this;
        }

        public FooterConfirmAndCancelManager build(Context context) {
            // notEmpty is passed as the requireInput argument.
            return new FooterConfirmAndCancelManager(context, cancelText, confirmText, notEmpty, event, cancelColorRes, confirmColorRes,
                    cancelBackgroundRes, confirmBackgroundRes, bottomLineHeight, bottomLineColorRes, splitLineColorRes, splitLineWidth, splitLinePadding);
        }

    }
}
