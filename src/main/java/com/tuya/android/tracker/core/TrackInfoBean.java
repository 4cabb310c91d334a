/*
 * Mutable holder for one tracked action, filled through setters and turned into a one-line text by
 * toString.
 */
package com.tuya.android.tracker.core;

/**
 * One user action on a view: when, what kind, where (view path, page, point on screen) and what
 * the view showed (title text, image).
 */
public class TrackInfoBean {
    /**
     * Time of the action as a plain long; its unit is whatever the caller passes to setEventTime.
     */
    private long eventTime;
    private String eventType;
    private String path;
    /**
     * The screen position is kept as one string, not as separate numbers.
     */
    private String point;
    /**
     * Pages are stored as strings rather than activity references, so a bean never holds an
     * activity.
     */
    private String currentPage;
    private String referrerPage;
    private String title;
    /**
     * The image URL the view showed, if any.
     */
    private String image;

    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public String getReferrerPage() {
        return referrerPage;
    }

    public void setReferrerPage(String referrerPage) {
        this.referrerPage = referrerPage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public String toString() {
        // Space-separated summary that leaves out eventTime and referrerPage; a null field prints
        // as "null" through string concatenation.
        return eventType + " " + currentPage + " " + path + " " + point + " title=" + title + " image=" + image;
    }
}
