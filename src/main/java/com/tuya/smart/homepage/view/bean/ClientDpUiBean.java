package com.tuya.smart.homepage.view.bean;

/**
 * A shortcut data point of a tile: the dp id, the tile's UI id and its icon-font glyph.
 */
public class ClientDpUiBean {
    private String id;
    private String parentId;
    private String iconFontContent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getIconFontContent() {
        return iconFontContent;
    }

    public void setIconFontContent(String iconFontContent) {
        this.iconFontContent = iconFontContent;
    }
}
