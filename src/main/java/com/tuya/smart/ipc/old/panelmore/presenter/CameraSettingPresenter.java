/*
 * Drives the camera settings screen for one device. It builds a CameraSettingModel on this
 * presenter's mHandler, shows the model's list data, and routes each message posted to mHandler
 * through handleMessage. Most message codes do one of four things: refresh the list, clear loading
 * with a toast, open another screen through the view or UrlRouter, or show a confirm or input
 * dialog whose positive action calls into the model. Operations that wait on the model show
 * loading first, and several handler cases hide it again. The hosting screen must forward
 * onResume, onPause and onDestroy so the model is resumed, paused and released.
 */
package com.tuya.smart.ipc.old.panelmore.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.camera.base.bean.CloudUrlBean;
import com.tuya.smart.camera.base.business.HBusiness;
import com.tuya.smart.camera.base.utils.Constants;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.activity.CameraDoorBellRingActivity;
import com.tuya.smart.ipc.old.panelmore.activity.CameraElectricActivity;
import com.tuya.smart.ipc.old.panelmore.activity.CameraFunctionActivity;
import com.tuya.smart.ipc.old.panelmore.activity.CameraInfoActivity;
import com.tuya.smart.ipc.old.panelmore.activity.MotionMonitorActivity;
import com.tuya.smart.ipc.old.panelmore.activity.SettingBellChimeActivity;
import com.tuya.smart.ipc.old.panelmore.activity.SoundCheckActivity;
import com.tuya.smart.ipc.old.panelmore.activity.StorageCardActivity;
import com.tuya.smart.ipc.old.panelmore.model.CameraSettingModel;
import com.tuya.smart.ipc.old.panelmore.model.ICameraSettingModel;
import com.tuya.smart.ipc.old.panelmore.view.ICameraSettingView;
import com.tuya.smart.personalcenter.api.PersonalService;
import com.tuya.smart.utils.DialogUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Locale;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import unnamed.MessageFactory;

public class CameraSettingPresenter extends BasePresenter {

    public static final String INTENT_DEVID = "intent_devid";
    public static final String INTENT_MODE = "intent_mode";
    /**
     * Route names given to UrlBuilder, used by openShareEdit and by case 1214.
     */
    public static final String ACTIVITY_DEV_SHARE_EDIT = "dev_share_edit";
    public static final String ACTIVITY_ADD_FEEDBACK = "add_feedback";

    /**
     * Request codes passed with gotoActivity for the motion monitor and sound check screens, so
     * results coming back from them can be told apart.
     */
    public static final int BACK_COD_FOR_MONITOR = 30001;
    public static final int BACK_CODE_FOR_SOUND_CHECK = 30002;

    public static final String INTENT_MODE_DEV = "dev";

    /**
     * Message code posted to mHandler; its case hides loading and opens the OTA panel with the
     * current theme id.
     */
    public static final int MSG_CLICK_FIRM_WARE_NIFO = 1025;

    private ICameraSettingModel model;
    private ICameraSettingView view;
    private Context mContext;
    private String devId;

    /**
     * Cloud addresses filled in by gotoCloudStorage. They keep their last values between calls, so
     * a response without an ipc entry reuses the previous ipcUrl, or the empty string on the first
     * call.
     */
    private String ipcUrl = "";
    private String ipcDeviceServiceUrl = "";
    /**
     * Reported to the calling screen by exitNormal as the extra_has_formart_sdcard extra.
     */
    private boolean hasFormatSdcard = false;

    /**
     * The model gets mHandler so its messages arrive in handleMessage, and the view is filled with
     * the first list right away. A null devId calls ActivityUtils.finishCamera, but construction
     * then goes on with the null id.
     */
    public CameraSettingPresenter(Context mContext, ICameraSettingView view, String devId) {
        super(mContext);
        this.devId = devId;
        if (devId == null) {
            ActivityUtils.finishCamera();
        }
        this.mContext = mContext;
        this.view = view;
        model = new CameraSettingModel(mContext, mHandler, devId);
        this.view.updateSettingList(model.getListShowData());
    }

