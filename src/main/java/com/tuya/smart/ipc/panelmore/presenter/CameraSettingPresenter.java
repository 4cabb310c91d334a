/*
 * Drives the camera settings screen. It builds a CameraSettingModel around the shared mHandler,
 * shows the model's list data in the view, and turns each message code arriving on that handler
 * into an action: mostly opening another settings screen or routed page, sometimes a confirm
 * dialog, a toast or a list refresh. Taps and switch changes from the view go to the model through
 * onClick and onSwitch, and the model's later messages come back through handleMessage. Restart,
 * remove and unshare ask for confirmation first and only then call the model. The cloud storage
 * page needs a network lookup of its base address before it can open.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.camera.base.bean.CloudUrlBean;
import com.tuya.smart.camera.base.business.HBusiness;
import com.tuya.smart.camera.base.utils.Constants;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.camera.utils.RXClickUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.activity.CameraDisplayAdjustActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraElectricActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraFunctionActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraInfoActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMotionMonitorActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraNightModeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraPIRActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingBellChimeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSirenAdjustActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSoundCheckActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraStorageCardActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraVideoLayoutActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraWorkModeActivity;
import com.tuya.smart.ipc.panelmore.model.CameraSettingModel;
import com.tuya.smart.ipc.panelmore.model.ICameraSettingModel;
import com.tuya.smart.ipc.panelmore.view.ICameraSettingView;
import com.tuya.smart.panel.base.activity.ConfigPositionActivity;
import com.tuya.smart.panel.base.interactor.bean.UpdateOffLineBean;
import com.tuya.smart.personalcenter.api.PersonalService;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.DialogUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.ActivityNavigator;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;

public class CameraSettingPresenter extends BasePanelMorePresenter {
    private String devId;
    private ICameraSettingView view;
    private Context context;

    /**
     * Starts false and is reported to the calling screen by exitNormal.
     */
    private boolean hasFormatSdcard;

    /**
     * Extra keys that are filled in for the help-center route in handleMessage.
     */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_HDMSG = "hdMsg";
    public static final String EXTRA_KEY = "key";

    private ICameraSettingModel model;

    /**
     * Request codes passed to gotoActivity. The motion monitor screen uses the first one, and the
     * sound check and PIR screens are both opened with BACK_CODE_FOR_SOUND_CHECK.
     */
    public static final int BACK_COD_FOR_MONITOR = 30001;
    public static final int BACK_CODE_FOR_SOUND_CHECK = 30002;//打开声音检测
    /**
     * Gates the one-time success toast on code 2070. It is cleared by code 1205 and again once the
     * toast has been shown.
     */
    private boolean showSuccessToast;
    /**
     * Base address of the cloud storage page. It is set from the ipc entry of the lookup result
     * and kept between lookups.
     */
    private String cloudBaseUrl = "";

    /**
     * Order matters here. The view shows loading before the model exists, the model is given
     * mHandler so its replies reach handleMessage, and setmModel registers the model with the base
     * presenter before the first list is pushed to the view.
     */
    public CameraSettingPresenter(Context context, ICameraSettingView view, String devId) {
        super(context);
        this.devId = devId;
        hasFormatSdcard = false;
        if (this.devId == null) {
            ActivityUtils.finishCamera();
        }
        this.context = context;
        this.view = view;
        this.view.showLoading();
        //初始化业务Model层
        model = new CameraSettingModel(context, mHandler, devId);
        setmModel(model);
        // The first list is shown at once. Later redraws come from codes 1203, 2071, 1402, 1405
        // and 1407.
        this.view.updateSettingList(model.getListShowData());
    }

    public String getDevId() {
        return devId;
    }

    /**
     * Dispatches on msg.what. Most codes open a screen for devId, some route by URL, and a few
     * refresh the list, show a toast or ask for confirmation. Codes not listed do nothing here
     * beyond hiding loading.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Runs for every message whatever its code, so a spinner started by removeShareDevice or
        // publishPIR ends on any reply.
        view.hideLoading();
        switch (msg.what) {
            case 1213:
                view.gotoActivity(CameraStorageCardActivity.getStorageCardActivityIntent(devId, context));
                break;
            case 1111:
                view.gotoActivity(CameraDisplayAdjustActivity.gotoCameraDisplayAdjustActivity(devId, context));
                break;
            case 1112:
                view.gotoActivity(CameraSirenAdjustActivity.gotoCameraSirenAdjustActivity(devId, context));
                break;
            case 1114:
                UrlRouterUtils.gotoCameraPresetPointActivity(context, devId);
                break;
            case 1113:
                view.gotoActivity(CameraVideoLayoutActivity.gotoCameraVideoLayoutActivity(devId, context));
                break;
            case 1226:
                view.gotoActivity(CameraSettingBellChimeActivity.gotoSettingBellChimeActivity(devId, context));
                break;
            case 1205:
                // Clears the pending success toast, so a later 2070 only refreshes the device
                // name.
                showSuccessToast=false;
                break;
            case 2070:
                // The toast is shown at most once each time the flag is set, while the device name
                // is refreshed in the model either way.
                if (showSuccessToast) {
                    ToastUtil.shortToast(context, R.string.success);
                    showSuccessToast = false;
                }
                model.updateDeviceName();
                break;
            case 1201:
                showResultError(msg);
                break;
            case 1200:
                view.exit(11102);
                break;
            case 1203:
            case 2071:
                // Both codes just rebuild the list from the model's current data.
                view.updateSettingList(model.getListShowData());
                break;
            case 1206:
                // The id is concatenated into the query as it is; the name is encoded.
                UrlRouter.execute(context, "tuyaSmart://dev_base_info?intent_devid=" + getDevId()
                        + "&extra_panel_name=" + Uri.encode(getDeviceName()));
                break;
            case 1218:
                view.gotoActivity(CameraSoundCheckActivity.getGotoSoundCheckActivityIntent(devId, context), BACK_CODE_FOR_SOUND_CHECK);
                break;
            case 1214:
                // Builds the bundle for the helpCenter route: the device id and name as the title,
                // hdType 2, the key categorieLast and an empty hdMsg.
                Bundle bundle = new Bundle();
                bundle.putString("hdId", model.getDevId());
                bundle.putString(EXTRA_TITLE, model.getDeviceName());
                bundle.putString("extra_from", "choose_feedback");
                bundle.putInt("hdType", 2);
                bundle.putString(EXTRA_KEY, "categorieLast");
                bundle.putString(EXTRA_HDMSG, "");
                UrlRouter.execute(new UrlBuilder(context, "helpCenter").putExtras(bundle));
                break;
            case 1225://重启设备
                // Flag 0 asks the model for a normal restart, while code 1310 below passes 1 for
                // the station restart.
                confirmRestartDevice(0);
                break;
            case 1231:
                view.gotoActivity(CameraWorkModeActivity.gotoCameraWorkModeActivityIntent(devId, context));
                break;
            case 1220:
                // Opened with the same request code as the sound check screen.
                view.gotoActivity(CameraPIRActivity.getGotoPIRActivityIntent(devId, context), BACK_CODE_FOR_SOUND_CHECK);
                break;
            case 1207://设备分享
                shareDevice();
                break;
            case 1219:
                view.gotoActivity(CameraElectricActivity.getCameraElectricActivityIntent(devId, context));
                break;
            case 1228:
                gotoConfigPosition();
                break;
            case 1208://设备信息
                view.gotoActivity(CameraInfoActivity.getGotoCameraInfoActivityIntent(model.getDevId(), context));
                break;
            case 1210:
                view.gotoActivity(CameraFunctionActivity.getGotoFunctionActivityIntent(model.getDevId(), context));
                break;
            case 1223:
                openCloudStorage();
                break;
            case 1216:
                confirmRemoveDevice();
                break;
            case 1211:
                view.gotoActivity(CameraMotionMonitorActivity.getGotoMovementCheckActivityIntent(model.getDevId(), context), BACK_COD_FOR_MONITOR);
                break;
            case 1212:
                UrlRouterUtils.gotoOldCameraMotionActivity(context, model.getDevId(), Constants.mCurrentThemeId);
                break;
            case 1403:
                view.showToast(R.string.ty_network_error);
                break;
            case 1404:
                view.showToast(R.string.fail);
                break;
            case 1402:
                refreshSettingList(msg);
                break;
            case 1217:
                confirmRemoveShare();
                break;
            case 1229:
                UrlRouterUtils.gotoFaceRecogition(context, getDevId(), Constants.mCurrentThemeId);
                break;
            case 1401:
                // msg.obj must be a Boolean here, because a null value would throw when unboxed.
                setOfflineNotice((Boolean) msg.obj);
                break;
            case 1405:
            case 1407:
                updateSettingData();
                break;
            case 1232:
                UrlRouter.execute(context, "tuyaSmart://devManualAndSmart?devId=" + getDevId());
                break;
            case 1230:
                gotoNightMode();
                break;
            case 1209:
                // The echo page opens only when a PersonalService is registered. Otherwise this
                // code only hides loading.
                PersonalService personalService = (PersonalService) MicroServiceManager.getInstance().findServiceByInterface(PersonalService.class.getName());
                if (personalService != null) {
                    UrlRouter.execute(context, personalService.getEchoUrl(context.getString(R.string.menu_title_echo)));
                }
                break;
            case 1310:
                confirmRestartDevice(1);
                break;
            case 1233:
                UrlRouterUtils.gotoWifiSwitch(context, devId, Constants.mCurrentThemeId);
                break;
            case 1302: {
                UrlRouterUtils.gotoCameraStationStorageActivity(context, devId);
                break;
            }
            case 1409:
                UrlRouterUtils.gotoCameraCloudDiskActivity(context, getDevId(), Constants.mCurrentThemeId);
                break;
            case 2034:
                // arg1 carries the string resource id of the toast text.
                ToastUtil.shortToast(context, msg.arg1);
                break;
            case 1030:
                showOfflineStatusChange(msg);
                break;
            case 1025:
                UrlRouterUtils.gotoOTAPanel(context, devId, Constants.mCurrentThemeId);
                break;
        }
        // Returned after the switch, so the base presenter also sees every code, including those
        // handled above.
        return super.handleMessage(msg);
    }

    /**
     * An arg1 of 0 means the offline-notice change went through. A bean with status true shows its
     * warning text in a confirm dialog, and a bean with status false shows nothing. A null bean or
     * any non-zero arg1 shows the failure toast.
     */
    private void showOfflineStatusChange(Message msg) {
        if (msg.arg1 == 0) {
            UpdateOffLineBean updateOffLineBean = (UpdateOffLineBean) msg.obj;
            if (updateOffLineBean != null) {
                if (updateOffLineBean.isStatus()) {
                    String title = updateOffLineBean.getWarnText();
                    FamilyDialogUtils.showConfirmAndCancelDialog(context, null, title);
                }
            } else {
                ToastUtil.shortToast(context, R.string.ty_activator_status_change_failure);
            }
        } else {
            ToastUtil.shortToast(context, R.string.ty_activator_status_change_failure);
        }
    }

    private void setOfflineNotice(boolean isOpen) {
        model.setOfflineNotice(isOpen);
    }

    private void gotoNightMode() {
        view.gotoActivity(CameraNightModeActivity.getGotoNightModeActivityIntent(devId, context));
    }

    private void openCloudStorage() {
        openCloudHybridPage();
    }

    private void gotoConfigPosition() {
        // -1 is sent as the room id when the SDK has no room bean for the device.
        long roomId = -1;
        RoomBean roombean = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(devId);
        if (roombean != null) {
            roomId = roombean.getRoomId();
        }
        Intent intent = new Intent(context, ConfigPositionActivity.class);
        intent.putExtra("intent_action_deviceid", model.getDevId());
        intent.putExtra("intent_action_roomid", roomId);
        // Requires context to be an Activity, since the cast throws otherwise. The page is started
        // with request code 0.
        ActivityNavigator.startActivity((Activity) context, intent, 0, false);
    }


    /**
     * Only the positive button acts, so dismissing or cancelling the dialog leaves the device
     * untouched.
     */
    private void confirmRestartDevice(final int flag) { //重启设备
        DialogUtil.simpleConfirmDialog(context,
                context.getString(R.string.ipc_restart_device_comfirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ViewTrackerAgent.onClick(dialog, which);
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                restartDevice(flag);
                                break;
                        }
                    }
                });
    }

    /**
     * exit(11103) runs right after the restart request is made, without waiting for any reply from
     * the model.
     */
    private void restartDevice(int flag) {
        if (flag == 0) {
            model.restartDevice();
        } else {
            model.restartStationDevice();
        }
        view.exit(11103);
    }

    /**
     * Public entry used by code 1405 and 1407 and available to the view to redraw from the model.
     */
    public void updateSettingData() {
        this.view.updateSettingList(model.getListShowData());
    }

    private void confirmRemoveShare() {
        DialogUtil.simpleConfirmDialog(context,
                context.getString(R.string.device_confirm_removeshare),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ViewTrackerAgent.onClick(dialog, which);
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                removeShareDevice();
                                break;
                        }
                    }
                });
    }

    private void removeShareDevice() {
        // Loading is shown here, and the next handler message hides it in handleMessage.
        view.showLoading();
        model.removeShareDevice();
    }

    private void showResultError(Message msg) {
        Result result = (Result) msg.obj;
        if (result != null) {
            // The error code and message are joined with no separator, so a code E1 with text
            // timeout shows as E1timeout.
            ToastUtil.shortToast(context, result.getErrorCode() + result.getError());
        } else {
            ToastUtil.shortToast(context, R.string.fail);
        }
    }

    /**
     * The message itself is not read. The list is simply rebuilt from the model.
     */
    private void refreshSettingList(Message msg) {
        this.view.updateSettingList(model.getListShowData());
    }

    public int getPIRValue() {
        return model.getPIRValue();
    }

    /**
     * Maps the slider level to a PIRMode: 0 is CLOSE, 1 LOW, 2 MID and 3 HIGH. Any other level,
     * such as 4 or -1, leaves the model untouched. Loading is not shown here; publishPIR is the
     * separate step that shows it and calls the model.
     */
    public void setPIRValue(int level) {
        switch (level) {
            case 0:
                model.setPIRValue(PIRMode.CLOSE);
                break;
            case 1:
                model.setPIRValue(PIRMode.LOW);
                break;
            case 2:
                model.setPIRValue(PIRMode.MID);
                break;
            case 3:
                model.setPIRValue(PIRMode.HIGH);
                break;
        }
    }

    public void publishPIR() {
        view.showLoading();
        model.publishPIR();
    }

    /**
     * btnCode is the code of a list item. The model resolves what the item does, and any reply
     * returns as a message to handleMessage.
     */
    public void onClick(String btnCode) {
        model.onOperateClickItem(btnCode);
    }

    public void onSwitch(String btnCode, boolean isChecked) {
        model.onOperateSwitchItem(btnCode, isChecked);
    }

    public void onThirdSupportClick(String url) {
        UrlRouter.execute(context, url);
    }

    protected void shareDevice() {
        Bundle bundle = new Bundle();
        bundle.putString("intent_devid", model.getDevId());
        bundle.putString("intent_mode", "dev");
        UrlRouter.execute(new UrlBuilder(context, "dev_share_edit").putExtras(bundle));
    }

    /**
     * Only sets the result intent; finishing the activity is left to the caller.
     */
    public void exitNormal(Activity activity) {
        Intent intent = new Intent();
        intent.putExtra("extra_has_formart_sdcard", hasFormatSdcard);
        activity.setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Holds the current cloud-url request, so it can be destroyed before a new one starts and
     * again in onDestroy.
     */
    HBusiness cloudBusiness = null;

    private void openCloudHybridPage() {
        RXClickUtils.clickView(new RXClickUtils.IViewClick() {
            @Override
            public void onClick() {
                // A previous request is torn down first, so at most one HBusiness is held at a
                // time.
                if (cloudBusiness != null) {
                    cloudBusiness.onDestroy();
                }
                cloudBusiness = new HBusiness();
                cloudBusiness.getCloudStorageUrl(new Business.ResultListener<ArrayList>() {
                    @Override
                    public void onFailure(BusinessResponse response, ArrayList bizResult, String error) {
                        showCloudUrlFailure(response, bizResult, error);
                    }

                    @Override
                    public void onSuccess(BusinessResponse response, ArrayList bizResult, String error) {
                        showCloudUrlSuccess(response, bizResult, error);
                    }

                    // Any failure, whatever the response, shows the no-network toast and opens
                    // nothing.
                    public void showCloudUrlFailure(BusinessResponse response, ArrayList<CloudUrlBean> o, String error) {
                        L.d("CameraSettingPresenter", "Url get failure");
                        ToastUtil.shortToast(context, context.getString(R.string.voice_nonetwork));
                    }

                    public void showCloudUrlSuccess(BusinessResponse response, ArrayList<CloudUrlBean> result, String error) {
                        // A null list is treated like a network failure.
                        if (result == null) {
                            ToastUtil.shortToast(context, context.getString(R.string.voice_nonetwork));
                            L.d("CameraSettingPresenter", "jsonObject get failure");
                        } else {
                            // If several entries have the key ipc, the last one wins. If none
                            // does, cloudBaseUrl keeps its earlier value, which is empty on first
                            // use.
                            for (CloudUrlBean cloudUrlBean : result) {
                                if ("ipc".equals(cloudUrlBean.getKey())) {
                                    cloudBaseUrl = "https://" + cloudUrlBean.getAppDomain();
                                }
                            }
                            // getUuid fills both instanceId and deviceId. For example, uuid U,
                            // language en and home 5 give
                            // ?instanceId=U&deviceId=U&lang=en&homeId=5, appended to the base
                            // address.
                            String cloudUrl = "?instanceId=" + getUuid() +
                                    "&deviceId=" + getUuid() +
                                    "&lang=" + Locale.getDefault().getLanguage() +
                                    "&homeId=" + MicroContext.<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName()).getCurrentHomeId();
                            UrlRouterUtils.gotoCloudHybridActivity(cloudBaseUrl + cloudUrl);
                        }
                    }
                });
            }
        });
    }

    public String getUuid() {
        return model.getUUID();
    }

    public String getDeviceName() {
        return model.getDeviceName();
    }

    private void confirmRemoveDevice() {
        DialogUtil.simpleConfirmDialog(context,
                context.getString(R.string.device_confirm_remove),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ViewTrackerAgent.onClick(dialog, which);
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                removeDevice();
                                break;
                        }
                    }
                });
    }

    private void removeDevice() {
        model.removeDevice();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the device position and version status are refreshed after
        // returning from other screens.
        if (model != null) {
            model.updateDevicePosition();
            model.checkVersion();
        }
    }

    @Override
    public void onDestroy() {
        // The model and the cloud request are released before the base presenter's own teardown.
        // cloudBusiness is nulled so no stale request is kept.
        if (model != null) {
            model.onDestroy();
        }
        if (cloudBusiness != null) {
            cloudBusiness.onDestroy();
            cloudBusiness = null;
        }
        super.onDestroy();
    }
}
