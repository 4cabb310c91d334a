/*
 * Describes one tab of a paged dialog: its title, an optional icon-font glyph, the content kind,
 * that kind's data, and whether the footer shows beneath it. contentType names the kind that
 * contentTypeViewBean's data belongs to.
 */
package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * One page of a tabbed dialog: its tab title, content kind and content data.
 */
public class ContentViewPagerBean {
    private String title;
    private String iconFont;
    private ContentTypeEnum contentType;
    private AbsContentTypeViewBean contentTypeViewBean;
    private boolean showFooter;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconFont() {
        return iconFont;
    }

    /**
     * Accepts any CharSequence but keeps only its plain string form, so any styling spans are
     * dropped; null stays null.
     */
    public void setIconFont(CharSequence iconFont) {
        this.iconFont = iconFont == null ? null : iconFont.toString();
    }

    public ContentTypeEnum getContentType() {
        return contentType;
    }

    public void setContentType(ContentTypeEnum contentType) {
        this.contentType = contentType;
    }

    public AbsContentTypeViewBean getContentTypeViewBean() {
        return contentTypeViewBean;
    }

    public void setContentTypeViewBean(AbsContentTypeViewBean contentTypeViewBean) {
        this.contentTypeViewBean = contentTypeViewBean;
    }

    public boolean isShowFooter() {
        return showFooter;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }
}
