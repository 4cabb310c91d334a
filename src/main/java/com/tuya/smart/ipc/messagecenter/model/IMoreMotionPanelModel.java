/*
 * Declares the message list model that the presenter drives: queries for a day's messages, for the
 * days with messages in each month and for the message kinds; a set of messages waiting for
 * deletion with its count; and the list's select mode.
 */
package com.tuya.smart.ipc.messagecenter.model;

import com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;

import java.util.List;
import java.util.Map;

/** A camera's motion messages: day pages, month days, kinds, selection and deletion. */
public interface IMoreMotionPanelModel {
    /** The list's mode; state above 0 means messages are being selected. */
    enum SelectModeEnum {
        /**
         * UN_EDIT is the only mode with state 0, so a state above 0 means selecting.
         */
        UN_EDIT(0), EDIT(1), SELECT_ALL(2), SELECT_NONE(3);

        private final int state;

        SelectModeEnum(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }

    boolean isInitCamera();
    void queryCameraMessageList(int startTime, int endTime, String[] msgCodes);
    void queryOtherDayMessageList(int startTime, int endTime, String[] msgCodes);
    void addDeleteCameraMessage(CameraMessageBean bean);
    void deleteCameraMessage();
    /**
     * The activity passes a 1-based month.
     */
    void queryDatesByMonth(int year, int month);
    /**
     * The activity reads its keys as yyyyMM; each value lists that month's days.
     */
    Map<String, List<String>> getDateMap();
    void queryCameraMessageClassify(String devId);
    List<CameraMessageClassifyBean> getCameraMessageClassify();
    /**
     * The count the screen shows on its delete row.
     */
    int getWaitingDeleteMessageCount();
    void addAllDeleteMessageList();
    List<CameraMessageBean> getCameraMessageList();
    void clearDeleteMessageList();
    void setSelectMode(SelectModeEnum selectMode);
    SelectModeEnum getSelectMode();
}
