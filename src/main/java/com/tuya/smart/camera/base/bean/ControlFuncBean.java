/*
 * Filled through its setters; only id and name can be read back.
 */
package com.tuya.smart.camera.base.bean;

/** How a control-board button shows: its id, name, icon, description and whether it is selected. */
public class ControlFuncBean {
    public enum STATUS {SELECT, UN_SELECT}

    private String id;
    private String name;
    private int funcRes;
    /**
     * A button starts unselected until setStatus changes it.
     */
    private STATUS status = STATUS.UN_SELECT;
    private String contentDescription;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFuncRes(int funcRes) {
        this.funcRes = funcRes;
    }

    public void setStatus(STATUS status) {
        this.status = status;
    }

    public void setContentDescription(String contentDescription) {
        this.contentDescription = contentDescription;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
