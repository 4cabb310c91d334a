/*
 * Backs the SD card settings screen for one camera device. The constructor fills a fixed list of
 * camera functions, and each getListShowData call rebuilds the shared display list from those
 * functions that report support. Clicks, switches and checks go to the first function whose id
 * matches, and that function gets this model's handler to report through. Device notifications
 * reach onEventMainThread, which turns them into handler messages by action and sub-action.
 * Requests for SD status, storage, format progress and formatting go straight to the camera device
 * and only start the request.
 */
package com.tuya.smart.ipc.old.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.func.FuncRecordModel;
import com.tuya.smart.ipc.old.panelmore.func.FuncSDCardFormat;
import com.tuya.smart.ipc.old.panelmore.func.FuncSDCardRecordSwitch;
import com.tuya.smart.ipc.old.panelmore.func.FuncSDCardStorage;
import com.tuya.smart.ipc.old.panelmore.func.ICameraFunc;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageFactory;

public class StorageCardModel extends BasePanelMoreModel implements IStorageCardModel {

    /**
     * Codes for motion-monitor native recording results, sent through resultSuccess or resultError
     * in onEventMainThread.
     */
    public static final int MSG_MOTION_MONITOR_RECORD_SUCC = 111;
    public static final int MSG_MOTION_MONITOR_RECORD_FAIL = 112;
    /**
     * Codes for unmount results, sent through resultSuccess or resultError in handleSdcardEvent.
     */
    public static final int MSG_UMOUNT_SUCC = 113;
    public static final int MSG_UMOUNT_FAIL = 114;
    public static final int MSG_FORMAT_SUCC = 115;
    public static final int MSG_FORMAT_FAIL = 116;
    public static final int MSG_SDCARD_IS_NONE = 117;
    /**
     * Sent as empty messages for record-switch and record-model events, the list refresh first and
     * then the success or failure code.
     */
    public static final int MSG_UPDATE_LIST = 1678;
    public static final int MSG_OPERATE_SUCC = 1679;
    public static final int MSG_OPERATE_FAIL = 1680;
    /**
     * Reused across calls and refilled in place, so a list returned earlier changes when
     * getListShowData runs again.
     */
    private List<IDisplayableItem> displayItems = new ArrayList<>();
    /**
     * Fixed after construction; its order sets the order of display items and which function wins
     * an id match.
     */
    private List<ICameraFunc> cameraFuncs = new ArrayList<>();

    public StorageCardModel(Context context, SafeHandler safeHandler, String mDevId) {
        super(context, mDevId, safeHandler);
        // Runs after super so that mCameraDevice, which every function is built from, is already
        // set by the base class.
        initFuncs();
    }


    private void initFuncs() {
        // Storage, record switch, record mode, format: the display list follows this order.
        cameraFuncs.add(new FuncSDCardStorage(mCameraDevice));
        cameraFuncs.add(new FuncSDCardRecordSwitch(mCameraDevice));
        cameraFuncs.add(new FuncRecordModel(mCameraDevice));
        cameraFuncs.add(new FuncSDCardFormat(mCameraDevice));
    }

    private void buildDisplayItems() {
        // Clearing first keeps repeated calls from stacking duplicate items; if no function is
        // supported the list ends up empty.
        displayItems.clear();
        List<IDisplayableItem> disItems;
        for (ICameraFunc cameraFunc : cameraFuncs) {
            if (cameraFunc.isSupport()) {
                disItems = cameraFunc.getDisplayableItemClassType(mContext);
                displayItems.addAll(disItems);
            }
        }
    }

    @Override
    public void isExistSDCard() {
        // Sends the request only when the device reports SD status support, so otherwise no status
        // event will follow from this call.
        if (mCameraDevice.isSupportSDcardStatus())
            mCameraDevice.requestSDStatus();
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        // Rebuilt on every call so changes in a function's support show up without rebuilding the
        // model.
        buildDisplayItems();
        return displayItems;
    }

    @Override
    public void onOperateClick(String funcId) {
        for (ICameraFunc cameraFunc : cameraFuncs) {
            // Exact match only, and the break stops at the first hit; an id no function owns is
            // silently ignored.
            if (cameraFunc.getId().equals(funcId)) {
                cameraFunc.onOperate(funcId, ICameraFunc.OPERATE_TYPE.CLICK, false, mHandler);
                break;
            }
        }
    }

    @Override
    public void onOperateSwitch(String funcId, boolean isOpen) {
        for (ICameraFunc cameraFunc : cameraFuncs) {
            if (cameraFunc.getId().equals(funcId)) {
                cameraFunc.onOperate(funcId, ICameraFunc.OPERATE_TYPE.SWITCH, isOpen, mHandler);
                break;
            }
        }
    }

