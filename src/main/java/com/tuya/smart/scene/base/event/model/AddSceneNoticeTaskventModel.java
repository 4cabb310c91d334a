/*
 * Event model with getters only, holding a task wrapper list and whether it is an add (TYPE_ADD,
 * 1) or an edit (TYPE_EDIT, 2).
 */
package com.tuya.smart.scene.base.event.model;

import com.tuyasmart.stencil.bean.SceneDeviceTaskWapperBean;

import java.util.List;

public class AddSceneNoticeTaskventModel {
    public static final int TYPE_ADD = 1;
    public static final int TYPE_EDIT = 2;

    private int type = TYPE_ADD;
    /**
     * The reference is final, but the list it points to is the caller's own object and can still
     * change.
     */
    private final List<SceneDeviceTaskWapperBean> tasks;

    public AddSceneNoticeTaskventModel(int type, List<SceneDeviceTaskWapperBean> list) {
        this.type = type;
        this.tasks = list;
    }

    public int getType() {
        return type;
    }

    public List<SceneDeviceTaskWapperBean> getTasks() {
        return tasks;
    }
}
