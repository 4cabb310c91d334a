/*
 * Holds what one menu row displays and how it behaves. data points to an IMenuBean for the row's
 * action settings, while title, icon and the flags drive its look. All fields are read and written
 * through plain accessors with no checks.
 */
package com.tuyasmart.stencil.bean;

/**
 * A row of a menu list as shown: title, sub title, icon, the route it opens (uri), a tag the
 * page knows it by, and what it does (data). switchMode as in IMenuBean.
 */
public class MenuBean {
    private String title;
    /**
     * A CharSequence, so it can carry styled text, unlike the String subTitle of IMenuBean.
     */
    private CharSequence subTitle;
    private String uri;
    private String tag;
    /**
     * Starts as an empty IMenuBean, so getData returns non-null unless setData(null) is called.
     */
    private IMenuBean data = new IMenuBean();
    private String icon;
    /**
     * Reads 0 until set, and 0 is not a valid Android resource id.
     */
    private int iconResId;
    private String eventName;
    private String itemContentDesc;
    /**
     * Set separately from the switchMode held in data; this class does not keep the two in step.
     */
    private int switchMode;
    /**
     * divider, needShowRedDot and disable all start false.
     */
    private boolean divider;
    private boolean needShowRedDot;
    private boolean disable;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CharSequence getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(CharSequence subTitle) {
        this.subTitle = subTitle;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public IMenuBean getData() {
        return data;
    }

    public void setData(IMenuBean data) {
        this.data = data;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getItemContentDesc() {
        return itemContentDesc;
    }

    public void setItemContentDesc(String itemContentDesc) {
        this.itemContentDesc = itemContentDesc;
    }

    public int getSwitchMode() {
        return switchMode;
    }

    public void setSwitchMode(int switchMode) {
        this.switchMode = switchMode;
    }

    public boolean isDivider() {
        return divider;
    }

    public void setDivider(boolean divider) {
        this.divider = divider;
    }

    public boolean isNeedShowRedDot() {
        return needShowRedDot;
    }

    public void setNeedShowRedDot(boolean needShowRedDot) {
        this.needShowRedDot = needShowRedDot;
    }

    public boolean isDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }
}
