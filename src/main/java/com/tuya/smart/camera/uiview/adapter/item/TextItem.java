package com.tuya.smart.camera.uiview.adapter.item;

/**
 * A titled row: a group header, a row that opens its page or does its action when tapped (with its
 * current value), a switch, an option to check, or a link to a page of another service (url).
 */
public class TextItem implements IDisplayableItem {
    public enum TYPE {TITLE, CLICK, SWITCH, CHECK}

    private final String id;
    private final String title;
    private final String value;
    private final TYPE type;
    private final boolean checked;
    private String url;

    public TextItem(String id, String title, String value, TYPE type, boolean checked) {
        this.id = id;
        this.title = title;
        this.value = value;
        this.type = type;
        this.checked = checked;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public TYPE getType() {
        return type;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getUrl() {
        return url;
    }

    public TextItem setUrl(String url) {
        this.url = url;
        return this;
    }
}
