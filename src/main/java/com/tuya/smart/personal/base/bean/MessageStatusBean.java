/*
 * Wraps an SDK MessageBean with the state that a message list row needs: ready-made day and month
 * strings and the editing flags. The class holds no logic. edit and checked are independent flags,
 * so nothing here stops a row from being checked while edit is false.
 */
package com.tuya.smart.personal.base.bean;

import com.tuya.smart.sdk.bean.message.MessageBean;

/**
 * A message as the message centre lists it: the message, its day and month, and whether it is
 * being edited and checked.
 */
public class MessageStatusBean {
    private MessageBean data;
    /**
     * The message kind of the list. This class places no limit on its values.
     */
    private int type;
    private boolean checked;
    private boolean edit;
    /**
     * Day and month are stored as given strings. They are not derived from data here, so whoever
     * fills the row must set them.
     */
    private String day;
    private String month;
    private String title;

    public MessageBean getData() {
        return data;
    }

    public void setData(MessageBean data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
