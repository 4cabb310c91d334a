package com.tuya.smart.mistbase.bean;

/**
 * The Mist style config (asset mist_style_config.json): the style name ("style0" = the plain
 * screens), the home page with its sub-pages, and the phone binding page.
 */
public class MistConfigBean {
    private String styleName;
    private PageBean home;
    private PageBean phoneBind;

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public PageBean getHome() {
        return home;
    }

    public void setHome(PageBean home) {
        this.home = home;
    }

    public PageBean getPhoneBind() {
        return phoneBind;
    }

    public void setPhoneBind(PageBean phoneBind) {
        this.phoneBind = phoneBind;
    }
}
