/*
 * Builds a dialog title area that holds a single title line, sized and colored by a bold flag and
 * an optional color resource. The constructor stores the settings and then calls updateViews once.
 * The Builder passes its collected values to that same constructor.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import com.tuya.smart.uispecs.R;

/**
 * 只有标题场景的默认UI
 */
public class TitleManager extends ITitleManager {

    private String title;
    private TextView titleView;
    private boolean bold;
    /**
     * A value of 0 means no custom color.
     */
    private int titleColorRes;

    public TitleManager(Context context, String title, boolean bold) {
        this(context, title, bold, 0);
    }

    public TitleManager(Context context, String title, boolean bold, @ColorRes int titleColorRes) {
        super(context, R.layout.uipsecs_layout_family_dialog_title);
        this.title = title;
        this.bold = bold;
        this.titleColorRes = titleColorRes;
        // This runs after the fields are stored because updateViews reads them.
        updateViews();
    }

    private void updateViews() {
        titleView = contentView.findViewById(R.id.tv_title);
        // An empty or null title leaves the layout's text as it is, and the view is never hidden,
        // unlike in TitleAndTipManager.
        if(!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        TextPaint textPaint = titleView.getPaint();
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bold?16:14);
        // A custom color replaces the bold-based default; for example, bold false with
        // titleColorRes 0 gives 14dip text in the secondary title color.
        if(titleColorRes != 0) {
            titleView.setTextColor(getColor(titleColorRes));
        } else {
            titleView.setTextColor(getColor(bold?R.color.uispecs_text_color_title:R.color.uispecs_text_color_title_second));
        }
        // Fake bold is turned on or off to match the flag, so the same paint reflects the current
        // setting either way.
        textPaint.setFakeBoldText(bold);
    }

    public static class Builder {
        private String title;
        private boolean bold;
        private int titleColorRes;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setBold(boolean bold) {
            this.bold = bold;
            return this;
        }

        public TitleManager.Builder setTitleColorRes(@ColorRes int titleColorRes) {
            this.titleColorRes = titleColorRes;
            return this;
        }

        public TitleManager build(Context context) {
            return new TitleManager(context, title, bold, titleColorRes);
        }
    }
}
