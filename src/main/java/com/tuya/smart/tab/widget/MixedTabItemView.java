/*
 * Builds a tab item in code: a vertical, centred LinearLayout with an icon above a title. The
 * title colour comes from TuyaTabConfig, and the icon gets a tint that follows the view's selected
 * state. The tab bar only uses this object through ITabItemUi, taking getContentView as the view
 * to show and setting the title and icon through the setters. IconTabItemView reuses this layout
 * with the title hidden.
 */
package com.tuya.smart.tab.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.api.tab.bar.ITabItemUi;
import com.tuya.smart.tab.TabUtils;
import com.tuya.smart.tab.TuyaTabConfig;

/**
 * The default tab item: icon above title, both following the selected state with the colours set
 * in TuyaTabConfig.
 */
public class MixedTabItemView implements ITabItemUi {
    /**
     * Fields are protected so subclasses can change the views, as IconTabItemView hides the title.
     */
    protected final Context context;
    protected final LinearLayout contentView;
    protected final ImageView iconView;
    protected final TextView titleView;

    public MixedTabItemView(Context context) {
        this.context = context;
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        contentView.addView(iconView);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(TuyaTabConfig.getInstance().getTitleColor(context));
        contentView.addView(titleView);
        TuyaTabConfig config = TuyaTabConfig.getInstance();
        // A tint is set when at least one configured icon colour is non-zero; without one, the
        // drawable keeps its own colours.
        if (config.getIconNormalColor() != 0 || config.getIconSelectedColor() != 0) {
            // The state sets are checked in order: the first matches when not selected (the
            // negated attribute) and the second when selected.
            iconView.setImageTintList(new ColorStateList(
                    new int[][]{new int[]{-android.R.attr.state_selected}, new int[]{android.R.attr.state_selected}},
                    new int[]{config.getIconNormalColor(), config.getIconSelectedColor()}));
        }
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
        // The title is also set as the whole item's content description, so it is read out even
        // when the title view is hidden.
        contentView.setContentDescription(title);
    }

    @Override
    public void setTitle(int titleRes) {
        // Resolves the string resource and goes through setTitle(String), so the content
        // description is set too.
        setTitle(context.getString(titleRes));
    }

    @Override
    public void setIconDrawable(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    @Override
    public void setIconDrawable(int normalRes, int selectedRes) {
        // Both resource ids go to TabUtils.makeTabDrawable, and the drawable it builds replaces
        // the current icon.
        setIconDrawable(TabUtils.makeTabDrawable(context, normalRes, selectedRes));
    }

    @Override
    public View getContentView() {
        // Always the same instance, built in the constructor.
        return contentView;
    }
}
