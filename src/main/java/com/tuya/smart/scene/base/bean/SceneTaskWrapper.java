package com.tuya.smart.scene.base.bean;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

/**
 * An action of a running scene with its execution state (see SceneExecuteModel).
 */
public class SceneTaskWrapper extends SceneTask {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
