package com.tuya.smart.scene.action.view;

/**
 * The delay action screen.
 */
public interface IDelayView {
    void showTime(int hours, int minutes, int seconds);
}
