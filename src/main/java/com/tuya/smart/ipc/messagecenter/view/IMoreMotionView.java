/*
 * The calls the motion messages presenter makes on its screen: navigation, loading state, and each
 * data refresh.
 */
package com.tuya.smart.ipc.messagecenter.view;

import android.content.Intent;

import com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;

import java.util.List;
import java.util.Map;

/** The motion messages screen. */
public interface IMoreMotionView {
    /**
     * true asks the screen to show the selection rows.
     */
    void changeMotionRecyclewView(boolean selecting);
    /**
     * The screen opens the intent for a result, so a deletion there can reload the list.
     */
    void gotoActivity(Intent intent);
    void hideLoading();
    void showLoading();
    /**
     * The screen starts the query for the month it shows.
     */
    void queryCalendarData();
    void updateCalendarData(Map<String, List<String>> dateMap);
    void updateClassifyData(List<CameraMessageClassifyBean> kinds);
    void updateDeleteMessageCount(int count);
    void updateMotionView(List<CameraMessageBean> messages);
}
