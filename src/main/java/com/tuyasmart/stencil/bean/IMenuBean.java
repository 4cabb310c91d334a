package com.tuyasmart.stencil.bean;

import com.tuya.smart.api.MicroContext;

/**
 * What a menu row does: its texts, and its target (a route, url or action name) with whether a
 * tap opens it (click "1") and whether the opened page needs the login token (needToken "1").
 * switchMode 0 means no switch; otherwise odd values show the switch on, even values off.
 */
public class IMenuBean {
    private String title;
    private String subTitle;
    private String click;
    private String tag;
    private String target;
    private String needToken;
    private String itemContentDesc;
    private String subTitleContentDesc;
    private int switchMode;
    private int titleSize;
    private int titleColor;

    public IMenuBean() {
    }

    public IMenuBean(String title, String subTitle) {
        this.title = title;
        this.subTitle = subTitle;
    }

    /**
     * The tag names the row; a clickable row ("1") also takes it as the route it opens.
     */
    public IMenuBean(String title, String subTitle, String click, String tag) {
        this(title, subTitle);
        this.click = click;
        this.tag = tag;
        if ("1".equals(click)) {
            this.target = tag;
        }
    }

    /**
     * The title is the app's string titleRes.
     */
    public IMenuBean(int titleRes, String subTitle, String click, String tag) {
        this(MicroContext.getApplication().getString(titleRes), subTitle, click, tag);
    }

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

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public boolean isClick() {
        return "1".equals(click);
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getNeedToken() {
        return needToken;
    }

    public void setNeedToken(String needToken) {
        this.needToken = needToken;
    }

    public String getItemContentDesc() {
        return itemContentDesc;
    }

    public void setItemContentDesc(String itemContentDesc) {
        this.itemContentDesc = itemContentDesc;
    }

    public String getSubTitleContentDesc() {
        return subTitleContentDesc;
    }

    public void setSubTitleContentDesc(String subTitleContentDesc) {
        this.subTitleContentDesc = subTitleContentDesc;
    }

    public int getSwitchMode() {
        return switchMode;
    }

    public void setSwitchMode(int switchMode) {
        this.switchMode = switchMode;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
