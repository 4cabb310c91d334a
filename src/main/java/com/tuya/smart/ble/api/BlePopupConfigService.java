package com.tuya.smart.ble.api;

import com.tuya.smart.api.service.MicroService;

/**
 * Scanner control contract. Callers report foreground and visibility changes so the scanner can
 * follow the screen lifecycle.
 */
public abstract class BlePopupConfigService extends MicroService {

    /**
     * 启动ble弹窗模式配网扫描
     */
    public abstract void startPopupConfigScan(boolean forceStop);

    /**
     * 停止ble弹窗模式配网扫描
     */
    public abstract void stopPopupConfigScan();

    /**
     * 把界面所处前后台状态 传递给扫描器
     *
     * @param isResumed 当前界面流程是否处于前台显示中 或者被隐藏
     */
    public abstract void onActivityStatus(boolean isResumed);

    /**
     * 把界面所处可见状态 传递给扫描器（fragment生命周期专用）
     *
     * @param isVisible 当前页面对用户可见状态
     */
    public abstract void setUserVisibleHint(boolean isVisible);
}
