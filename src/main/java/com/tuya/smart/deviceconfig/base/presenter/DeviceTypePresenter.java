/*
 * Drives the device category picker. Level-one tabs and level-two grids are loaded through
 * DeviceTypeModel, whose results come back to handleMessage as handler messages and are flattened
 * into grid rows for the view. Tab positions index three parallel lists of name, code and type
 * built from the level-one result, and currentSelect stops the tab already shown from being
 * queried again. The static helpers route a chosen level-three category to a pairing screen by its
 * first link mode. On the way they may stop at a stop-sale notice, open a gateway picker, or
 * prompt the user to pair a gateway first. Before starting a screen they store the chosen category
 * in ConfigConstant, and they log the user's choices at the gateway prompts.
 */
package com.tuya.smart.deviceconfig.base.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.tangram.api.TuyaConfig;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.ap.activity.DeviceApConfigActivity;
import com.tuya.smart.deviceconfig.base.activity.DeviceGatewayChooseActivity;
import com.tuya.smart.deviceconfig.base.bean.CategoryLevelOneBean;
import com.tuya.smart.deviceconfig.base.bean.CategoryLevelThirdBean;
import com.tuya.smart.deviceconfig.guide.bean.DeviceConfigGuideBean;
import com.tuya.smart.deviceconfig.base.bean.CategoryLevelTwoBean;
import com.tuya.smart.deviceconfig.base.bean.GrideData;
import com.tuya.smart.deviceconfig.base.model.DeviceTypeModel;
import com.tuya.smart.deviceconfig.base.model.interfaces.IDeviceTypeModel;
import com.tuya.smart.deviceconfig.base.view.IDeviceTypeView;
import com.tuya.smart.deviceconfig.bluetooth.activity.DeviceBluetoothConfigActivity;
import com.tuya.smart.deviceconfig.camera.activity.DeviceCameraConfigActivity;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;
import com.tuya.smart.deviceconfig.ez.activity.DeviceEzConfigActivity;
import com.tuya.smart.deviceconfig.gprs.activity.GPRSTipActivity;
import com.tuya.smart.deviceconfig.nb.activity.DeviceNBConfigActivity;
import com.tuya.smart.deviceconfig.wifi.activity.WorkWifiChooseActivity;
import com.tuya.smart.deviceconfig.wired.activity.DeviceWcConfigActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ProgressUtil;
import com.tuyasmart.stencil.event.PageCloseEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.PanelCloseEvent;
import unnamed.ActivityNavigator;

public class DeviceTypePresenter extends BasePresenter implements PageCloseEvent {

    private IDeviceTypeView iDeviceTypeView;
    private IDeviceTypeModel iDeviceTypeModel;
    /**
     * Parallel lists indexed by tab position; all three are cleared and refilled together, and
     * only when a non-empty level-one list arrives.
     */
    private List<String> level1CategoryNames = new ArrayList<>();
    private List<String> level1CategoryValues = new ArrayList<>();
    private List<Integer> level1CategoryLevels = new ArrayList<>();
    private Context mContext;
    /**
     * Index of the tab whose level-two data was last requested; queryDefaultShowData resets it to
     * 0.
     */
    private int currentSelect;


    public DeviceTypePresenter(Context context, IDeviceTypeView iDeviceTypeView, boolean showLight) {
        super(context);
        mContext = context;
        this.iDeviceTypeView = iDeviceTypeView;
        // The model posts its results to this presenter's handler, which is how they reach
        // handleMessage.
        iDeviceTypeModel = new DeviceTypeModel(context, mHandler);
        iDeviceTypeModel.setIsShowLight(showLight);
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        Result result = (Result) msg.obj;
        switch (msg.what) {
            // No break here: after the error is passed to the view, control falls into the
            // level-two failure case, so an empty grid is shown and the loading dialog is hidden.
            case DeviceTypeModel.MSG_QUERY_DEFAULT_CATEGORY_FAIL:
                iDeviceTypeView.getErrMsg(result.getError());
            case DeviceTypeModel.MSG_QUERY_LEVEL_2_CATEGORY_FAIL:
                showLevel2Categories(null);
                break;
            // The default query fills both levels, so the tabs and the first grid are refreshed
            // together.
            case DeviceTypeModel.MSG_QUERY_DEFAULT_CATEGORY_SUCC:
                updateLevel1Categories(iDeviceTypeModel.getCategoryLevel1Datas());
                showLevel2Categories(iDeviceTypeModel.getCategoryLevel2Datas());
                break;
            case DeviceTypeModel.MSG_QUERY_LEVEL_2_CATEGORY_SUCC:
                showLevel2Categories(iDeviceTypeModel.getCategoryLevel2Datas());
                break;
            // When this code arrives it is handled as the guide result requested by
            // judgeConfigGuideSecond.
            case DeviceTypeModel.MSG_JUDEGE_SHOW_GUIDE_SUCC:
                // 106 carries the guide pages (DeviceConfigGuideBean) in result.obj.
                List<DeviceConfigGuideBean> data = (List<DeviceConfigGuideBean>) result.obj;
                iDeviceTypeView.showGuideSecond(data);
                break;
            default:
                // Codes not handled above go to the base presenter, which decides the return
                // value.
                return super.handleMessage(msg);
        }
        return true;
    }

