/*
 * Wraps the toolbar found in a content view and forwards title, subtitle, logo, menu, navigation
 * and visibility settings to it. initToolbar must run first, because until it finds the toolbar
 * every other method does nothing. The theme color it sets is later read by
 * setDisplayHomeAsUpEnabled to choose the back drawable.
 */
package com.tuya.smart.personal.ui.base;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.tuya.android.tracker.core.ViewTrackerAgent;

public class ToolbarController {
    private Toolbar toolbar;
    /**
     * -1 means no color has been applied, and initToolbar replaces it with a fixed color once a
     * toolbar is found.
     */
    private int themeColor = -1;

    public ToolbarController() {
    }

    public void initToolbar(View contentView) {
        // Only the first toolbar found is kept, and later calls ignore any new view. If no toolbar
        // is found, the next call searches again.
        if (this.toolbar == null) {
            this.toolbar = contentView.findViewById(R.id.toolbar_top_view);
            if (this.toolbar != null) {
                this.themeColor = -13619152;
                TextView toolbarTitle = this.toolbar.findViewById(R.id.toolbar_title);
                // A custom title TextView inside the toolbar takes the color; without one, the
                // toolbar's built-in title does.
                if (toolbarTitle != null) {
                    toolbarTitle.setTextColor(this.themeColor);
                } else {
                    this.toolbar.setTitleTextColor(this.themeColor);
                }
            }
        }

    }

    public Toolbar getToolBar() {
        return this.toolbar;
    }

    public void setTitle(String title) {
        if (this.toolbar != null) {
            // Uses the same choice as initToolbar, so the text goes where the color was applied.
            TextView toolbarTitle = this.toolbar.findViewById(R.id.toolbar_title);
            if (toolbarTitle != null) {
                toolbarTitle.setText(title);
            } else {
                this.toolbar.setTitle(title);
            }
        }

    }

    public void setSubTitle(String subTitle) {
        if (this.toolbar != null) {
            this.toolbar.setSubtitle(subTitle);
        }

    }

    public void setLogo(Drawable drawable) {
        if (this.toolbar != null) {
            this.toolbar.setLogo(drawable);
        }

    }

    public void setNavigationIcon(Drawable drawable) {
        if (this.toolbar != null) {
            this.toolbar.setNavigationIcon(drawable);
        }

    }

    public void setMenu(int menuId, Toolbar.OnMenuItemClickListener itemClickListener) {
        if (this.toolbar != null) {
            // inflateMenu adds items to the toolbar's existing menu, so calling this twice shows
            // the items of both menus.
            this.toolbar.inflateMenu(menuId);
            // A null listener leaves any earlier listener in place.
            if (itemClickListener != null) {
                this.toolbar.setOnMenuItemClickListener(itemClickListener);
            }
        }

    }

    public void setMenu(int menuId) {
        this.setMenu(menuId, (Toolbar.OnMenuItemClickListener) null);
    }

    public void setDisplayHomeAsUpEnabled(final Activity activity) {
        this.setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            public void onClick(View v) {
                // Reports the click to the view tracker before going back.
                ViewTrackerAgent.onClick(v);
                activity.onBackPressed();
            }
        });
    }

    public void setDisplayHomeAsUpEnabled(View.OnClickListener clickListener) {
        if (this.toolbar != null) {
            // -1 means no theme color was set, and then the white back drawable is used.
            if (this.themeColor == -1) {
                this.toolbar.setNavigationIcon(R.drawable.tysmart_back_white);
            } else {
                this.toolbar.setNavigationIcon(R.drawable.tysmart_back);
            }

            // This is set even when clickListener is null, which clears an earlier navigation
            // listener.
            this.toolbar.setNavigationOnClickListener(clickListener);
        }

    }

    public void hideToolBarView() {
        // isShown() also checks ancestors, so a toolbar hidden by a parent is left as is.
        if (this.toolbar != null && this.toolbar.isShown()) {
            this.toolbar.setVisibility(View.GONE);
        }

    }

    public void showToolBarView() {
        // isShown is also false when an ancestor is hidden. The toolbar is then set to VISIBLE,
        // but it stays off screen until the ancestor is shown.
        if (this.toolbar != null && !this.toolbar.isShown()) {
            this.toolbar.setVisibility(View.VISIBLE);
        }

    }
}
