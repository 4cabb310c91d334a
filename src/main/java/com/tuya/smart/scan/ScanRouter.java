/*
 * Route names for UrlRouter; ScanPresenter opens the bind route with the parsed scan data.
 */
package com.tuya.smart.scan;

public class ScanRouter {
    /**
     * 扫一扫
     */
    public static final String ACTIVITY_SCAN = "scan";

    /**
     * 根据二维码绑定设备
     */
    public static final String ACTIVITY_DEVICE_SCAN_BIND = "device_scan_bind";

}
