/*
 * Turns scanned QR data and related requests into device-setup flows. parseScannedData branches on
 * the address. A plain net-conn payload caches gateway categories and shows a confirmation popup
 * that leads to the setup tips. The multi-version payload opens the QR config screen, and the NB
 * bind payload starts NB-IoT setup. parseScanResult first resolves a raw scanned URL through
 * ConfigBusiness, and gotoGatewaySubConfigActivity fetches a category by pid before opening
 * gateway sub-device setup. judgeConfigGuideFirst launches the first setup guide at most once per
 * instance, using the guideShown flag on the lazily created singleton.
 */
package com.tuya.smart.deviceconfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.tangram.api.TuyaConfig;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.base.bean.CategoryLevelThirdBean;
import com.tuya.smart.deviceconfig.base.bean.ScanActionDataBean;
import com.tuya.smart.deviceconfig.base.busniess.ConfigBusiness;
import com.tuya.smart.deviceconfig.base.presenter.DeviceTypePresenter;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;
import com.tuya.smart.deviceconfig.qr.activity.DeviceQRCodeConfigActivity;
import com.tuya.smart.deviceconfig.sub.activity.DeviceGWSubConfigActivity;
import com.tuya.smart.deviceconfig.utils.CacheUtil;
import com.tuya.smart.deviceconfig.utils.ViewUtilKt;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.bean.scan.ScanBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.DeviceEventSender;
import com.tuya.smart.api.MicroContext;

public class TuyaConfigManagerImpl {

    /**
     * Created on the first getInstance call; guideShown lives on this one shared instance.
     */
    private static TuyaConfigManagerImpl instance;
    private boolean guideShown;

    public static TuyaConfigManagerImpl getInstance() {
        if (instance == null) {
            instance = new TuyaConfigManagerImpl();
        }
        return instance;
    }

    public void parseScannedData(Context context, String address, String dataStr, String type) {
        // A null parse result ends processing without any UI change.
        ScanActionDataBean dataBean = JSONObject.parseObject(dataStr, ScanActionDataBean.class);
        if (dataBean == null) {
            return;
        }
        // Any other address is ignored. The two later branches cast context to Activity and finish
        // it after starting the next step.
        if (TextUtils.equals(address, "device_net_conn")) {
            handleNetConnData(context, dataBean);
        } else if (TextUtils.equals(address, "device_net_conn_multi_ver")) {
            String uuid = dataBean.getUuid();
            Intent intent = new Intent(context, DeviceQRCodeConfigActivity.class);
            intent.putExtra("extra_device_qrcode_uuid", uuid);
            context.startActivity(intent);
            ((Activity) context).finish();
        } else if (TextUtils.equals(address, "device_net_conn_bind_nb")) {
            String id = dataBean.getId();
            Activity activity = (Activity) context;
            // type decides the NB path: "nb_iot" only sends a GPS config event, and anything else
            // binds through the server.
            startNbIotConfig(activity, id, type);
            activity.finish();
        }
    }

    private void handleNetConnData(Context context, ScanActionDataBean dataBean) {
        if (dataBean == null || dataBean.getProductSchemeData() == null) {
            return;
        }

        CategoryLevelThirdBean mWifiGateway = null;
        CategoryLevelThirdBean mCableGateway = null;

        // Each gateway is classified by its first link mode: WN goes to cable, anything else to
        // Wi-Fi, and the last match of each kind wins. For example, [A(WN), B, C] gives cable A
        // and Wi-Fi C. Each entry needs at least one link mode.
        if (null != dataBean.getWgList()) {
            for (CategoryLevelThirdBean bean : dataBean.getWgList()) {
                if (bean.getLinkModes().get(0).getLinkMode() == ConfigModeEnum.WN.getType()) {
                    mCableGateway = bean;
                    continue;
                }
                mWifiGateway = bean;
            }
            // Both keys are written whenever the list exists, even when a slot is still null.
            CacheUtil.cacheCategoryData(context, mCableGateway, "cable_gateway_type");
            CacheUtil.cacheCategoryData(context, mWifiGateway, "wifi_gateway_type");
        }

        CategoryLevelThirdBean mCategoryThirdBean = dataBean.getProductSchemeData();

        // Stored before the popup so later setup screens can read the selected product.
        ConfigConstant.setLevelThirdBean(mCategoryThirdBean);
        //jump to prepare tips
        showPrepareConfirm(context, mCategoryThirdBean, mCableGateway, mWifiGateway);
    }

