package com.tuya.smart.scene.main.model;

import com.tuya.smart.scene.base.bean.SceneTaskWrapper;

import java.util.List;

/**
 * The actions of a running tap-to-run scene and their state.
 */
public interface ISceneExecuteModel {
    List<SceneTaskWrapper> getSceneTaskExecuteList();

    /** The waits (seconds) of the scene's delays, in order. */
    List<Integer> getDelayTimes();

    /** The first action after each delay, in order. */
    List<SceneTaskWrapper> getDelayDatas();

    String getSceneName();

    /** The run timed out: actions still running fail. Whether any changed. */
    boolean resetTimeOut();

    /** A delay passed: the actions up to the next delay run. */
    void delayFinish(SceneTaskWrapper wrapper);

    /** A device's action timed out: it fails if still running. Whether it changed. */
    boolean resetTaskTimeOut(String devId);
}
