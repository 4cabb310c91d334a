/*
 * Holds one pick-list row as plain mutable state, with a getter and setter per field and no
 * checks, so callers own any rule about the values. key and virtualValue are typed Object, so a
 * reader casts them back to whatever type was stored. Because the class is Serializable, whatever
 * those two fields hold must be serializable as well, or serializing the row fails.
 */
package com.tuya.smart.scene.base.bean;

import java.io.Serializable;

/**
 * One row of a pick list: a title and subtitle, the key it stands for, whether it is chosen; virtual rows stand for a duration instead of a value.
 */
public class OperateBean implements Serializable {
    private String title;
    private String subTitle;
    private Object key;
    /**
     * False until set, so a new row starts unchosen.
     */
    private boolean choose;
    /**
     * An int that stays 0 until a caller sets it.
     */
    private int iconRes;
    private boolean serviceError;
    /**
     * False by default; only setVirtualOperate turns a row virtual.
     */
    private boolean virtualOperate;
    private Object virtualValue;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public Object getKey() {
        return key;
    }

    public void setKey(Object key) {
        this.key = key;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public boolean isServiceError() {
        return serviceError;
    }

    public void setServiceError(boolean serviceError) {
        this.serviceError = serviceError;
    }

    public boolean isVirtualOperate() {
        return virtualOperate;
    }

    public void setVirtualOperate(boolean virtualOperate) {
        this.virtualOperate = virtualOperate;
    }

    public Object getVirtualValue() {
        return virtualValue;
    }

    public void setVirtualValue(Object virtualValue) {
        this.virtualValue = virtualValue;
    }
}
