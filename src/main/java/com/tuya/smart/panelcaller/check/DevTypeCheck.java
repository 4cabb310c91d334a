/*
 * Opens native camera panels for devices whose uiType is NA, picking the page by uiName, and lets
 * every other device continue down the chain. A null device, or one missing from the SDK's cached
 * data, stops the chain with a not-found toast. Each opener packs the device id into a Bundle and
 * routes by page name; the two common camera pages also get the name, product id, share flag and
 * local key. A successful native open ends the chain and announces that the panel opened.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panelcaller.R;
import com.tuya.smart.panelcaller.event.EventSender;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;

/**
 * 根据设备UI类型启动对应的页面
 */
public class DevTypeCheck extends BaseClickDeal<DeviceBean> {

    private Activity activity;

    public DevTypeCheck(Activity activity) {
        this.activity = activity;
    }

    @Override
    int check(DeviceBean deviceBean) {


        if (deviceBean == null) {
            ToastUtil.showToast(activity, R.string.no_device_found);
            return DEAL_OPEN_ERROR;
        }

        // The id must also resolve in the SDK data cache; if it does not, the same not-found toast
        // ends the chain.
        if (TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean.getDevId()) == null) {
            ToastUtil.showToast(activity, R.string.no_device_found);
            return DEAL_OPEN_ERROR;
        }


        // Starts as an error, so an NA device whose uiName matches no page returns
        // DEAL_OPEN_ERROR.
        int deal = DEAL_OPEN_ERROR;
        if ("NA".equals(deviceBean.getUiType())) {
            // The isEmpty guard keeps a null uiName away from equals. Matching is exact, so for
            // example commonCamera2 reaches only its own branch and never the commonCamera one.
            if (!TextUtils.isEmpty(deviceBean.getUiName()) && deviceBean.getUiName().equals("commonCamera")) {
                openCameraPanel(deviceBean);
                deal = DEAL_OVER_OPEN_PANEL;
            } else if (!TextUtils.isEmpty(deviceBean.getUiName()) && deviceBean.getUiName().equals("CameraPbList")) {
                openDoorbellPanel(deviceBean);
                deal = DEAL_OVER_OPEN_PANEL;
            } else if (!TextUtils.isEmpty(deviceBean.getUiName()) && deviceBean.getUiName().equals("TOSEECamera")) {
                openTocoCameraPanel(deviceBean);
                deal = DEAL_OVER_OPEN_PANEL;
            } else if (!TextUtils.isEmpty(deviceBean.getUiName()) && deviceBean.getUiName().equals("commonCamera2")) {
                openCameraPanel2(deviceBean);
                deal = DEAL_OVER_OPEN_PANEL;
            } else if (!TextUtils.isEmpty(deviceBean.getUiName()) && deviceBean.getUiName().equals("ipcBaseStation")) {
                openIpcBaseStation(deviceBean);
                deal = DEAL_OVER_OPEN_PANEL;
            } else if (!TextUtils.isEmpty(deviceBean.getUiName()) && deviceBean.getUiName().equals("singleHalfFisheyeCamera")) {
                openCameraPanel3(deviceBean);
                deal = DEAL_OVER_OPEN_PANEL;
            } else {
                // For an NA device with no matching page, bit 0x20 of the attribute selects the
                // camera-version message; without that bit the app-upgrade tip is shown.
                if ((deviceBean.getAttribute() & 0x20L) != 0L) {
                    ToastUtil.shortToast(activity.getBaseContext(), "camera version not support.");
                } else {
                    ToastUtil.shortToast(activity.getBaseContext(), R.string.ty_app_upgrade_tips);
                }
            }
        } else {
            // Any uiType other than NA is left to the later links.
            deal = DEAL_WAITING_NEXT;
        }

        if (deal == DEAL_OVER_OPEN_PANEL) {
            // -1 is the group id that PanelCallerUtils also treats as no group.
            EventSender.notifyPanelOpen(deviceBean.getDevId(), -1L);
        }

        return deal;
    }


    private void openIpcBaseStation(DeviceBean devResp) {
        final Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", devResp.getDevId());
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "ipc_base_station").putExtras(bundle));
    }

    private void openCameraPanel3(DeviceBean devResp) {
        final Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", devResp.getDevId());
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "ipc_camera_panel_3").putExtras(bundle));
    }

    private void openTocoCameraPanel(DeviceBean deviceBean) {
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "toco_camera_panel")
                .putString("extra_camera_uuid", deviceBean.getDevId())
        );
    }

    /**
     * Only the two common camera pages get this full set of extras; the other native pages receive
     * the camera uuid alone.
     */
    private void openCameraPanel(DeviceBean deviceBean) {
        final Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", deviceBean.getDevId());
        bundle.putString("extra_camera_name", deviceBean.getName());
        bundle.putString("extra_camera_product_id", deviceBean.getProductId());
        bundle.putBoolean("extra_camera_is_share", deviceBean.getIsShare());
        bundle.putString("extra_camera_local_key", deviceBean.getLocalKey());
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "camera_panel").putExtras(bundle));
    }

    private void openCameraPanel2(DeviceBean deviceBean) {
        final Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", deviceBean.getDevId());
        bundle.putString("extra_camera_name", deviceBean.getName());
        bundle.putString("extra_camera_product_id", deviceBean.getProductId());
        bundle.putBoolean("extra_camera_is_share", deviceBean.getIsShare());
        bundle.putString("extra_camera_local_key", deviceBean.getLocalKey());
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "camera_panel_2").putExtras(bundle));
    }


    private void openDoorbellPanel(DeviceBean deviceBean) {
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "doorbell_camera_panel")
                .putString("extra_camera_uuid", deviceBean.getDevId())
        );
    }

    @Override
    public void onCancel() {

    }
}
