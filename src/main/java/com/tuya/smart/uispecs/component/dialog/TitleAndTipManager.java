/*
 * Builds a dialog title area that shows an optional title and an optional tip from one layout, and
 * styles the title by a bold flag and optional color resources. Every constructor passes its
 * values on to the full one. That constructor stores the settings and then calls updateViews once
 * to look up and set up the views in contentView. The nested Builder collects the same settings
 * with the same defaults and passes them to that constructor.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.edittext.AlignTextVIew;

public class TitleAndTipManager extends ITitleManager {

    private String title;
    private String tip;

    private TextView titleView;
    private TextView tipView;
    private View lineView;
    private boolean bold;

    /**
     * These defaults match the shorter constructors: the tip is aligned left and there is no
     * divider line.
     */
    private boolean onLeft = true;
    private boolean hasLine = false;

    /**
     * A value of 0 means no custom color, so the default styling is kept.
     */
    private int titleColorRes;
    private int tipColorRes;

    public TitleAndTipManager(Context context, String title, String tip, boolean bold) {
        this(context, title, tip, bold, true);
    }

    public TitleAndTipManager(Context context, String title, String tip, boolean bold, boolean onLeft) {
        this(context, title, tip, bold, onLeft, false);
    }

    public TitleAndTipManager(Context context, String title, String tip, boolean bold, boolean onLeft, boolean hasLine) {
        this(context, title, tip, bold, onLeft, hasLine, 0, 0);
    }

    /**
     * updateViews must run last, after every field is stored, because it reads all of them
     * together with the views in contentView.
     */
    public TitleAndTipManager(Context context, String title, String tip, boolean bold, boolean onLeft, boolean hasLine, @ColorRes  int titleColorRes, @ColorRes int tipColorRes) {
        super(context, R.layout.uipsecs_layout_family_dialog_title_and_tip);
        this.title = title;
        this.titleColorRes = titleColorRes;
        this.tip = tip;
        this.tipColorRes = tipColorRes;
        this.bold = bold;
        this.onLeft = onLeft;
        this.hasLine = hasLine;
        updateViews();
    }

    private void updateViews() {
        titleView = contentView.findViewById(R.id.tv_title);
        tipView = contentView.findViewById(R.id.tv_tip);
        lineView = contentView.findViewById(R.id.view_line);

        // This only ever shows the line; when hasLine is false the view keeps whatever visibility
        // the layout gives it.
        if(hasLine) {
            lineView.setVisibility(View.VISIBLE);
        }

        // An empty or null title hides the title view with GONE, so it takes no space in the
        // dialog.
        if(!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(tip)) {
            // Alignment applies only when the layout's tip view is an AlignTextVIew; a plain
            // TextView skips this step.
            if(tipView instanceof AlignTextVIew) {
                ((AlignTextVIew) tipView).setIsOnLeft(onLeft);
            }
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(tip);
        } else {
            tipView.setVisibility(View.GONE);
        }

        TextPaint textPaint = titleView.getPaint();
        // Bold gives 16dip fake-bold text in the title color; otherwise the title gets 14dip
        // regular text in the secondary title color.
        if(bold) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            titleView.setTextColor(getColor(R.color.uispecs_text_color_title));
            textPaint.setFakeBoldText(true);
        } else {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            titleView.setTextColor(getColor(R.color.uispecs_text_color_title_second));
            textPaint.setFakeBoldText(false);
        }
        // This runs after the bold branch so that a custom color replaces the default one; for
        // example, bold true with titleColorRes 0 keeps 16dip text in the title color.
        if(titleColorRes != 0) {
            titleView.setTextColor(getColor(titleColorRes));
        }
        // Without a custom tip color the tip keeps the color from the layout.
        if (tipColorRes != 0) {
            tipView.setTextColor(getColor(tipColorRes));
        }
    }

    /**
     * The fields start with the same defaults as the manager's, so an untouched Builder yields a
     * non-bold, left-aligned title with no line and no custom colors.
     */
    public static class Builder {
        private String title;
        private String tip;
        private boolean bold;
        private boolean onLeft = true;
        private boolean hasLine = false;
        private int titleColorRes;
        private int tipColorRes;

        public TitleAndTipManager.Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public TitleAndTipManager.Builder setTitleColorRes(@ColorRes int titleColorRes) {
            this.titleColorRes = titleColorRes;
            return this;
        }

        public TitleAndTipManager.Builder setTip(String tip) {
            this.tip = tip;
            return this;
        }

        public TitleAndTipManager.Builder setTipColorRes(@ColorRes int tipColorRes) {
            this.tipColorRes = tipColorRes;
            return this;
        }

        public TitleAndTipManager.Builder setBold(boolean bold) {
            this.bold = bold;
            return this;
        }

        public TitleAndTipManager.Builder setOnLeft(boolean onLeft) {
            this.onLeft = onLeft;
            return this;
        }

        public TitleAndTipManager.Builder setHasLine(boolean hasLine) {
            this.hasLine = hasLine;
            return this;
        }

        /**
         * The Context is needed only here, so one Builder can build several managers for different
         * contexts.
         */
        public TitleAndTipManager build(Context context) {
            return new TitleAndTipManager(context, title, tip, bold, onLeft, hasLine, titleColorRes, tipColorRes);
        }
    }
}
