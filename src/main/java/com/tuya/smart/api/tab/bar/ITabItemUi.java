package com.tuya.smart.api.tab.bar;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A tab bar item: its title, its icon (one drawable with states, or a normal and a selected
 * drawable) and the view that shows them.
 */
public interface ITabItemUi {
    void setTitle(String title);

    void setTitle(int titleRes);

    void setIconDrawable(Drawable drawable);

    void setIconDrawable(int normalRes, int selectedRes);

    View getContentView();
}
