package com.tuya.smart.scene.action.view;

/**
 * The phone-notice purchase screen.
 */
public interface IPhoneBuyView {
    void showSuc();
}