    private void showPrepareConfirm(final Context context, final CategoryLevelThirdBean productBean,
                                    final CategoryLevelThirdBean mCableGateway, final CategoryLevelThirdBean mWifiGateway) {
        // The popup is 60 raw pixels narrower than the display width.
        int windowWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        View view = LayoutInflater.from(context).inflate(R.layout.config_prepare_confirm_layout, null);
        final PopupWindow pw = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setContentView(view);
        pw.setWidth(windowWidth - 60);
        pw.setTouchable(true);
        pw.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // 设置好参数之后再show
        pw.setAnimationStyle(R.style.style_pop_animation);
        final Window window = ((Activity) context).getWindow();
        // 屏幕是否已销毁
        if (window == null) {
            ((Activity) context).finish();
            return;
        }
        pw.showAtLocation(window.getDecorView(), Gravity.CENTER, 0, 0);
        // The dim is applied after showing. The dismiss listener clears it, so both buttons and
        // any other dismissal restore the screen.
        ViewUtilKt.applyDim((ViewGroup) window.getDecorView(), 0.5f);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ViewUtilKt.clearDim((ViewGroup) window.getDecorView());
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes touches on the popup content while it is showing.
                return pw.isShowing();
            }
        });

        TextView device_name = (TextView) view.findViewById(R.id.tv_device_name_view);
        device_name.setText(productBean.getName());
        SimpleDraweeView device_icon = (SimpleDraweeView) view.findViewById(R.id.device_icon_view);
        device_icon.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        // The icon is loaded only when the product has a non-empty icon URL.
        if (!TextUtils.isEmpty(productBean.getIcon())) {
            device_icon.setImageURI(Uri.parse(productBean.getIcon()));
        }

        view.findViewById(R.id.iv_prepare_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // Closing dismisses the popup and also finishes the host activity.
                pw.dismiss();
                ((Activity) context).finish();
            }
        });
        view.findViewById(R.id.confirm_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                pw.dismiss();
                // Hands on the product and both gateway beans, which may be null, to the tips
                // screen.
                DeviceTypePresenter.gotoTipActivity(context, productBean, mCableGateway, mWifiGateway, true);

            }
        });

    }

    private void startNbIotConfig(final Activity activity, String uuid, String scanType) {
        // With "nb_iot", an empty uuid means nothing happens at all.
        if (TextUtils.equals(scanType, "nb_iot")) {
            if (!TextUtils.isEmpty(uuid)) {
                DeviceEventSender.sendScanGpsConfig(uuid);
            }

        } else {
            // Any other scan type, including null from parseScanResult, binds the device to the
            // current home with the local time zone.
            long homeId = ((AbsFamilyService) MicroServiceManager.getInstance()
                    .findServiceByInterface(AbsFamilyService.class.getName()))
                    .getCurrentHomeId();

            ConfigBusiness configBusiness = new ConfigBusiness();
            configBusiness.startNBConfig(uuid, homeId, CommonUtil.getTimeZone(), new Business.ResultListener<DeviceBean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, DeviceBean businessData, String apiName) {
                    // On failure, only the server's error message is shown; the screen stays open.
                    ToastUtil.shortToast(activity, bizResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, DeviceBean businessData, String apiName) {
                    // On success, the device service is told about the new device, the control
                    // panel event is sent, and the previous activity is closed.
                    notifyDeviceAdded(businessData);
                    DeviceEventSender.sendDevControlPanelOpenedEvent(businessData.getDevId());
                    DeviceEventSender.closeBeforeActivity();
                }
            });
        }
    }

    public void parseScanResult(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ConfigBusiness configBusiness = new ConfigBusiness();
        configBusiness.parseScanResult(url, new Business.ResultListener<ScanBean>() {
            @Override
            public void onFailure(BusinessResponse error, ScanBean errorData, String errMsg) {
                ToastUtil.shortToast(context, error.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse success, ScanBean successData, String successMsg) {
                // Only the NB bind action is handled; other actions succeed silently.
                if (successData.getActionName().equals("device_net_conn_bind_nb")) {
                    try {
                        // The generic action data is serialized back to JSON and reparsed to turn
                        // it into a ScanActionDataBean. A parse failure lands in the catch below.
                        String json = JSONObject.toJSONString(successData.getActionData());
                        ScanActionDataBean data = JSONObject.parseObject(json, ScanActionDataBean.class);
                        // A null scanType is passed, so this always takes the server-bind path.
                        if (data != null && context instanceof Activity) {
                            startNbIotConfig((Activity) context, data.getId(), null);
                        }
                    } catch (Exception e) {
                        // malformed action data is ignored
                    }
                }
            }
        });
    }

    private void notifyDeviceAdded(DeviceBean deviceBean) {
        AbsDeviceService deviceService = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        // Nothing happens if the device service cannot be found or the bean is null.
        if (deviceService != null && deviceBean != null) {
            deviceService.onDeviceAdd(deviceBean.getDevId());
        }
    }

    public void gotoGatewaySubConfigActivity(final Context context, String pid, final String devId) {
        if (TextUtils.isEmpty(pid)) {
            return;
        }
        // The loading indicator is hidden in both callbacks before anything else.
        ProgressUtil.showLoading(context, R.string.loading);
        ConfigBusiness business = new ConfigBusiness();
        business.requestCategoryLevel1ByPid(pid, new Business.ResultListener<ArrayList<CategoryLevelThirdBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<CategoryLevelThirdBean> businessData, String apiName) {
                if (ProgressUtil.isShowLoading()) {
                    ProgressUtil.hideLoading();
                }
                ToastUtil.shortToast(context, bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<CategoryLevelThirdBean> businessData, String apiName) {
                if (ProgressUtil.isShowLoading()) {
                    ProgressUtil.hideLoading();
                }
                // An empty or null result only hides the loader; no screen opens.
                if (businessData == null || businessData.isEmpty()) {
                    return;
                }

                // Only the first category is used. It is stored in ConfigConstant for the
                // sub-config screen, and devId travels as the "devid" extra.
                CategoryLevelThirdBean bean = businessData.get(0);
                ConfigConstant.setLevelThirdBean(bean);
                Intent intent = new Intent(context, DeviceGWSubConfigActivity.class);
                intent.putExtra("devid", devId);
                ActivityNavigator.startActivity((Activity) context, intent, ActivityNavigator.ANIM_DEFAULT, false);
            }
        });
    }

    public void judgeConfigGuideFirst() {
        // Read from config with a default of false. It is stored in ConfigConstant before any
        // early return, so the setting is recorded even when no guide is shown.
        boolean isUseNewInterAction = TuyaConfig.path("device_config:config")
                .valueBoolean("is_use_new_interaction", false);

        ConfigConstant.setIsUseNewInterAction(isUseNewInterAction);

        if (!isUseNewInterAction) {
            return;
        }

        // Stops this instance from launching the guide twice.
        if (guideShown) {
            return;
        }

        // A stored true for "guide_first" also suppresses the guide.
        boolean isShowed = StorageHelper.getBooleanValue("guide_first");
        List<DeviceBean> deviceBeanList = TuyaHomeSdk.getDataInstance().getHomeDeviceList(MicroContext.<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName()).getCurrentHomeId());

        // Any device already in the current home means no guide.
        if (deviceBeanList != null && deviceBeanList.size() != 0) {
            return;
        }

        if (!isShowed) {
            // Set before routing so a repeat call cannot launch a second guide.
            guideShown = true;
            UrlRouter.execute(UrlRouter.makeBuilder(TuyaSdk.getApplication(), TuyaConfigRouter.ACTIVITY_CONFIG_GUIDE_FIRST));
        }
    }
}