    /**
     * 更新二级品类的界面展示
     */
    private void showLevel2Categories(List<CategoryLevelTwoBean> categories) {
        // Always updates the view, even for null input, so a failed query still clears the grid
        // and ends the loading dialog.
        List<GrideData> girdeDataLists = buildGridData(categories);
        iDeviceTypeView.showCategoryLevel2(girdeDataLists);
        if (ProgressUtil.isShowLoading()) {
            ProgressUtil.hideLoading();
        }
    }

    /**
     * Flattens level two into a three-column grid. Each named group becomes a header row spanning
     * 3 columns (view type 0), followed by one single-column cell (view type 1) for each
     * level-three item. For example, group A with 2 items followed by group B, tagged undefined
     * and holding 1 item, gives [header A, item, item, item].
     */
    private List<GrideData> buildGridData(List<CategoryLevelTwoBean> categoryLevelTwoDatas) {
        List<GrideData> girdeDataList = new ArrayList<>();
        if (categoryLevelTwoDatas != null && !categoryLevelTwoDatas.isEmpty()) {
            for (CategoryLevelTwoBean levelTwoCategory : categoryLevelTwoDatas) {
                // A group without a level-three list is dropped entirely, including its header.
                if (levelTwoCategory.getLevel3Items() == null) {
                    continue;
                }
                // A group tagged undefined keeps its items but gets no header row.
                if (!TextUtils.equals(levelTwoCategory.getTagCode(), "undefined")) {
                    GrideData grideData = new GrideData();
                    grideData.setTitle(levelTwoCategory.getName());
                    grideData.setSpanCount(3);
                    grideData.setViewType(0);
                    girdeDataList.add(grideData);
                }
                List<CategoryLevelThirdBean> items = levelTwoCategory.getLevel3Items();
                for (CategoryLevelThirdBean item : items) {
                    GrideData grideData = new GrideData();
                    grideData.setSpanCount(1);
                    grideData.setViewType(1);
                    grideData.setCategoryLevelThirdBean(item);
                    girdeDataList.add(grideData);
                }
            }
        }
        return girdeDataList;
    }

    private void updateLevel1Categories(List<CategoryLevelOneBean> categories) {
        // A null or empty list leaves the previous tabs and their codes in place.
        if (categories != null && !categories.isEmpty()) {
            level1CategoryNames.clear();
            level1CategoryValues.clear();
            level1CategoryLevels.clear();
            for (CategoryLevelOneBean category : categories) {
                level1CategoryNames.add(category.getName());
                level1CategoryValues.add(category.getLevel1Code());
                level1CategoryLevels.add(category.getType());
            }
            iDeviceTypeView.showCategoryLevel1(level1CategoryNames);
        }
    }

    /**
     * 获取默认显示tab的数据
     */
    public void queryDefaultShowData() {
        ProgressUtil.showLoading(mContext, R.string.loading);
        iDeviceTypeModel.queryCategoryDefault();
        // Setting currentSelect to 0 means a later tap on the first tab does not repeat the query.
        currentSelect = 0;
    }

    /**
     * 获取灯类的item数据展示
     */
    public void queryLightItemShowData() {
        ProgressUtil.showLoading(mContext, R.string.loading);
        // Queries the zm code with type 0 directly and leaves currentSelect unchanged.
        iDeviceTypeModel.queryCategoryLevel2("zm", 0);
    }

    public void queryCategoryLevel2Data(int position) {
        // Repeat taps on the current tab are ignored. The position must fall within the level-one
        // lists, which are filled only after a successful default query.
        if (position == currentSelect) {
            return;
        }
        currentSelect = position;
        ProgressUtil.showLoading(mContext, R.string.loading);
        iDeviceTypeModel.queryCategoryLevel2(level1CategoryValues.get(position), level1CategoryLevels.get(position));
    }

    @Override
    public void onEvent(PanelCloseEvent panelCloseEvent) {
        iDeviceTypeView.finishActivity();
    }

