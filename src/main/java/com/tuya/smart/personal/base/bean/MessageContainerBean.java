package com.tuya.smart.personal.base.bean;

/**
 * A kind of messages of the message centre: title, type (1 alarm, 2 family, 3 notification),
 * whether it has unread ones, and how it shows.
 */
public class MessageContainerBean {
    private final String title;
    private final int type;
    private final boolean hasNew;
    private final String contentDesc;
    private final String eventId;
    private final int iconRes;

    public MessageContainerBean(String title, int type, boolean hasNew, String contentDesc, String eventId, int iconRes) {
        this.title = title;
        this.type = type;
        this.hasNew = hasNew;
        this.contentDesc = contentDesc;
        this.eventId = eventId;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isHasNew() {
        return hasNew;
    }

    public String getContentDesc() {
        return contentDesc;
    }

    public String getEventId() {
        return eventId;
    }

    public int getIconRes() {
        return iconRes;
    }
}
