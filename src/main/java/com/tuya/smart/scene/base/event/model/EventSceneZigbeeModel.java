/*
 * Event model for task operations, tagged by a type code (create 20, edit 30, retry 40, delete 50,
 * delete retry 60). It carries the tasks involved and, optionally, the tasks that failed.
 */
package com.tuya.smart.scene.base.event.model;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;

public class EventSceneZigbeeModel {
    /**
     * TYPE_CREAT任务创建
     * TYPE_DELETE任务删除
     * TYPE_EDIT任务修改
     * TYPE_RETRY修改重试
     * TYPE_DELETE_RETRY删除重试
     */
    public static final int TYPE_CREAT = 20;
    /**
     * The constants are not declared in numeric order, so compare against them by name and not by
     * position.
     */
    public static final int TYPE_DELETE = 50;
    public static final int TYPE_DELETE_RETRY = 60;
    public static final int TYPE_EDIT = 30;
    public static final int TYPE_RETRY = 40;

    private int type = 0;
    private List<SceneTask> sceneTask;
    /**
     * The constructor does not set this, so it stays null until setFailTask is called; readers
     * must handle null.
     */
    private List<SceneTask> failTask;

    public EventSceneZigbeeModel(int type, List<SceneTask> sceneTask) {
        this.type = type;
        this.sceneTask = sceneTask;
    }

    public List<SceneTask> getSceneTask() {
        return sceneTask;
    }

    public void setSceneTask(List<SceneTask> sceneTask) {
        this.sceneTask = sceneTask;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<SceneTask> getFailTask() {
        return failTask;
    }

    public void setFailTask(List<SceneTask> failTask) {
        this.failTask = failTask;
    }
}