    public String getDevId() {
        return devId;
    }

    /**
     * Dispatches on msg.what alone; only cases 2034 and 1201 read arg1 or obj. After any case, or
     * none, the message is also passed to the base class, and its return value is returned.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CLICK_FIRM_WARE_NIFO:
                view.hideLoading();
                UrlRouterUtils.gotoOTAPanel(mContext, getDevId(),Constants.mCurrentThemeId);
                break;

            // These codes only clear the loading indicator.
            case 1202:
            case 1205:
                view.hideLoading();
                break;
            case 1203:
            case 1224:
                view.updateSettingList(model.getListShowData());
                break;
            // refreshSettingList ignores the message and just reloads the list from the model.
            case 2081:
                refreshSettingList(msg);
                break;
            case 1201:
                showResultError(msg);
                break;

            // msg.arg1 is used as a string resource id for the toast; the rename dialog posts this
            // code when a name is rejected.
            case 2034:
                ToastUtil.shortToast(mContext, msg.arg1);
                break;

            // Hides loading and closes the screen with result code 11102.
            case 1200:
                view.hideLoading();
                view.exit(11102);
                break;

            // Shows success, has the model refresh its stored device name, then hides loading.
            case 2070:
                ToastUtil.shortToast(mContext, R.string.success);
                model.updateDeviceName();
                view.hideLoading();
                break;
            case 2089:
                view.hideLoading();
                view.showToast(R.string.fail);
                break;
            case 2088:
                view.showToast(R.string.ty_network_error);
                break;
            // Opens the feedback route for this device, passing the model's device id, hdType 2
            // and choose_feedback as extras.
            case 1214: {
                Bundle bundle = new Bundle();
                bundle.putString("hdId", model.getDevId());
                bundle.putString("extra_from", "choose_feedback");
                bundle.putInt("hdType", 2);
                UrlRouter.execute(new UrlBuilder(mContext, ACTIVITY_ADD_FEEDBACK).putExtras(bundle));
                break;
            }

            case 1207: {// open share edit
                openShareEdit();
                break;
            }

            case 1206: {
                showRenameDialog();
                break;
            }
            case 1216: {
                showRemoveDeviceDialog();
                break;
            }
            case 1217: {
                showRemoveShareDialog();
                break;
            }
            case 1208: {
                view.gotoActivity(CameraInfoActivity.getGotoCameraInfoActivityIntent(model.getDevId(), mContext));
                break;
            }
            // The echo page opens only when a PersonalService is registered; otherwise this code
            // does nothing.
            case 1209:{
                PersonalService personalService = (PersonalService) MicroServiceManager.getInstance().findServiceByInterface(PersonalService.class.getName());
                if (personalService != null) {
                    UrlRouter.execute(mContext, personalService.getEchoUrl(mContext.getString(R.string.menu_title_echo)));
                }
                break;
            }
            case 1210: {
                view.gotoActivity(CameraFunctionActivity.getGotoFunctionActivityIntent(model.getDevId(), mContext));
                break;
            }
            // Started with a request code, unlike most screens opened here, so this screen can
            // receive its result.
            case 1211: {
                view.gotoActivity(MotionMonitorActivity.getGotoMovementCheckActivityIntent(model.getDevId(), mContext), BACK_COD_FOR_MONITOR);
                break;
            }
            case 1218: {
                view.gotoActivity(SoundCheckActivity.getGotoSoundCheckActivityIntent(devId, mContext), BACK_CODE_FOR_SOUND_CHECK);
                break;
            }
            // Clears loading and reloads the list from the model.
            case 2090:
            case 2092: {
                view.hideLoading();
                updateSettingData();
                break;
            }

            case 1213:
                view.gotoActivity(StorageCardActivity.getStorageCardActivityIntent(devId, mContext));
                break;
            case 1220:
                view.showPIRDialog();
                break;

            case 1225:
                showRestartDeviceDialog();
                break;

            case 1222:
                handleMotionTrackingClick();
                break;
            case 1223:
                openCloudStorage();
                break;

            case 1219:
                view.gotoActivity(CameraElectricActivity.getCameraElectricActivityIntent(devId,mContext));
                break;
            case 1221: {
                view.gotoActivity(CameraDoorBellRingActivity.gotoCameraDoorBellRingActivity(devId,mContext));
                break;
            }
            case 1226:
                view.gotoActivity(SettingBellChimeActivity.gotoSettingBellChimeActivity(devId, mContext));
                break;
            case 1227:
                UrlRouterUtils.gotoFaceRecogition(mContext, getDevId(),Constants.mCurrentThemeId);
                break;
        }
        return super.handleMessage(msg);
    }

    private void openCloudStorage() {
        gotoCloudStorage();
    }

    /**
     * Asks for confirmation. Every button press is passed to the click tracker, but only the
     * positive button restarts the device.
     */
    private void showRestartDeviceDialog() {
        DialogUtil.simpleConfirmDialog(mContext, mContext.getString(R.string.ipc_restart_device_comfirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ViewTrackerAgent.onClick(dialog, which);
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    restartDeviceConfirmed();
                }
            }
        });
    }

    /**
     * Sends the restart through the model, then closes the screen with result 11103 at once,
     * without waiting for a reply message.
     */
    private void restartDeviceConfirmed() {
        model.restartDevice();
        view.exit(11103);
    }


    public void handleMotionTrackingClick() {
        view.showMotionTrackingDialog();
    }

    public void updateSettingData() {
        view.updateSettingList(model.getListShowData());
    }

    /**
     * Only the positive button removes the share; other buttons just close the dialog.
     */
    private void showRemoveShareDialog() {
        DialogUtil.simpleConfirmDialog(mContext, mContext.getString(R.string.device_confirm_removeshare), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ViewTrackerAgent.onClick(dialog, which);
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    removeShareDevice();
                }
            }
        });
    }


    private void gotoCloudStorage() {
        new HBusiness().getCloudStorageUrl(new Business.ResultListener<ArrayList<CloudUrlBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<CloudUrlBean> cloudUrlBeans, String errorMsg) {
                L.d("CameraSettingPresenter", "Url get failure");
                ToastUtil.shortToast(mContext, mContext.getString(R.string.voice_nonetwork));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<CloudUrlBean> cloudUrlBeans, String errorMsg) {
                if (cloudUrlBeans == null) {
                    ToastUtil.shortToast(mContext, mContext.getString(R.string.voice_nonetwork));
                    L.d("CameraSettingPresenter", "jsonObject get failure");
                } else {
                    for (CloudUrlBean cloudUrlBean : cloudUrlBeans) {
                        if ("ipc".equals(cloudUrlBean.getKey())) {
                            ipcUrl = "https://" + cloudUrlBean.getAppDomain();
                        } else if ("ipc_device_service".equals(cloudUrlBean.getKey())) {
                            ipcDeviceServiceUrl = "https://" + cloudUrlBean.getAppDomain() + ":" + cloudUrlBean.getAppPort() + cloudUrlBean.getUri();
                        }
                    }
                    String url = ipcUrl + "?instanceId=" + getUuid() + "&deviceId=" + getUuid() + "&lang=" + Locale.getDefault().getLanguage() + "&homeId=" + MicroContext.<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName()).getCurrentHomeId();
                    // Routed with the application context rather than mContext.
                    UrlRouter.execute(MicroContext.getApplication(), url);
                }

            }
        });
    }

    private void removeShareDevice() {
        view.showLoading();
        model.removeShareDevice();
    }

    /**
     * A Result in msg.obj gives a toast of its error code followed directly by its message, with
     * no separator. A null obj gives the generic failure toast.
     */
    private void showResultError(Message msg) {
        Result result = (Result) msg.obj;
        if (result != null) {
            ToastUtil.shortToast(mContext, result.getErrorCode() + result.getError());
        } else {
            ToastUtil.shortToast(mContext, R.string.fail);
        }

    }

    private void refreshSettingList(Message msg) {
        view.updateSettingList(model.getListShowData());
    }

    /**
     * Read straight from the model, with no mapping back to PIRMode.
     */
    public int getPIRValue() {
        return model.getPIRValue();
    }

    /**
     * Maps levels 0 to 3 to PIRMode CLOSE, LOW, MID and HIGH in that order, so 2 becomes MID; any
     * other value leaves the model unchanged. This only stores the choice; publishPIR is the
     * separate call that publishes it.
     */
    public void setPIRValue(int pirValue) {
        switch (pirValue) {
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
     * Shows loading before handing the switch state to the model.
     */
    public void enableMontionTracking(boolean isChecked) {
        view.showLoading();
        model.enableMotionTracking(isChecked);
    }

    /**
     * Passes a tapped list item's dpId to the model, without showing loading first.
     */
    public void onClick(String dpId) {
        model.onOperateClickItem(dpId);
    }

    /**
     * Opens the share edit route in device mode for the model's device id.
     */
    protected void openShareEdit() {
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_DEVID, model.getDevId());
        bundle.putString(INTENT_MODE, INTENT_MODE_DEV);
        UrlRouter.execute(new UrlBuilder(mContext, ACTIVITY_DEV_SHARE_EDIT).putExtras(bundle));
    }

    /**
     * Only sets RESULT_OK with the flag; the caller still has to finish the activity.
     */
    public void exitNormal(Activity activity) {
        Intent intent = new Intent();
        intent.putExtra("extra_has_formart_sdcard", hasFormatSdcard);
        activity.setResult(Activity.RESULT_OK, intent);
    }

    /**
     * The dialog is prefilled with the model's device name. A name longer than the
     * change_device_name_limit integer resource, or an empty one, posts code 2034 with a string id
     * so the toast comes from handleMessage. With a limit of 20, a 21-character name gets the
     * length message, an empty name gets the null-name message, and 1 to 20 characters go to
     * renameDevice.
     */
    private void showRenameDialog() {
        DialogUtil.simpleInputDialog(mContext, mContext.getString(R.string.rename), model.getDeviceName(), false, new DialogUtil.SimpleInputDialogInterface() {
            @Override
            public void onPositive(DialogInterface dialog, String result) {
                int maxLength = mContext.getResources().getInteger(R.integer.change_device_name_limit);
                int messageId = R.string.ty_modify_device_name_length_limit;
                if (result.length() > maxLength) {
                    mHandler.sendMessage(MessageFactory.createMessage(2034, messageId));
                } else {
                    if (result.length() == 0) {
                        mHandler.sendMessage(MessageFactory.createMessage(2034, R.string.device_name_is_null));
                    } else {
                        renameDevice(result);
                    }
                }
            }

            @Override
            public void onNegative(DialogInterface dialog) {

            }
        });
    }

    /**
     * Shows loading before the model renames the device.
     */
    private void renameDevice(String name) {
        view.showLoading();
        model.renameTitle(name);
    }

    /**
     * Used for both instanceId and deviceId in the cloud storage URL.
     */
    public String getUuid() {
        return model.getUUID();
    }

    /**
     * Only the positive button shows loading and removes the device.
     */
    private void showRemoveDeviceDialog() {
        DialogUtil.simpleConfirmDialog(mContext, mContext.getString(R.string.device_confirm_remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ViewTrackerAgent.onClick(dialog, which);
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    removeDeviceConfirmed();
                }
            }
        });
    }

    private void removeDeviceConfirmed() {
        view.showLoading();
        model.removeDevice();
    }


    public void onPause() {
        model.onPause();
    }

    /**
     * checkVersion runs on every resume, after the model has resumed.
     */
    public void onResume() {
        model.onResume();
        model.checkVersion();
    }

    /**
     * The model is released through BaseModel before the base presenter is destroyed.
     */
    @Override
    public void onDestroy() {
        ((BaseModel) model).onDestroy();
        super.onDestroy();
    }
}
