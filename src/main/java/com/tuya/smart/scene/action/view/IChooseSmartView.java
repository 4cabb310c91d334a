package com.tuya.smart.scene.action.view;

/**
 * The screen that links other scenes as actions.
 */
public interface IChooseSmartView {
    void finishActivity();
}
