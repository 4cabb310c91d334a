/*
 * Builds the rows of the old settings list: each factory creates a new item, copies the id, title,
 * subtitle, position, check status and clickable flag onto it, and returns it, so no two calls
 * share an item.
 */
package com.tuya.smart.ipc.old.panelmore.utils;

import com.tuya.smart.ipc.old.panelmore.adapter.item.ButtonMessageItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.CheckClickItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.NormaItem;

/** Builds the old settings list's tappable rows. */
public class DelegateUtil {
    public static CheckClickItem generateCheckClickItem(String id, String title, String subTitle, NormaItem.LOCATE locate,
                                                        CheckClickItem.CHECK_STATUS status, boolean clickable) {
        CheckClickItem item = new CheckClickItem();
        item.setId(id);
        item.setTitle(title);
        item.setSubTitle(subTitle);
        item.setLocate(locate);
        item.setCheckStatus(status);
        item.setClickable(clickable);
        // The arrow follows the clickable flag, so a row shows an arrow exactly when it can be
        // tapped.
        item.setShowArrow(clickable);
        return item;
    }

    public static ButtonMessageItem generateButtonMessageItem(String id, String title, String subTitle, NormaItem.LOCATE locate,
                                                              ButtonMessageItem.CHECK_STATUS status, boolean clickable) {
        ButtonMessageItem item = new ButtonMessageItem();
        item.setId(id);
        item.setTitle(title);
        item.setSubTitle(subTitle);
        item.setLocate(locate);
        item.setCheckStatus(status);
        item.setClickable(clickable);
        // Same rule as the check row: the arrow shows only when the row is clickable.
        item.setShowArrow(clickable);
        return item;
    }
}
