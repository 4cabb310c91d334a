/*
 * Makes sure an RN panel's bundle and translations are on the device before it opens. check saves
 * the device, then returns 4 for missing UI info, unconfigured RN resources and NA panels. It
 * starts a PanelLoadManager download and returns 0 when the split or whole bundle is not ready.
 * The manager's listener asks isTargetPanel whether a finished load belongs here, then hands the
 * saved device to deal. Once the bundle is ready, an i18n refresh may run, and its success also
 * calls deal; all remaining cases return 2.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.panelcaller.manager.PanelLoadManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.UiInfo;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.upgrade.TYRCTUpdateUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.global.model.I18nUpdateModel;

import unnamed.CacheStore;
import unnamed.RnBundleUtil;

/**
 * @Description 下载RN资源
 */
public class RNDownloadCheck extends BaseClickDeal<DeviceBean> {

    private Activity activity;
    /**
     * Stays -1 unless the group constructor sets it; it is used to match group loads in
     * isTargetPanel and is passed to downloads.
     */
    private long panelId = -1;
    private PanelLoadManager loadManager;
    private I18nUpdateModel i18nModel;
    /**
     * Shared with the i18n listener and isTargetPanel.
     */
    private DeviceBean device;


    public RNDownloadCheck(Activity activity) {
        this.activity = activity;
        initLoadManager(activity);
    }

    public RNDownloadCheck(Activity activity, long groupId) {
        this(activity);
        this.panelId = groupId;
    }

    // 初始化RN更新监听
    private void initLoadManager(Activity activity) {
        loadManager = new PanelLoadManager(new PanelLoadManager.OnPanelLoadListener() {
            @Override
            public boolean needDealWhenLoad(String devId, Long group, int productDevCount) {
                return isTargetPanel(devId, group, productDevCount);
            }

            @Override
            public void loadOverDeal() {
                // device is the bean saved by the last check call, so the load callbacks need
                // check to have run first.
                deal(device);
            }

            @Override
            public void startDownload(DeviceBean device, long groupId, String uiName, String rnVersion) {
                // Passes the panelId field on and ignores the groupId argument, whereas
                // UITypeH5Check passes the argument.
                PanelCallerUtils.updateUi(device, panelId, uiName, rnVersion);
            }
        }, activity);
    }

    @Override
    void onCancel() {
        if (i18nModel != null) {
            i18nModel.cancel();
        }
        // loadManager is always created in the constructor, so it needs no null check here.
        loadManager.onCancel();
    }

    @Override
    int check(DeviceBean devResp) {
        device = devResp;
        ProductBean productBean = devResp.getProductBean();
        UiInfo uiInfo = productBean != null ? productBean.getUiInfo() : null;
        if (uiInfo == null) {
            return 4;
        }
        if (TextUtils.equals("RN", uiInfo.getType())) {

            // Runs the RN update check and then stops with 4 without trying a download.
            if (!devResp.getRnFind()) {
                // 后台没有配好UI资源
                TYRCTUpdateUtil.getInstance(activity).check();

                return 4;
            }

            String[] uiNameVersion = devResp.getProductBean().getUiInfo().getUi().split("_");
            final String uiName = uiNameVersion[0];
            final String uiVersion = uiNameVersion[1];
            RnBundleUtil.prepareUi(uiName);
            boolean needSplit = CacheStore.getBoolean(uiName + devResp.getProductBean().getUiInfo().getPhase() + "split");
            // Split and whole bundles use different readiness tests. Either one missing starts the
            // same download and returns 0, which leaves the next step to the load listener.
            if (needSplit) {
                if (!RnBundleUtil.isSplitBundleReady(uiName, uiVersion, devResp.getAppRnVersion())) {
                    loadManager.startDownload(devResp, panelId, uiName, uiVersion);
                    return 0;
                }
            } else {
                if (!RnBundleUtil.isBundleReady(uiName, uiVersion, devResp.getAppRnVersion())) {
                    loadManager.startDownload(devResp, panelId, uiName, uiVersion);
                    return 0;
                }
            }

            // Reached only when the needed bundle is already on the device.
            if (PanelCallerUtils.needUpdateI18n(devResp)) {
                i18nModel = PanelCallerUtils.updateI18n(activity, device.getProductId(), devResp.getI18nTime());
                i18nModel.setListener(new I18nUpdateModel.I18nUpdateListener() {
                    @Override
                    public void onSuccess() {
                        ProgressUtils.hideLoadingViewFullPage();
                        deal(device);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        ProgressUtils.hideLoadingViewFullPage();
                        ToastUtil.showToast(MicroContext.getApplication(), msg);
                        return;
                    }
                });
                return 0;
            }

            return 2;
        } else if (TextUtils.equals("NA", productBean.getUiInfo().getType())) {
            ToastUtil.shortToast(activity.getBaseContext(), "native panel,version not support.");
            return 4;
        } else {
            return 2;
        }
    }

    /**
     * When the product has a single device, matches by device id; otherwise matches the group id
     * against panelId. For example, productDevCount 3, group 12 and panelId 12 match. A null group
     * Long throws on equals.
     */
    private boolean isTargetPanel(String devId, Long groupId, int productDevCount) {
        if (productDevCount == 1) {
            return devId.equals(device.getDevId());
        } else {
            return groupId.equals(panelId);
        }
    }
}
