package com.tuya.smart.popup.mvp;

/**
 * Lifecycle pair: whatever start registers, destroy must release.
 */
public interface ParentPresenter {

    /**
     * lifecycle call
     */
    void start();

    /**
     * lifecycle call
     */
    void destroy();

}
