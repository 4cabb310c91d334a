/*
 * Footer with a single confirm text button and a divider, styled once by setupViews from the
 * constructor. Colors and backgrounds of 0 and a divider height of MATCH_PARENT leave the layout's
 * values. A tap is reported to ViewTrackerAgent and passes the linked content manager's getData(),
 * or an empty string when none is linked, to onConfirm. The dialog is dismissed only when that
 * call returns true.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.ViewUtil;

public class FooterConfirmManager extends IFooterManager {
    private String text;
    private int dividerColorRes;
    private int dividerHeight;
    private int confirmBackgroundRes;
    private int confirmColorRes;

    public FooterConfirmManager(Context context, BooleanConfirmAndCancelListener event, String text) {
        // The 0 and MATCH_PARENT defaults are the values setupViews skips, so the layout's styling
        // is kept.
        this(context, event, text, 0, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0);
    }

    public FooterConfirmManager(Context context, BooleanConfirmAndCancelListener event, String text, int dividerColorRes, int dividerHeight, int confirmColorRes, int confirmBackgroundRes) {
        super(context, R.layout.uipsecs_item_family_dialog_footer_confirm, event);
        this.text = text;
        this.dividerColorRes = dividerColorRes;
        this.dividerHeight = dividerHeight;
        this.confirmColorRes = confirmColorRes;
        this.confirmBackgroundRes = confirmBackgroundRes;
        setupViews();
    }

    private void setupViews() {
        View viewById = contentView.findViewById(R.id.divider);
        if (dividerColorRes != 0) {
            viewById.setBackgroundColor(getColor(dividerColorRes));
        }
        if (dividerHeight != ViewGroup.LayoutParams.MATCH_PARENT) {
            // New params keep full width and set only the divider height in pixels.
            viewById.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight));
        }
        TextView tv = contentView.findViewById(R.id.tv);
        tv.setText(text);
        if (confirmColorRes != 0) {
            tv.setTextColor(getColor(confirmColorRes));
        }
        if (confirmBackgroundRes != 0) {
            tv.setBackgroundResource(confirmBackgroundRes);
        }
        ViewUtil.preventRepeatedClick(tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // Returning false keeps the dialog open; clearing dialog after dismissing stops a
                // repeated tap from dismissing twice.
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
     * Unset fields keep Java defaults. dividerHeight 0 is not MATCH_PARENT, so a Builder without
     * setDividerHeight gives the divider zero height.
     */
    public static class Builder {
        private String text;
        private int dividerColorRes;
        private int dividerHeight;
        private int confirmBackgroundRes;
        private int confirmColorRes;
        private BooleanConfirmAndCancelListener event;

        public Builder setConfirm(String confirm) {
            this.text = confirm;
            return this;
        }

        public Builder setDividerColorRes(int dividerColorRes) {
            this.dividerColorRes = dividerColorRes;
            return this;
        }

        public Builder setDividerHeight(int dividerHeight) {
            this.dividerHeight = dividerHeight;
            return this;
        }

        public Builder setConfirmColorRes(int confirmColorRes) {
            this.confirmColorRes = confirmColorRes;
            return this;
        }

        public Builder setConfirmBackgroundRes(int confirmBackgroundRes) {
            this.confirmBackgroundRes = confirmBackgroundRes;
            return this;
        }

        public Builder setListener(BooleanConfirmAndCancelListener event) {
            this.event = event;
            return this;
        }

        public FooterConfirmManager build(Context context) {
            return new FooterConfirmManager(context, this.event, this.text, this.dividerColorRes, this.dividerHeight, this.confirmColorRes, this.confirmBackgroundRes);
        }

    }
}
