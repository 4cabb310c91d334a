package com.tuya.smart.homepage.view.bean;

/**
 * What the home list needs besides its items: the tile style and whether the user administers the home.
 */
public class HomeProperty {
    private Style style = Style.TYPE_FEW;
    private boolean admin;

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }
}
