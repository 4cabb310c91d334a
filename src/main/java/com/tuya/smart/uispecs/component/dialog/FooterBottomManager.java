/*
 * Footer with one text button and a divider view, configured through its constructors or the
 * nested Builder and styled at once by setupViews in the constructor. The view, listener, dialog
 * and getColor come from IFooterManager. A tap is reported to ViewTrackerAgent and then passed to
 * the listener's onConfirm with an empty string. The dialog is dismissed only when that call
 * returns true.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.ViewUtil;

public class FooterBottomManager extends IFooterManager {
    private String text;
    private boolean isBold;
    /**
     * 0 keeps the layout's divider color; confirmBackgroundRes and confirmColorRes use 0 the same
     * way.
     */
    private int dividerColorRes;
    /**
     * In pixels; MATCH_PARENT is the value that keeps the layout's own divider height.
     */
    private int dividerHeight;
    private int confirmBackgroundRes;
    private int confirmColorRes;

    public FooterBottomManager(Context context, String text, BooleanConfirmAndCancelListener event) {
        // Short form with bold text on by default.
        this(context, text, true, event);
    }

    public FooterBottomManager(Context context, String text, boolean isBold, BooleanConfirmAndCancelListener event) {
        // The 0 and MATCH_PARENT defaults are exactly the values setupViews treats as
        // leave-unchanged.
        this(context, text, isBold, event, 0, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0);
    }

    public FooterBottomManager(Context context, String text, boolean isBold, BooleanConfirmAndCancelListener event, int dividerColorRes, int dividerHeight, int confirmColorRes, int confirmBackgroundRes) {
        super(context, R.layout.uipsecs_layout_family_dialog_footer_bottom, event);
        this.text = text;
        this.isBold = isBold;
        this.dividerColorRes = dividerColorRes;
        this.dividerHeight = dividerHeight;
        this.confirmColorRes = confirmColorRes;
        this.confirmBackgroundRes = confirmBackgroundRes;
        setupViews();
    }

    private void setupViews() {
        View viewById = contentView.findViewById(R.id.v_line_bottom);
        if (dividerColorRes != 0) {
            viewById.setBackgroundColor(getColor(dividerColorRes));
        }
        if (dividerHeight != ViewGroup.LayoutParams.MATCH_PARENT) {
            // New params replace the layout's, keeping full width and setting only the height.
            viewById.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight));
        }
        TextView tv = contentView.findViewById(R.id.tv);
        TextPaint paint = tv.getPaint();
        if (isBold) {
            // Fake bold is only ever switched on here; false leaves the TextView's paint as the
            // layout made it.
            paint.setFakeBoldText(true);
        }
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
                // onConfirm always receives an empty string, not content data, and returning false
                // keeps the dialog open. Clearing dialog after dismissing means a later tap only
                // calls the listener again.
                if (listener != null && FooterBottomManager.this.listener.onConfirm("")) {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            }
        });
    }

    /**
     * Builder fields start at Java defaults: isBold is false and dividerHeight is 0, unlike the
     * short constructors' true and MATCH_PARENT. A Builder that never sets the height gives the
     * divider zero height.
     */
    public static class Builder {
        private String text;
        private boolean isBold;
        private int dividerColorRes;
        private int dividerHeight;
        private int confirmBackgroundRes;
        private int confirmColorRes;
        private BooleanConfirmAndCancelListener event;

        public Builder setConfirm(String confirm) {
            this.text = confirm;
            return this;
        }

        public Builder setBold(boolean bold) {
            isBold = bold;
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

        public FooterBottomManager build(Context context) {
            return new FooterBottomManager(context, this.text, this.isBold, this.event, this.dividerColorRes, this.dividerHeight, this.confirmColorRes, this.confirmBackgroundRes);
        }
    }
}