    @Override
    public void onOperateCheck(String funcId, boolean isOpen) {
        for (ICameraFunc cameraFunc : cameraFuncs) {
            // Also accepts ids that merely begin with a function's id, so a function with id "ab"
            // also gets "ab1"; since the loop breaks on the first hit, an earlier function whose
            // id is a prefix takes precedence.
            if (cameraFunc.getId().equals(funcId) || funcId.startsWith(cameraFunc.getId())) {
                cameraFunc.onOperate(funcId, ICameraFunc.OPERATE_TYPE.CHECK, isOpen, mHandler);
                break;
            }
        }
    }


    @Override
    public void onEventMainThread(CameraNotifyModel notifyModel) {
        // The base class sees every notification before the actions handled here.
        super.onEventMainThread(notifyModel);
        switch (notifyModel.getAction()) {
            case MOTION_MONITOR:
                if (notifyModel.getSubAction() == CameraNotifyModel.SUB_ACTION.RECORD_NATIVE) {
                    // Status 1 is success; any other status is failure, and the notification's
                    // object is cast to String as the error text.
                    if (notifyModel.getStatus() == 1) {
                        resultSuccess(MSG_MOTION_MONITOR_RECORD_SUCC, null);
                    } else {
                        resultError(MSG_MOTION_MONITOR_RECORD_FAIL, notifyModel.getErrorCode(), (String) notifyModel.getObj());
                    }
                }
                break;
            case SDCARD:
                handleSdcardEvent(notifyModel);

                break;
            case SDCARD_RECORD_SWITCH:
            case RECORD_MODEL:
                // The list refresh goes out for success and failure alike, ahead of the outcome
                // code.
                mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
                if (notifyModel.getStatus() == 1) {
                    mHandler.sendEmptyMessage(MSG_OPERATE_SUCC);
                } else {
                    mHandler.sendEmptyMessage(MSG_OPERATE_FAIL);
                }
                break;
            default:
                break;
        }
    }

    private void handleSdcardEvent(CameraNotifyModel notifyModel) {
        switch (notifyModel.getSubAction()) {
            case PROGRESS:
                // Status 1 passes the object with arg 0, status 2 passes the error message with
                // arg 1; any other status sends nothing.
                switch (notifyModel.getStatus()) {
                    case 1:
                        mHandler.sendMessage(MessageFactory.createMessage(2062, 0, notifyModel.getObj()));
                        break;
                    case 2:
                        mHandler.sendMessage(MessageFactory.createMessage(2062, 1, notifyModel.getErrorMsg()));
                        break;
                }
                break;
            case REQUEST_STORAGE:
                switch (notifyModel.getStatus()) {
                    case 1:
                        mHandler.sendMessage(MessageFactory.createMessage(2060, 0, notifyModel.getObj()));
                        break;
                    case 2:
                        mHandler.sendMessage(MessageFactory.createMessage(2060, 1, notifyModel.getErrorMsg()));
                        break;
                }
                break;
            case FORMAT:
                switch (notifyModel.getStatus()) {
                    case 1:
                        // Format success carries only arg 0, no object.
                        mHandler.sendMessage(MessageFactory.createMessage(2063, 0));
                        break;
                    case 2:
                        mHandler.sendMessage(MessageFactory.createMessage(2063, 1, notifyModel.getErrorMsg()));
                        break;
                }
                break;
            case UMOUNT:
                // Status 1 is success; any other status reports failure with the error code and
                // the object cast to String.
                if (notifyModel.getStatus() == 1) {
                    resultSuccess(MSG_UMOUNT_SUCC, null);
                } else {
                    resultError(MSG_UMOUNT_FAIL, notifyModel.getErrorCode(), (String) notifyModel.getObj());
                }
                break;
            case SDCARD_STATUS:
                // Every status except 2 is forwarded here with arg 0 and the object.
                if (notifyModel.getStatus() != 2) {
                    mHandler.sendMessage(MessageFactory.createMessage(2061, 0, notifyModel.getObj()));
                }
                break;
            default:
                break;
        }
        // This runs after the switch, but only an SD status event with status 2 sends this
        // message with arg 1 and obj.
        if (notifyModel.getSubAction() == CameraNotifyModel.SUB_ACTION.SDCARD_STATUS
                && notifyModel.getStatus() == 2) {
            mHandler.sendMessage(MessageFactory.createMessage(2061, 1, notifyModel.getObj()));
        }
    }

    @Override
    public void requestSDFormatPercent() {
        // Skipped when there is no camera device; nothing is returned, so any result has to come
        // back later.
        if (mCameraDevice != null)
            mCameraDevice.requestFormatStatus();
    }

    @Override
    public void requestSDStorage() {
        if (mCameraDevice != null)
            mCameraDevice.requestSDStorage();
    }

    @Override
    public void formatSDCard() {
        if (mCameraDevice != null)
            mCameraDevice.formatSdcard();
    }

}
