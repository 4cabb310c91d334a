package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * Data of one dialog content page: its page position, and the value chosen on it
 * (currentObject; null while unchanged).
 */
public abstract class AbsContentTypeViewBean {
    private int position;
    private Object currentObject;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Object getCurrentObject() {
        return currentObject;
    }

    public void setCurrentObject(Object currentObject) {
        this.currentObject = currentObject;
    }
}
