/*
 * Builds a settings row in code as a horizontal LinearLayout with four children in a fixed order:
 * title, subtitle, colour swatch and arrow. The title takes all the width that is left, which
 * pushes the other three to the right edge. The swatch starts hidden, and isImgColorMode switches
 * between swatch and subtitle. Sizes are given in dp and converted with the screen density.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tuya.smart.uispecs.R;

/**
 * A settings row: title on the left; on the right a subtitle (or, in image colour mode, a colour
 * swatch) and an arrow.
 */
public class AdaptiveItemView extends LinearLayout {
    private final TextView titleView;
    private final TextView subtitleView;
    private final ImageView colorView;
    private final ImageView arrowView;

    public AdaptiveItemView(Context context) {
        this(context, null);
    }

    public AdaptiveItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp of padding on the left and right only; the vertical size comes from the minimum
        // height.
        int padding = dp(16);
        setPadding(padding, 0, padding, 0);
        // Rows stay at least 56 dp tall even with short text.
        setMinimumHeight(dp(56));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.uispecs_text_color_title));
        // Width 0 with weight 1 gives the title all the width the other children leave over.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        subtitleView = new TextView(context);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        subtitleView.setTextColor(ContextCompat.getColor(context, R.color.uispecs_text_color_desc));
        addView(subtitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        colorView = new ImageView(context);
        colorView.setImageResource(R.drawable.uispecs_switch_open);
        // Hidden until colour mode is switched on; GONE takes no space, so the subtitle sits next
        // to the arrow.
        colorView.setVisibility(GONE);
        // The swatch is a fixed 20 by 20 dp.
        addView(colorView, new LayoutParams(dp(20), dp(20)));

        arrowView = new ImageView(context);
        arrowView.setImageResource(R.drawable.uispecs_scene_grey_arrow);
        LayoutParams arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Keeps 8 dp between the arrow and whatever is on its left.
        arrowParams.leftMargin = dp(8);
        addView(arrowView, arrowParams);
    }

    /**
     * Rounds to the nearest pixel: at a density of 2.75, 16 dp gives 44 px and 56 dp gives 154 px.
     */
    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * A colour value (e.g. -1 is white), not a resource id.
     */
    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
    }

    public void setSubtitleColor(int color) {
        // Like setTitleColor, this takes a colour value, not a resource id.
        subtitleView.setTextColor(color);
    }

    /**
     * In image colour mode the row shows a colour swatch in place of the subtitle.
     */
    public void isImgColorMode(boolean colorMode) {
        // The two views are always switched together, so only one of them shows at a time.
        colorView.setVisibility(colorMode ? VISIBLE : GONE);
        subtitleView.setVisibility(colorMode ? GONE : VISIBLE);
    }

    public void setImgColorFilter(int color) {
        // Tints the swatch drawable with the colour; it is only seen in colour mode.
        colorView.setColorFilter(color);
    }

    public void replaceArrow(int drawableRes) {
        arrowView.setImageResource(drawableRes);
    }

    public void showArrow() {
        arrowView.setVisibility(VISIBLE);
    }

    public void hideArrow() {
        // GONE takes no space, so the subtitle or swatch moves to the right edge.
        arrowView.setVisibility(View.GONE);
    }
}
