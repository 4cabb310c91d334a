/*
 * Battery page model. The constructor caches the low-power threshold from wireless_lowpower,
 * falling back to its range minimum; setLowPowerLevelValue changes only that cache, and
 * putElectricLowPowerLevelValue publishes it. getListShowData rebuilds the battery row and the
 * low-power row on each call before handing off to the base list. Only reports with the ELECTRIC
 * action post message 1.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.func.FuncDevElectric;
import com.tuya.smart.ipc.panelmore.func.FuncPage;

import java.util.List;

/**
 * The battery page: the battery level, and the level below which the camera warns of a low battery
 * (data point wireless_lowpower, within its schema's range); the camera's report posts 1.
 */
public class CameraElectricModel extends FuncListModel implements ICameraElectricModel {
    /**
     * Edited locally until putElectricLowPowerLevelValue sends it to the camera.
     */
    private int lowPowerLevel;

    public CameraElectricModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        lowPowerLevel = current();
    }

    private int current() {
        Object value = mCameraDevice == null ? null : mCameraDevice.getValue("wireless_lowpower");
        // Example: a reading of 20 gives 20, while a missing or non-numeric reading gives the
        // range minimum, or 0 for an unknown device.
        return value instanceof Number ? ((Number) value).intValue() : getMinElectricTip();
    }

    @Override
    public List<com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem> getListShowData() {
        // Cleared first so that repeated calls don't pile up duplicate rows.
        funcs.clear();
        if (mCameraDevice != null) {
            funcs.add(new FuncDevElectric(mCameraDevice, -1));
            // Shows the device's reported value rather than the unsent local edit, for example
            // "20%"; the row hides when wireless_lowpower is unsupported.
            funcs.add(new FuncPage(R.string.ipc_settings_low_power, -1, mCameraDevice.isSupport("wireless_lowpower"), current() + "%"));
        }
        return super.getListShowData();
    }

    @Override
    public int getLowPowerLevelValue() {
        return lowPowerLevel;
    }

    @Override
    public void setLowPowerLevelValue(int value) {
        lowPowerLevel = value;
    }

    @Override
    public int getMinElectricTip() {
        // Index 0 of the range is the minimum and index 1 the maximum.
        return mCameraDevice == null ? 0 : mCameraDevice.getValueRange("wireless_lowpower")[0];
    }

    @Override
    public int getMaxElectricTip() {
        return mCameraDevice == null ? 0 : mCameraDevice.getValueRange("wireless_lowpower")[1];
    }

    @Override
    public void putElectricLowPowerLevelValue() {
        if (mCameraDevice != null) mCameraDevice.publish("wireless_lowpower", lowPowerLevel);
    }

    @Override
    protected void onReport(CameraNotifyModel report, boolean success) {
        // Reports with any other action are ignored.
        if (report.getAction() == CameraNotifyModel.ACTION.ELECTRIC) mHandler.sendEmptyMessage(1);
    }
}
