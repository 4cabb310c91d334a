/*
 * Drives the screen shown after configuration: it lists configured and failed devices, lets the
 * user rename them and assign them to rooms, and reports the outcome. The constructor registers on
 * the SDK event bus and requests the room list. The device list is first built from
 * BindDeviceManager when the room reply arrives in handleMessage, whether it succeeded or failed,
 * and is rebuilt on each config-success event. setDeviceToRoom fires one request per device and
 * counts their callbacks through successCount; after the last one, onDevicesAddedToRoom either
 * notifies services or shows a failure dialog. onDestroy unregisters, ends the log and clears the
 * shared manager.
 */
package com.tuya.smart.deviceconfig.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.base.bean.DevConfigFacadeBean;
import com.tuya.smart.deviceconfig.base.eventbus.event.DevConfigSuccessUpdateEvent;
import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSuccessUpdateEventModel;
import com.tuya.smart.deviceconfig.base.model.BindDeviceSucModel;
import com.tuya.smart.deviceconfig.base.model.interfaces.IBindDeviceSucModel;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.api.AbsHomepageService;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.global.model.ISuccessCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;


public class BindDeviceSuccessPresenter extends BasePresenter implements DevConfigSuccessUpdateEvent {
    protected final Context context;
    protected final IBindDeviceSuccessView view;
    protected IBindDeviceSucModel model;

    protected List<String> successDevIds = new ArrayList<>();
    /**
     * Counts finished room-assignment callbacks, failed ones included; reset to 0 at the start of
     * each setDeviceToRoom.
     */
    private int successCount = 0;
    /**
     * The last list built by refreshDevList, which getDevConfigFacadeBeanCanUse searches.
     */
    private List<DevConfigFacadeBean> facadeBeans = new ArrayList<>();
    /**
     * Last non-empty error text from a room assignment; when it stays empty, the dialog falls back
     * to a count message.
     */
    private String failMessage = "";

    public BindDeviceSuccessPresenter(Context context, IBindDeviceSuccessView view) {
        this.context = context;
        this.view = view;
        TuyaSdk.getEventBus().register(this);
        model = new BindDeviceSucModel(this.context, mHandler);
        loadRoomList();
    }

    public void updateDevList() {
        refreshDevList(BindDeviceManager.getInstance().getDevList(), BindDeviceManager.getInstance().getErrorList());
    }

    public List<String> getSuccessDevIds() {
        return successDevIds;
    }

