/*
 * Drives a doorbell chime settings screen with six functions: chime type, ring enable, ring sound,
 * chime time, ring volume and ring removal. The last five depend on whether the ring is enabled.
 * The function list is rebuilt on every getListShowData call, so each function captures the device
 * state at that moment. Setters write straight to the camera device. Chime-time, volume and
 * ring-exist notifications become handler messages. onOperate and onOpreateProgressChanged work
 * only on the functions built by the latest refresh.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.ChimeMode;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncBellChime;
import com.tuya.smart.ipc.panelmore.func.FuncChimeTime;
import com.tuya.smart.ipc.panelmore.func.FuncDoorBellRingRemove;
import com.tuya.smart.ipc.panelmore.func.FuncDoorBellRingSetting;
import com.tuya.smart.ipc.panelmore.func.FuncDoorBellRingSounds;
import com.tuya.smart.ipc.panelmore.func.FuncDoorBellRingVolume;

import java.util.ArrayList;
import java.util.List;

public class CameraSettingChimeModel extends BasePanelMoreModel implements ICameraSettingChime {
    private List<ICameraFunc> funcs = new ArrayList<>();
    private List<IDisplayableItem> displayItems = new ArrayList<>();
    /**
     * Holds the last slider value from onOpreateProgressChanged and is returned by
     * getVolumeProgress; it stays 0 until a progress change arrives.
     */
    private int volumeProgress;

    public CameraSettingChimeModel(Context context, SafeHandler handler, String devId) {
        // initFuncs is not called here, so the function list stays empty until the first
        // getListShowData. onOperate called before that does nothing.
        super(context, devId, handler);
    }

    private void initFuncs() {
        funcs.add(new FuncBellChime(mCameraDevice, 1226));
        // isDoorBellRingEnabled is called once per function, so each can read a different value if
        // the device changes during the build.
        funcs.add(new FuncDoorBellRingSetting(mCameraDevice, 1221, isDoorBellRingEnabled()));
        funcs.add(new FuncDoorBellRingSounds(mCameraDevice, 1222, isDoorBellRingEnabled()));
        funcs.add(new FuncChimeTime(mCameraDevice, isDoorBellRingEnabled()));
        funcs.add(new FuncDoorBellRingVolume(mCameraDevice, isDoorBellRingEnabled()));
        funcs.add(new FuncDoorBellRingRemove(mCameraDevice, 10004, isDoorBellRingEnabled()));
    }

    private void refreshDisplayItems() {
        displayItems.clear();
        //重新检测支持的功能项
        funcs.clear();
        // Rebuilding rather than reusing the functions is what lets a changed ring status or chime
        // type alter which items are enabled.
        initFuncs();

        // The spacer goes in before the support loop, so the list always starts with it.
        displayItems.add(new SpaceItem());
        for (ICameraFunc func : funcs) {
            if (func.isSupport()) {
                displayItems.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
    }

    private boolean isDoorBellRingEnabled() {
        // "1".equals handles a null status, which makes the method return false instead of
        // throwing.
        String ringStatus = (String) mCameraDevice.getDoorBellRingStatus();
        boolean isDigital = ChimeMode.DIGITAL.getDpValue().equals(mCameraDevice.getChimeValue());
        // The ring counts as enabled only when both conditions hold: status "1" and the chime set
        // to the digital mode. Status "1" with any other chime mode gives false.
        return "1".equals(ringStatus) && isDigital;
    }
    @Override
    public int getVolumeProgress(){
        return volumeProgress;
    }
    @Override
    public void controlRingVolume(int volume) {
        if(mCameraDevice != null){
            mCameraDevice.setDoorBellRingVolume(volume);
        }
    }
    @Override
    public int getRuntimeValue() {
        // 5 is returned when there is no device or chime time is unsupported, so callers always
        // get a number.
        int value = 5;
        if(mCameraDevice != null && mCameraDevice.isSupportChimeTime()){
            value = (Integer) mCameraDevice.getChimeTimeValue();
        }
        return value;
    }

    @Override
    public void setRuntimeValue(int value) {
        // The same support check as the getter guards the write, so unsupported devices ignore the
        // value.
        if (mCameraDevice != null && mCameraDevice.isSupportChimeTime()) {
            mCameraDevice.setChimeTimeValue(value);
        }
    }

    @Override
    public void removeRing(DoorBellRingMode ringMode) {
        mCameraDevice.setDoorBellRingExistStatus(ringMode);
    }

    @Override
    public String getDevId() {
        // Without a device bean the id is null, so callers must handle null.
        if (mDeviceBean != null) {
            return mDeviceBean.getDevId();
        } else {
            return null;
        }
    }
    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean state) {
        for (ICameraFunc func : funcs) {
            String itemId = func.getId();
            // Routing uses both exact and prefix matches, and only the first matching function is
            // called.
            if (itemId.equals(id) || id.startsWith(itemId)) {
                func.onOperate(id, type, state, mHandler);
                break;
            }
        }
    }

    @Override
    public void onOpreateProgressChanged(String id, int progress) {
        for (ICameraFunc func : funcs) {
            // Only exact id equality counts here, not the prefix rule used by onOperate. There is
            // no break, so every function with that id is called.
            if(func.getId().equals(id)){
                //设置adapter 数据里的seekbar 进度
                volumeProgress = progress;
                //调用重新设置seekbar信息
                func.onOperate(id, ICameraFunc.OPERATE_TYPE.SEEK, false, mHandler);
            }
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        super.onEventMainThread(cameraNotifyModel);
        switch (cameraNotifyModel.getAction()) {
            case DOOE_BELL_RING_EXIST_STATUS:
                // A ring-exist change posts 10001 and then, through the fall-through, 10003. A
                // volume change posts only 10003.
                mHandler.sendEmptyMessage(10001);
                // falls through
            case DOOR_BELL_RING_VOLUME:
                mHandler.sendEmptyMessage(10003);
                break;
            case CHIME_TIME_SIGNAL:
                // A chime-time notification posts 10008 and does not touch the volume messages.
                mHandler.sendEmptyMessage(10008);
                break;
            default:
                break;
        }
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        // Each call rebuilds both the functions and the items, so callers always get the current
        // support and enable state.
        refreshDisplayItems();
        return displayItems;
    }
}