    public void gotoConfigTipsView(CategoryLevelThirdBean homeBean) {
        gotoTipActivity(mContext, homeBean, iDeviceTypeModel.getCableGatewayBean(), iDeviceTypeModel.getWifiGatewayBean(), false);
    }

    /**
     * Picks the pairing route from the first link mode. Later modes matter only for the EZ and AP
     * new-interaction checks. isFinish is passed on to ActivityNavigator along with each started
     * screen.
     */
    public static void gotoTipActivity(Context context, CategoryLevelThirdBean homeBean, CategoryLevelThirdBean cableGatewayBean, CategoryLevelThirdBean wifiGatewayBean, boolean isFinish) {
        if (homeBean == null) {
            return;
        }
        // A non-empty sale text stops the flow; the text is shown in a notice that closes itself
        // after 1000 ms.
        if (!TextUtils.isEmpty(homeBean.getSale())) {
            //停售品类，向用户进行提示安全提示
            showUserNotice(context, homeBean.getSale(), 1000);
            return;
        }

        final List<Integer> modeTypes = homeBean.getLinkModeTypes();

        if (modeTypes == null || modeTypes.isEmpty())
            return;

        // Reads the remote flag on every call and stores it, together with the chosen category, in
        // ConfigConstant for the screens that follow.
        ConfigConstant.setIsUseNewInterAction(TuyaConfig.path("device_config:config").valueBoolean("is_use_new_interaction", false));
        ConfigConstant.setLevelThirdBean(homeBean);
        ConfigConstant.setIsFrombleWifiScanPop(false);
        Intent intent;
        if (modeTypes.get(0) == ConfigModeEnum.EZ.getType()) {
            // Because && binds tighter than ||, the Wi-Fi chooser opens when the modes are exactly
            // [EZ] or [EZ, AP]. For example, [EZ, BT] still opens the EZ screen.
            if (ConfigConstant.isIsUseNewInterAction() && (modeTypes.size() == 1 || modeTypes.size() == 2 && modeTypes.get(1) == ConfigModeEnum.AP.getType())) {
                WorkWifiChooseActivity.Companion.actionStart(context);
                return;
            }
            intent = new Intent(context, DeviceEzConfigActivity.class);
        } else if (modeTypes.get(0) == ConfigModeEnum.AP.getType()) {
            // The mirror of the EZ rule: [AP] or [AP, EZ] with the new interaction opens the Wi-Fi
            // chooser, and anything else opens the AP screen.
            if (ConfigConstant.isIsUseNewInterAction() && (modeTypes.size() == 1 || modeTypes.size() == 2 && modeTypes.get(1) == ConfigModeEnum.EZ.getType())) {
                WorkWifiChooseActivity.Companion.actionStart(context);
                return;
            }
            intent = new Intent(context, DeviceApConfigActivity.class);
        } else if (modeTypes.get(0) == ConfigModeEnum.ZIGSUB.getType()) {
            // Zigbee sub-devices need a gateway in the current home. If one exists the user picks
            // it; otherwise they are offered a cable or Wi-Fi gateway to pair first.
            if (isHasActivedGateview()) {
                gotoDeviceGatewayChooseActivity(context, ConfigModeEnum.ZIGSUB.getType(), isFinish);
            } else {
                remindToConfigGateway(context, cableGatewayBean, wifiGatewayBean, isFinish);
            }
            return;
        } else if (modeTypes.get(0) == ConfigModeEnum.QC.getType()) {
            intent = new Intent(context, DeviceCameraConfigActivity.class);
        } else if (modeTypes.get(0) == ConfigModeEnum.NB.getType()) {
            intent = new Intent(context, DeviceNBConfigActivity.class);
        } else if (modeTypes.get(0) == ConfigModeEnum.GPRS.getType()) {
            intent = new Intent(context, GPRSTipActivity.class);
        } else if (modeTypes.get(0) == ConfigModeEnum.BT.getType()) {
            intent = new Intent(context, DeviceBluetoothConfigActivity.class);
        } else if (modeTypes.get(0) == ConfigModeEnum.WN.getType()) {
            intent = new Intent(context, DeviceWcConfigActivity.class);
        } else if (modeTypes.get(0) == ConfigModeEnum.SUB433.getType()) {
            // 433 sub-devices check a different capability value and offer only the Wi-Fi gateway.
            if (isHasActived433Gateview()) {
                gotoDeviceGatewayChooseActivity(context, ConfigModeEnum.SUB433.getType(), isFinish);
            } else {
                remindToConfigGateway(context, wifiGatewayBean, isFinish);
            }
            return;
        } else {
            // Any other first mode does nothing.
            return;
        }
        // The context is cast to Activity here, so callers on these paths must pass an Activity.
        ActivityNavigator.startActivity((Activity) context, intent, ActivityNavigator.ANIM_SLIDE_BOTTOM, isFinish);
    }

