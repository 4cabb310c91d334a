/*
 * Holds the route names used to open device-setup screens. TuyaConfigManagerImpl passes
 * ACTIVITY_CONFIG_GUIDE_FIRST to UrlRouter.makeBuilder, so changing one of these values changes
 * which route is opened. The class holds only constants.
 */
package com.tuya.smart.deviceconfig;

public final class TuyaConfigRouter {
    /**
     * 添加设备
     */
    public static final String ACTIVITY_ADD_DEVICE = "config_device";
    /**
     * 扫一扫
     */
    public static final String ACTIVITY_SCAN = "scan";
    /**
     * 配网引导页(不包含自定义title页面)
     */
    public static final String ACTIVITY_SCAN_DEVICE_CONFIG = "scan_dev_config";
    /**
     * 自动配网
     */
    public static final String ACTIVITY_DEVICE_EZ_CONFIG = "device_ez_config";
    /**
     * AP配网
     */
    public static final String ACTIVITY_DEVICE_QC_CONFIG = "device_qc_config";
    /**
     * 蓝牙配网
     */
    public static final String ACTIVITY_DISCOVER_BLE_SCAN = "discover_ble_scan";
    /**
     * 网关配网
     */
    public static final String ACTIVITY_DEVICE_GW_CONFIG = "device_gw_config";
    /**
     * NB-IOT 配网
     */
    public static final String ACTIVITY_DEVICE_SCAN_BIND = "device_scan_bind";

    /**
     * A separate route value from ACTIVITY_DEVICE_SCAN_BIND even though both concern NB-IoT setup.
     */
    public static final String DEVICE_NB_IOT_CONFIG = "device_nb_iot_config";

    /**
     * 网关子设备配网
     */
    public static final String ACTIVITY_CONFIG_GW_SUB_DEVICE_HELP_LIST = "device_gw_sub_device_help_list";
    /**
     * 网关子设备配网
     */
    public static final String ACTIVITY_DEVICE_GW_SUB_CONFIG = "device_gw_sub_config";
    /**
     * Route name for the newer QR code setup screen.
     */
    public static final String ACTIVITY_DEVICE_QRCODE_CONFIG_NEW = "device_qrcode_config_new";

    /**
     * Route name for searching gateway sub-devices only.
     */
    public static final String ACTIVITY_SEARCH_CONFIG_ONLY_SUB_DEVICE = "device_only_search_config_gw_sub";
    /**
     * 扫码添加三个新引导：第一个 引导提示
     */
    public static final String ACTIVITY_CONFIG_GUIDE_FIRST = "config_guide_first";
    /**
     * 扫码添加三个新引导：第中个 引导
     */
    public static final String ACTIVITY_CONFIG_GUIDE_SECOND = "config_guide_second";
    /**
     * 扫码添加三个新引导：第个 引导
     */
    public static final String ACTIVITY_GPRS_TIP = "gprs_tip";

    /**
     * 有线连接网关/Wi-Fi连接网关
     */
    public static final  String ACTIVITY_GATEWAY_DEVICE_CATEGRAY = "presentGatewayCategroy";


    /**
     * Private so the class cannot be instantiated.
     */
    private TuyaConfigRouter() {

    }
}
