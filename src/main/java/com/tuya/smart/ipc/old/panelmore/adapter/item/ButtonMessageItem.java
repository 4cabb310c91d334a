/*
 * Row model with a check status, an optional subtitle, a clickable flag and an arrow flag, on top
 * of the id, title and locate inherited from NormaItem. updateValues applies a batch of new values
 * by their type and reports whether anything actually differed, so a caller can skip redrawing
 * unchanged rows.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.item;

public class ButtonMessageItem extends NormaItem {
    boolean clickable;
    /**
     * Starts as null, not NONE, until it is set or updated.
     */
    CHECK_STATUS checkStatus;
    String subTitle;
    /**
     * 控制最右边的 ->的显示与隐藏，false隐藏，true显示（默认显示）
     **/
    boolean showArrow = true;

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public boolean isShowArrow() {
        return showArrow;
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public ButtonMessageItem.CHECK_STATUS getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(ButtonMessageItem.CHECK_STATUS checkStatus) {
        this.checkStatus = checkStatus;
    }

    public enum CHECK_STATUS {
        NONE,
        ON,
        OFF
    }

    private boolean updateCheckStatus(ButtonMessageItem.CHECK_STATUS check_status) {
        if (checkStatus != check_status) {
            setCheckStatus(check_status);
            return true;
        }
        return false;
    }

    private boolean updateSubTitle(String title) {
        // Null-aware comparison: a null subtitle changes only when the new title is non-null,
        // otherwise equals decides; for example "a" over "a" returns false and leaves the field
        // alone.
        if (subTitle == null ? title != null : !subTitle.equals(title)) {
            subTitle = title;
            return true;
        }
        return false;
    }

    @Override
    public boolean updateValues(Object[] params) {
        boolean isChange = false;
        if (params != null && params.length > 0) {
            // Entries are matched by type, so the order of a status and a string does not matter.
            // Null entries and other types are skipped, and if two entries share a type the later
            // one wins.
            for (Object o : params) {
                if (o instanceof ButtonMessageItem.CHECK_STATUS) {
                    isChange |= updateCheckStatus((ButtonMessageItem.CHECK_STATUS) o);
                } else if (o instanceof String) {
                    isChange |= updateSubTitle((String) o);
                }
            }
        }
        return isChange;
    }
}
