/*
 * Static helpers used once a panel is chosen: they refresh UI and language resources and launch
 * the React Native or H5 panel. Both launchers first announce the panel open, then fill a Bundle
 * with device fields and route to a page by name. A groupId of -1 means no group, and the group id
 * extra is then left out.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.panelcaller.event.EventSender;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.global.model.I18nUpdateModel;

import java.io.File;
import java.util.List;

import unnamed.H5PathUtil;
import unnamed.RnBundleUtil;
import unnamed.UiUpdateHelper;

public final class PanelCallerUtils {

    private PanelCallerUtils() {
    }

    public static void updateUi(DeviceBean devInfo, long groupId, String uiId, String versionUI) {
        UiUpdateHelper.getInstance().update(devInfo, groupId, 1, uiId, versionUI);
    }


    /**
     * 更新国际化语言
     */
    public static I18nUpdateModel updateI18n(Activity activity, String productId, long i18nTime) {
        // Starts the language update for the product and returns the model to the caller.
        I18nUpdateModel mI18nUpdateModel = new I18nUpdateModel();
        mI18nUpdateModel.updateI18n(productId, i18nTime);
        return mI18nUpdateModel;
    }

    /**
     * 判断是否需要更新语言
     */
    public static boolean needUpdateI18n(DeviceBean devInfo) {

        // A time of 0 or less means nothing to fetch, so the bundle check is skipped. For example,
        // time 0 gives false, while a positive time whose bundle is not current gives true.
        return devInfo.getI18nTime() > 0 && !RnBundleUtil.isI18nUpToDate(devInfo.getProductId(), devInfo.getI18nTime());
    }

    public static void gotoRNActivity(Activity context, DeviceBean deviceBean, long groupId, String uiId, String versionUI, boolean isH5Dev, Bundle extra) {
        // notify panel open
        EventSender.notifyPanelOpen(deviceBean.getDevId(), groupId);

        Bundle bundle = new Bundle();
        if (extra != null) {
            // extra is copied first, so the fixed keys below overwrite any same-named keys it
            // carries.
            bundle.putAll(extra);
        }
        bundle.putString("gwId", deviceBean.getDevId());
        bundle.putString("devId", deviceBean.getDevId());
        String uiPath = RnBundleUtil.buildUiPath(uiId, versionUI, deviceBean.getAppRnVersion());
        bundle.putString("uiPath", uiPath);
        bundle.putBoolean("share", deviceBean.getIsShare());
        bundle.putBoolean("is_split", isH5Dev);
        bundle.putString("uiid", uiId);
        bundle.putString("uiVERSION", versionUI);
        if (deviceBean.isBluetooth()) {
            // Bluetooth panels also get the device's uuid as the BLE address.
            bundle.putString("ble_address", deviceBean.getUuid());
        }
        if (-1L != groupId) {
            bundle.putLong("extra_group_id", groupId);
        }

        AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        ITuyaHome home = TuyaHomeSdk.newHomeInstance(familyService.getCurrentHomeId());
        // Only the first mesh of the current home is passed on; a home with no bean or no meshes
        // adds no meshId.
        if (home.getHomeBean() != null) {
            List<BlueMeshBean> mesh = home.getHomeBean().getMeshList();
            if (mesh != null && !mesh.isEmpty()) {
                bundle.putString("meshId", mesh.get(0).getMeshId());
            }
        }

        // Category sp selects the camera RN page and sets needCamera; every other category goes to
        // the general RN page.
        if (deviceBean.getProductBean().getCategory().equals("sp")) { // ipc
            bundle.putBoolean("needCamera", true);
            UrlRouter.execute(UrlRouter.makeBuilder(context, "rn_camera_panel").putExtras(bundle));
        } else { // other RN device
            UrlRouter.execute(UrlRouter.makeBuilder(context, "panel_rn").putExtras(bundle));
        }
    }

    public static void gotoH5Activity(Activity context, DeviceBean deviceBean, long groupId) {
        // notify panel open
        EventSender.notifyPanelOpen(deviceBean.getDevId(), groupId);
        String devId = deviceBean.getDevId();
        final Bundle bundle = new Bundle();
        bundle.putString("Title", deviceBean.getName());
        bundle.putBoolean("Refresh", false);
        bundle.putBoolean("Toolbar", true);
        bundle.putBoolean("from_pannel", true);
        bundle.putString("gwId", devId);
        bundle.putString("devId", devId);
        bundle.putString("version", deviceBean.getVerSw());
        bundle.putBoolean("supportGroup", deviceBean.isSupportGroup());
        bundle.putString("productId", deviceBean.getProductId());
        bundle.putBoolean("share", deviceBean.getIsShare());
        bundle.putString("Uri", "file://" + H5PathUtil.getRootDir() + "/h5/" + deviceBean.getUi() + File.separator + "index.html");
        if (-1L != groupId) {
            bundle.putLong("extra_group_id", groupId);
        }
        UrlRouter.execute(UrlRouter.makeBuilder(context, "panel_h5").putExtras(bundle));
    }
}
