/*
 * Event payload describing one requested dp control from the home page: which UI item, which dp,
 * whether it is a switch or a useful-function action, and the group and admin flags.
 */
package com.tuya.smart.homepage.event.type;

import android.text.Html;
import android.text.Spanned;

public class DpControlEventModel {
    /**
     * TYPE_SWITCH events carry no dpId; TYPE_USEFUL_FUNCTION events carry the dp's id.
     */
    public final static int TYPE_SWITCH = 0;
    public final static int TYPE_USEFUL_FUNCTION = 1;

    private String uiId;
    private String dpId;
    private boolean isGroup;
    private boolean isAdmin;
    /**
     * Set only by the list form of EventSender.sendDpControlUsefulFun; the other senders leave it
     * null.
     */
    private String iconFont;
    /**
     * Defaults to TYPE_USEFUL_FUNCTION, so a model built without setType reads as a
     * useful-function request.
     */
    private int type = TYPE_USEFUL_FUNCTION;

    public String getIconFont() {
        return iconFont;
    }

    /**
     * Parses the stored icon font text as HTML on each call, so HTML character entities in it come
     * out as the characters they name.
     */
    public Spanned getIconFontCode() {
        return Html.fromHtml(iconFont);
    }

    public void setIconFont(String iconFont) {
        this.iconFont = iconFont;
    }

    public String getUiId() {
        return uiId;
    }

    public void setUiId(String uiId) {
        this.uiId = uiId;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDpId() {
        return dpId;
    }

    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    @Override
    public String toString() {
        return "DpControlEventModel{" +
                "uiId='" + uiId + '\'' +
                ", dpId='" + dpId + '\'' +
                ", isGroup=" + isGroup +
                ", isAdmin=" + isAdmin +
                ", iconFont='" + iconFont + '\'' +
                ", type=" + type +
                '}';
    }
}
