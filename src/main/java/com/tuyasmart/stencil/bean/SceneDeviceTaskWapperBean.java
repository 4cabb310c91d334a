package com.tuyasmart.stencil.bean;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

/**
 * A device action being added to a scene: the task, how it is shown, and its place among the unsaved tasks (tempId, -1 for a new one).
 */
public class SceneDeviceTaskWapperBean {
    private SceneTask task;
    private SceneDeviceTaskBean deviceTaskBean;
    private int tempId;

    public SceneTask getTask() {
        return task;
    }

    public void setTask(SceneTask task) {
        this.task = task;
    }

    public SceneDeviceTaskBean getDeviceTaskBean() {
        return deviceTaskBean;
    }

    public void setDeviceTaskBean(SceneDeviceTaskBean deviceTaskBean) {
        this.deviceTaskBean = deviceTaskBean;
    }

    public int getTempId() {
        return tempId;
    }

    public void setTempId(int tempId) {
        this.tempId = tempId;
    }
}
