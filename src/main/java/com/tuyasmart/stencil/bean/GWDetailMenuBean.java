package com.tuyasmart.stencil.bean;

/**
 * A button that a web panel puts on the right of its title bar: its text, and the event that the
 * page gets when it is pressed.
 */
public class GWDetailMenuBean {
    private String text;
    private String action;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
