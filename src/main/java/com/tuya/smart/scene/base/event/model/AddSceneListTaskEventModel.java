/*
 * Mutable event model that pairs a list of device task wrappers with a type, TYPE_MANUAL (1) or
 * TYPE_SMART (2).
 */
package com.tuya.smart.scene.base.event.model;

import com.tuyasmart.stencil.bean.SceneDeviceTaskWapperBean;

import java.util.List;

public class AddSceneListTaskEventModel {
    public static final int TYPE_MANUAL = 1;
    public static final int TYPE_SMART = 2;
    private List<SceneDeviceTaskWapperBean> tasks;

    /**
     * Not checked against TYPE_MANUAL or TYPE_SMART, so any int is kept.
     */
    private int type;

    public AddSceneListTaskEventModel(List<SceneDeviceTaskWapperBean> list, int type) {
        this.tasks = list;
        this.type = type;
    }

    /**
     * getList and setList read and write the tasks field; the list reference is stored as given,
     * so the caller and the receiver share it.
     */
    public List<SceneDeviceTaskWapperBean> getList() {
        return tasks;
    }

    public void setList(List<SceneDeviceTaskWapperBean> list) {
        this.tasks = list;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