    /**
     * 停售弹框显示
     */
    private static void showUserNotice(final Context context, String userNotice, long dismissDelay) {
        final Dialog dialog = new Dialog(context, com.tuya.smart.uispecs.R.style.loadingDialog_Loading_NoDimAmount);
        View userNoticeView = LayoutInflater.from(context).inflate(R.layout.config_user_notice_layout, null);
        TextView tvUserNoticeContent = (TextView) userNoticeView.findViewById(R.id.tv_user_notice_content);
        // With empty text, the layout's own text is kept.
        if (!TextUtils.isEmpty(userNotice))
            tvUserNoticeContent.setText(userNotice);
        dialog.setContentView(userNoticeView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // new Handler() binds to the calling thread's looper, so this must run on a thread that
        // has one. The isShowing check skips the dismiss if the dialog is already closed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, dismissDelay);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    /**
     * Scans every device in the current home for capability 4097 and stops at the first match;
     * returns false when none match or the list is empty.
     */
    public static boolean isHasActivedGateview() {
        AbsFamilyService familyManager = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        long homeId = familyManager.getCurrentHomeId();
        List<DeviceBean> deviceBeans = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);
        boolean isHasGetway = false;
        for (DeviceBean deviceBean : deviceBeans) {
            if (deviceBean.getProductBean().getCapability() == 4097) {
                isHasGetway = true;
                break;
            }
        }
        return isHasGetway;
    }

    /**
     * The public overload always treats the gateway as a Wi-Fi gateway.
     */
    public static void remindToConfigGateway(final Context context, final CategoryLevelThirdBean homeBean, final boolean isFinish) {
        remindToConfigGateway(context, homeBean, isFinish, false);
    }

    /**
     * Single-gateway prompt. Confirm opens the wired screen when isCable is true and the EZ screen
     * otherwise, then logs config_gw_first if a full-link log session is running. Cancel closes
     * the caller when isFinish is set and ends that session with a null map.
     */
    private static void remindToConfigGateway(final Context context, final CategoryLevelThirdBean homeBean, final boolean isFinish, final boolean isCable) {
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) context, context.getString(R.string.no_activated_gateway)
                , context.getString(R.string.no_activated_gateway_content), context.getString(R.string.ty_config), context.getString(R.string.ty_cancel)
                , new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // With a null bean, confirm does nothing, not even the log entry.
                        if (homeBean != null) {
                            if (isCable) {
                                gotoConnectWcGatewayActivity(context, homeBean, isFinish);
                            } else {
                                gotoConnectWifiGatewayActivity(context, homeBean,isFinish);
                            }
                            ConfigBusinessLogUpdate configBusinessLogUpdate = ConfigBusinessLogUpdate.getInstanceUiFullLink();
                            if (configBusinessLogUpdate.isUpdateStart()) {
                                Map<String, Object> bizLog = new HashMap<>();
                                bizLog.put("config_gw_first", true);
                                configBusinessLogUpdate.trackUpdateBusinessLog(bizLog);
                            }
                        }
                    }

