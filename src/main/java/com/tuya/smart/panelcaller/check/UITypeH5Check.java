/*
 * For H5 panels, opens the H5 activity at once when the UI named by the device's ui string is
 * ready, and returns 1. Otherwise it starts a PanelLoadManager download and returns 0. When a load
 * finishes for this device id, the listener passes the saved device to deal.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;

import com.tuya.smart.panelcaller.manager.PanelLoadManager;
import com.tuya.smart.sdk.bean.DeviceBean;

import unnamed.H5UiUtil;
import unnamed.RnBundleUtil;

/**
 * @Description 下载H5 UI资源
 */
public class UITypeH5Check extends BaseClickDeal<DeviceBean> {

    private Activity activity;
    private long panelId = -1;
    private PanelLoadManager loadManager;
    private DeviceBean device;


    public UITypeH5Check(Activity activity) {
        this.activity = activity;
        initLoadManager(activity);
    }

    public UITypeH5Check(Activity activity, long groupId) {
        this(activity);
        this.panelId = groupId;
    }

    // 初始化面板加载监听
    private void initLoadManager(Activity activity) {
        loadManager = new PanelLoadManager(new PanelLoadManager.OnPanelLoadListener() {
            @Override
            public boolean needDealWhenLoad(String devId, Long grousId, int productDevCount) {
                // Matches only on device id and ignores the group and count; device must already
                // have been set by check.
                return device.getDevId().equals(devId);
            }

            @Override
            public void loadOverDeal() {
                deal(device);
            }

            @Override
            public void startDownload(DeviceBean device, long groupId, String uiName, String rnVersion) {
                // Passes the groupId argument on, whereas RNDownloadCheck uses its panelId field.
                PanelCallerUtils.updateUi(device, groupId, uiName, rnVersion);
            }
        }, activity);
    }

    @Override
    void onCancel() {
        loadManager.onCancel();
    }

    @Override
    int check(DeviceBean devResp) {
        device = devResp;
        String uiInfo = devResp.getUi();
        // ui must be name_version; with no '_', reading index 1 throws.
        String[] uiNameVersion = uiInfo.split("_");
        final String uiName = uiNameVersion[0];
        final String uiVersion = uiNameVersion[1];

        // The path is prepared from the full ui string before the readiness test.
        RnBundleUtil.prepareUiPath(uiInfo, false);
        if (H5UiUtil.isUiReady(uiInfo)) {
            PanelCallerUtils.gotoH5Activity(activity, devResp, panelId);
            return 1;
        }

        loadManager.startDownload(devResp, panelId, uiName, uiVersion);
        return 0;
    }
}
