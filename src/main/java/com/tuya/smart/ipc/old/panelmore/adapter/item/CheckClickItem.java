/*
 * Same shape as ButtonMessageItem but with its own CHECK_STATUS enum: a check status, a subtitle,
 * and clickable and arrow flags over NormaItem's id, title and locate. updateValues sorts the
 * given values by type and returns true if any field really changed.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.item;

public class CheckClickItem extends NormaItem {
    boolean clickable;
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

    public CHECK_STATUS getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(CHECK_STATUS checkStatus) {
        this.checkStatus = checkStatus;
    }

    public enum CHECK_STATUS {
        NONE,
        ON,
        OFF
    }

    private boolean updateCheckStatus(CHECK_STATUS check_status) {
        if (checkStatus != check_status) {
            setCheckStatus(check_status);
            return true;
        }
        return false;
    }

    private boolean updateSubTitle(String title) {
        // Null-safe inequality test: null over null, or an equal string, leaves the field
        // untouched and returns false.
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
            for (Object o : params) {
                if (o instanceof CHECK_STATUS) {
                    // The update call comes first in the || so it always runs; written the other
                    // way round, a true isChange would short-circuit and skip every later update
                    // in the batch.
                    isChange = updateCheckStatus((CHECK_STATUS) o) || isChange;
                } else if (o instanceof String) {
                    isChange = updateSubTitle((String) o) || isChange;
                }
            }
        }
        return isChange;
    }
}
