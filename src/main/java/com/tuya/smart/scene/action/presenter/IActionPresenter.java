package com.tuya.smart.scene.action.presenter;

/**
 * A presenter of an action editor: it saves what the screen chose as an action of the scene.
 */
public interface IActionPresenter {
    /** Fills the screen from the action being edited. */
    void initData();

    void saveAction();
}