    /**
     * Empty input shows a toast and returns false without renaming; other input starts the rename
     * and returns true. The callback gets the new name only after the rename call succeeds.
     */
    public void showRenameDialog(String devId, String defaultName, ISuccessCallback callback) {
        FamilyDialogUtils.simpleInputDialog((Activity) context, context.getString(R.string.rename),
                "", defaultName,
                context.getString(R.string.ty_cancel), context.getString(R.string.save), new FamilyDialogUtils.InputDialogListener() {
                    @Override
                    public boolean onConfirm(String text) {
                        if (text == null || text.length() == 0) {
                            ToastUtil.shortToast(context, R.string.device_name_is_null);
                            return false;
                        } else {
                            renameDevice(devId, text, callback);
                        }
                        return true;
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    private void loadRoomList() {
        model.getRoomList();
    }


    private void renameDevice(String devId, final String name, final ISuccessCallback callback) {
        TuyaHomeSdk.newDeviceInstance(devId).renameDevice(name, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.shortToast(context, context.getString(R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(name);
                }
                ToastUtil.shortToast(context, context.getString(R.string.success));
            }
        });
    }

    /**
     * Both room-list replies rebuild the device list after updating the view, so devices are
     * listed even when rooms fail to load. What 11 shares the failure toast with the area-query
     * failure.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case BindDeviceSucModel.WHAT_GET_ROOM_LIST_FAIL:
                Result errorResult = (Result) msg.obj;
                view.getRoomListFail(errorResult.error);

                updateDevList();
                break;
            case BindDeviceSucModel.WHAT_GET_ROOM_LIST_SUC:
                Result sucResult = (Result) msg.obj;
                List roomBeans = (List) sucResult.obj;
                view.updateRoomList(roomBeans);

                updateDevList();
                break;
            case BindDeviceSucModel.WHAT_GET_DEV_ROOM_SUCCESS:
                Result sucSetResult = (Result) msg.obj;
                view.finishConfigDevsToRoom((Boolean) sucSetResult.obj);
                break;
            case 11:
            case BindDeviceSucModel.WHAT_GET_DEV_ROOM_FAIL:
                ToastUtil.showToast(context, context.getString(R.string.ty_ez_status_failed));
                break;

            default:
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        //设备添加完成上报
        ConfigBusinessLogUpdate configBusinessLogUpdate = ConfigBusinessLogUpdate.getInstanceUiFullLink();
        if (configBusinessLogUpdate.isUpdateStart()) {
            Map<String, Object> content = new HashMap<String, Object>();
            content.put("config_result", "success");
            configBusinessLogUpdate.endUpdateBusinessLog(content);
        }
        BindDeviceManager.getInstance().onDestroy();
    }

    /**
     * Builds one facade bean per device id, successes first. An error entry whose id already
     * appeared is dropped, and later duplicates keep the first bean. successDevIds only grows here
     * and is never cleared. Example: devList [A, A] with errorList [A, B] gives facades A
     * (success) and B (failed), and adds A to successDevIds once.
     */
    protected void refreshDevList(List<DeviceBean> devList, List<ConfigErrorRespBean> errorList) {
        List<DevConfigFacadeBean> facadeList = new ArrayList<>();

        Map<String, DevConfigFacadeBean> mapList = new HashMap<>();
        if (devList != null) {

            for (DeviceBean devBean : devList) {
                if (!mapList.containsKey(devBean.getDevId())) {
                    DevConfigFacadeBean facadeBean = new DevConfigFacadeBean();
                    facadeBean.setDevId(devBean.getDevId());
                    facadeBean.setIconUrl(devBean.getIconUrl());
                    facadeBean.setName(devBean.getName());
                    facadeList.add(facadeBean);
                    mapList.put(devBean.getDevId(), facadeBean);
                }

                if (successDevIds != null && !successDevIds.contains(devBean.getDevId())) {
                    successDevIds.add(devBean.getDevId());
                }
            }
        }

        if (errorList != null) {

            for (ConfigErrorRespBean errorBean : errorList) {
                if (!mapList.containsKey(errorBean.getId())) {
                    DevConfigFacadeBean facadeBean = new DevConfigFacadeBean();

                    facadeBean.setName(errorBean.getName());
                    facadeBean.setFailStatus(errorBean.getErrorMsg());
                    facadeBean.setIconUrl(errorBean.getIconUrl());
                    facadeBean.setDevId(errorBean.getId());
                    facadeBean.setErrorCode(errorBean.getErrorCode());

                    facadeList.add(facadeBean);
                    mapList.put(errorBean.getId(), facadeBean);
                }
            }
        }
        facadeBeans = facadeList;
        view.updateDevList(facadeList);
    }

    /** The first device of the list that was added (not a failed one), or null. */
    public DevConfigFacadeBean getDevConfigFacadeBeanCanUse() {
        for (DevConfigFacadeBean bean : facadeBeans) {
            if (TextUtils.isEmpty(bean.getFailStatus())) {
                return bean;
            }
        }
        return null;
    }

    /**
     * failCount is a one-element array so the anonymous callbacks can increment it. Example with
     * three devices, one failing: successCount reaches 3 on the last callback, failCount is 1, and
     * onDevicesAddedToRoom(1) runs once.
     */
    public void setDeviceToRoom(final HashMap<String, Long> devToRoom) {
        Iterator<Map.Entry<String, Long>> iterator = devToRoom.entrySet().iterator();
        final int[] failCount = {0};
        successCount = 0;
        failMessage = "";
        view.showButtonLoading(true);

        while (iterator.hasNext()) {
            Map.Entry<String, Long> entry = iterator.next();
            String devId = entry.getKey();
            final long bizId = entry.getValue();

            TuyaHomeSdk.newRoomInstance(bizId).addDevice(devId, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    failCount[0]++;
                    successCount++;
                    if (!TextUtils.isEmpty(errorMessage)) {
                        failMessage = errorMessage;
                    }
                    if (successCount == devToRoom.size()) {
                        onDevicesAddedToRoom(failCount[0]);
                    }
                }

                @Override
                public void onSuccess() {
                    successCount++;
                    if (successCount == devToRoom.size()) {
                        onDevicesAddedToRoom(failCount[0]);
                    }
                }
            });
        }
    }

    /**
     * Tells the homepage service that room relations changed, then tells the device service about
     * each success id; each step is skipped if its service isn't found.
     */
    private void notifyDevicesAdded() {
        AbsHomepageService service = (AbsHomepageService) MicroServiceManager.getInstance().findServiceByInterface(AbsHomepageService.class.getName());
        if (service != null) {
            service.onRoomRelationChanged();
        }

        // 通知添加设备的结果.
        AbsDeviceService deviceMicroService = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if (deviceMicroService != null && successDevIds != null && successDevIds.size() > 0) {
            for (String devId : successDevIds) {
                deviceMicroService.onDeviceAdd(devId);
            }
        }
    }

    /**
     * Only a run with no failures notifies services and queries areas. Otherwise a dialog shows
     * the last error text, or a formatted failure count if none came, and both buttons just close
     * it.
     */
    private void onDevicesAddedToRoom(int failCount) {
        view.showButtonLoading(false);

        if (failCount == 0) {
            notifyDevicesAdded();

            // 查询设备所在区域
            queryAreaByDevIds(successDevIds);
        } else {
            if (TextUtils.isEmpty(failMessage)) {
                String text = String.format(context.getString(R.string.ty_config_dev_fialed_count), failCount);
                failMessage = text;
            }
            FamilyDialogUtils.showDefaultConfirmAndCancelDialog((Activity) context, context.getString(R.string.ty_simple_confirm_title),
                    failMessage, new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {

                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
        }
    }

    /**
     * With no success ids there is nothing to look up, so the view is told to finish straight away
     * with true.
     */
    private void queryAreaByDevIds(List<String> devIds) {
        if (devIds != null && !devIds.isEmpty()) {
            model.getAreaByDevIds(devIds);
        } else {
            view.finishConfigDevsToRoom(true);
        }
    }

    /**
     * A null id shows a toast instead of opening feedback; otherwise it routes to "add_feedback"
     * with the id and fixed extras.
     */
    public void goToFeedBackActivity(String hdId) {
        if (hdId == null) {
            ToastUtil.shortToast(context, R.string.ty_config_id_not_found);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("hdId", hdId);
            bundle.putString("extra_from", "choose_feedback");
            bundle.putInt("hdType", 8);
            UrlRouter.execute(UrlRouter.makeBuilder(context, "add_feedback").putExtras(bundle));
        }
    }


    /**
     * Each config-success event rebuilds the list from the shared manager.
     */
    @Override
    public void onEvent(DevConfigSuccessUpdateEventModel event) {
        updateDevList();
    }
}