                    @Override
                    public void onCancelClick() {
                        if (isFinish)
                            ((Activity) context).finish();
                        ConfigBusinessLogUpdate configBusinessLogUpdate = ConfigBusinessLogUpdate.getInstanceUiFullLink();

                        if (configBusinessLogUpdate.isUpdateStart()) {
                            configBusinessLogUpdate.endUpdateBusinessLog((Map<String, Object>) null);
                        }
                    }
                });
    }

    /**
     * Offers a choice only when both gateway categories exist. With just one it falls back to the
     * single prompt for that kind, and with neither it shows nothing.
     */
    public static void remindToConfigGateway(final Context context, final CategoryLevelThirdBean cableGatewayBean, final CategoryLevelThirdBean wifiGatewayBean, final boolean isFinish) {

        if (wifiGatewayBean != null && cableGatewayBean != null) {
            String[] items = new String[]{
                    context.getString(R.string.ty_activator_config_cable_gateway),
                    context.getString(R.string.ty_activator_config_wifi_gateway),
            };

            FamilyDialogUtils.showChooseDialog(context, context.getString(R.string.no_activated_gateway)
                    , context.getString(R.string.no_activated_gateway_content),
                    items, false, new FamilyDialogUtils.SingleChooseListener() {
                        @Override
                        public void onChoose(int chooser) {
                            // Indexes follow the items array: 0 is the cable gateway, 1 is the
                            // Wi-Fi gateway.
                            if (chooser == 0) {
                                gotoConnectWcGatewayActivity(context, cableGatewayBean, isFinish);
                            } else if (chooser == 1) {
                                gotoConnectWifiGatewayActivity(context, wifiGatewayBean, isFinish);
                            }
                            // config_gw_first is logged after any choice, whichever index was
                            // picked.
                            ConfigBusinessLogUpdate configBusinessLogUpdate = ConfigBusinessLogUpdate.getInstanceUiFullLink();
                            if (configBusinessLogUpdate.isUpdateStart()) {
                                Map<String, Object> bizLog = new HashMap<>();
                                bizLog.put("config_gw_first", true);
                                configBusinessLogUpdate.trackUpdateBusinessLog(bizLog);
                            }

                        }

                        @Override
                        public void onCancelClick() {
                            if (isFinish)
                                ((Activity) context).finish();
                            ConfigBusinessLogUpdate configBusinessLogUpdate = ConfigBusinessLogUpdate.getInstanceUiFullLink();

                            if (configBusinessLogUpdate.isUpdateStart()) {
                                configBusinessLogUpdate.endUpdateBusinessLog((Map<String, Object>) null);
                            }
                        }
                    }
            );
        } else if (wifiGatewayBean != null) {
            remindToConfigGateway(context, wifiGatewayBean, isFinish);
        } else if (cableGatewayBean != null) {
            remindToConfigGateway(context, cableGatewayBean, isFinish, true);
        }
    }

    /**
     * Cable gateways are paired through the wired pairing screen.
     */
    public static void gotoConnectWcGatewayActivity(Context context, CategoryLevelThirdBean gatewayCategoryLevelThirdBean, boolean isFinish) {
        if (gatewayCategoryLevelThirdBean == null)
            return;
        // Stores the gateway as the current category so the pairing screen works on the gateway
        // rather than the sub-device.
        ConfigConstant.setLevelThirdBean(gatewayCategoryLevelThirdBean);
        final Intent intent = new Intent(context, DeviceWcConfigActivity.class);
        ActivityNavigator.startActivity((Activity) context, intent, ActivityNavigator.ANIM_DEFAULT, isFinish);
    }

    /**
     * Wi-Fi gateways are paired through the EZ pairing screen.
     */
    public static void gotoConnectWifiGatewayActivity(Context context, CategoryLevelThirdBean gatewayCategoryLevelThirdBean, boolean isFinish) {
        if (gatewayCategoryLevelThirdBean == null)
            return;
        ConfigConstant.setLevelThirdBean(gatewayCategoryLevelThirdBean);
        final Intent intent = new Intent(context, DeviceEzConfigActivity.class);
        ActivityNavigator.startActivity((Activity) context, intent, ActivityNavigator.ANIM_DEFAULT, isFinish);

    }

    public static void gotoDeviceGatewayChooseActivity(Context context, int configType, boolean isFinish) {
        final Intent gatewayIntent = new Intent(context, DeviceGatewayChooseActivity.class);
        // The config type tells the gateway chooser whether a Zigbee or a 433 sub-device is being
        // added.
        gatewayIntent.putExtra("extra_device_config_type", configType);
        ActivityNavigator.startActivity((Activity) context, gatewayIntent, ActivityNavigator.ANIM_SLIDE_BOTTOM, isFinish);
    }

    /**
     * Same scan as isHasActivedGateview, but it matches capability 16385.
     */
    public static boolean isHasActived433Gateview() {
        AbsFamilyService familyManager = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        long homeId = familyManager.getCurrentHomeId();
        List<DeviceBean> deviceBeans = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);
        boolean isHasGetway = false;
        for (DeviceBean deviceBean : deviceBeans) {
            if (deviceBean.getProductBean().getCapability() == 16385) {
                isHasGetway = true;
                break;
            }
        }
        return isHasGetway;
    }

    /**
     * Stores the remote flag even when it is off. The guide query runs only when the new
     * interaction is on and the guide_second flag is not yet set.
     */
    public void judgeConfigGuideSecond() {
        boolean isUseNewInterAction = TuyaConfig.path("device_config:config").valueBoolean("is_use_new_interaction", false);
        ConfigConstant.setIsUseNewInterAction(isUseNewInterAction);
        if (!isUseNewInterAction) {
            return;
        }
        if (StorageHelper.getBooleanValue("guide_second"))
            return;
        iDeviceTypeModel.judgeConfigGuideSecond();
    }
}
