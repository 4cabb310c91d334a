/*
 * Builds the memory card rows again on each getListShowData call, from what the camera device
 * reports and supports. Taps, switches and checks from the page all go through the base class's
 * onOperate. Request methods pass straight to the camera device when one exists. Camera reports
 * come back through onReport, which sorts card reports by sub-action and posts numbered handler
 * messages; some carry the report's object or its error text.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.bean.CameraSDInfoBean;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.func.FuncDpSwitch;
import com.tuya.smart.ipc.panelmore.func.FuncPage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.MessageFactory;

/**
 * The memory card page: the card's space, local recording, the recording mode (118) and schedule
 * (119) pages, formatting (2064). The camera's reports: card state 2061, space 2060, format started
 * 2063, format progress 2062, recording switch or mode 1203 with 1679 (1680 refused).
 */
public class StorageCardModel extends FuncListModel implements IStorageCardModel {
    /**
     * buildFuncs reads index 0 ("1") as event recording and index 1 ("2") as always recording; any
     * other record_mode value gives -1, and the row gets no subtitle.
     */
    private static final String[] RECORD_MODES = {"1", "2"};

    public StorageCardModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
    }

    /**
     * False when the device is missing, so rows can still be built before the camera is known.
     */
    private boolean has(String code) {
        return mCameraDevice != null && mCameraDevice.isSupport(code);
    }

    /** "1.0 GB of 30.0 GB used" from the camera's "total|used|free" (KB). */
    private String space() {
        // Null until the camera has a storage value; the capacity row then shows no subtitle
        // instead of parsing.
        Object storage = mCameraDevice.getValue("sd_storge");
        if (storage == null) return null;
        CameraSDInfoBean bean = new CameraSDInfoBean(String.valueOf(storage));
        return mContext.getString(R.string.ipc_sdcard_space, gb(bean.getUsedSpace()), gb(bean.getTotalSpace()));
    }

    /**
     * Divides kilobytes by 1048576 (1024 × 1024) to get gigabytes with one decimal, in US format
     * so the decimal mark is a dot: "31457280" gives "30.0 GB". A non-numeric string throws
     * NumberFormatException.
     */
    private static String gb(String kb) {
        return String.format(Locale.US, "%.1f GB", Long.parseLong(kb) / 1048576.0);
    }

    /**
     * Starts from an empty list on each call, so the rows follow the device's latest values; with
     * no device the list stays empty.
     */
    private void buildFuncs() {
        funcs.clear();
        if (mCameraDevice == null) return;
        // String.valueOf turns a null value into "null", which indexOf does not find, so mode
        // becomes -1 and the mode row gets no subtitle.
        int mode = java.util.Arrays.asList(RECORD_MODES).indexOf(String.valueOf(mCameraDevice.getValue("record_mode")));
        funcs.add(new FuncPage(R.string.ipc_sdcard_capacity, -1, has("sd_storge"), space()));
        funcs.add(new FuncDpSwitch(mCameraDevice, R.string.ipc_sdcard_record_switch, "record_switch"));
        funcs.add(new FuncPage(R.string.ipc_sdcard_record_mode_tips, 118, has("record_mode"),
                mode < 0 ? null : mContext.getString(mode == 0 ? R.string.ipc_settings_record_event : R.string.ipc_settings_record_always)));
        // The schedule row depends on record_switch support, the same code as the recording switch
        // row, not on a code of its own.
        funcs.add(new FuncPage(R.string.ipc_sdcard_record_schedule, 119, has("record_switch"), null));
        funcs.add(new FuncPage(R.string.ipc_sdcard_format, 2064, has("sd_format"), null));
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        buildFuncs();
        // With no device, returns a new empty list instead of asking the base class.
        return funcs.isEmpty() ? new ArrayList<>() : super.getListShowData();
    }

    @Override
    public void onOperateClick(String id) {
        // Clicks carry false because a click has no on or off state; switches and checks pass
        // their state through the same onOperate.
        onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK, false);
    }

    @Override
    public void onOperateSwitch(String id, boolean open) {
        onOperate(id, ICameraFunc.OPERATE_TYPE.SWITCH, open);
    }

    @Override
    public void onOperateCheck(String id, boolean checked) {
        onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK, checked);
    }

    @Override
    public void isExistSDCard() {
        if (mCameraDevice != null && mCameraDevice.isSupportSDcardStatus()) mCameraDevice.requestSDStatus();
    }

    @Override
    public boolean isSDCardRecordSwitch() {
        // True only when the stored value is Boolean TRUE; a missing value or a value of another
        // type reads as off. Unlike the other methods, this one does not check for a missing
        // device.
        return Boolean.TRUE.equals(mCameraDevice.getValue("record_switch"));
    }

    @Override
    public void requestSDFormatPercent() {
        if (mCameraDevice != null) mCameraDevice.requestFormatStatus();
    }

    @Override
    public void requestSDStorage() {
        if (mCameraDevice != null) mCameraDevice.requestSDStorage();
    }

    @Override
    public void formatSDCard() {
        if (mCameraDevice != null) mCameraDevice.formatSdcard();
    }

    @Override
    protected void onReport(CameraNotifyModel report, boolean success) {
        // Only card, recording switch and recording mode reports reach the page; every other
        // action is dropped.
        switch (report.getAction()) {
            case SDCARD:
                onCardReport(report, success);
                break;
            case SDCARD_RECORD_SWITCH:
            case RECORD_MODEL:
                // The refresh code 1203 goes before the result, so the page reloads its rows
                // whatever the outcome.
                mHandler.sendEmptyMessage(1203);
                mHandler.sendEmptyMessage(success ? 1679 : 1680);
                break;
            default:
                break;
        }
    }

    private void onCardReport(CameraNotifyModel report, boolean success) {
        switch (report.getSubAction()) {
            case SDCARD_STATUS:
                // The second argument is 0 on success and 1 on failure; the report's object goes
                // along either way for the page to read.
                mHandler.sendMessage(MessageFactory.createMessage(2061, success ? 0 : 1, report.getObj()));
                break;
            case REQUEST_STORAGE:
                // A failed storage request posts nothing, so the page keeps its last space figure.
                if (success) mHandler.sendMessage(MessageFactory.createMessage(2060, 0, report.getObj()));
                break;
            case FORMAT:
                // A format start always posts 2063; a failure also carries 1 and the report's
                // error text.
                mHandler.sendMessage(success ? MessageFactory.createMessage(2063, 0) : MessageFactory.createMessage(2063, 1, report.getErrorMsg()));
                break;
            case PROGRESS:
                mHandler.sendMessage(MessageFactory.createMessage(2062, success ? 0 : 1, report.getObj()));
                break;
            default:
                break;
        }
    }
}
