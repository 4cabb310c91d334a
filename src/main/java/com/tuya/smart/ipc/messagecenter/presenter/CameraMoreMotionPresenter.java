/*
 * Connects the motion message screen to MoreMotionPanelModel. It picks a day, either from a
 * yyyyMMdd string or from today, and turns it into a second-based range for that day. It applies
 * the selected category as a code filter, asks for more pages, handles the select and delete
 * modes, fills the calendar and opens a message's media. Model results arrive on mHandler and are
 * routed by handleMessage into view updates. currentTime holds the chosen day and stays 0 until a
 * getCameraMotionList call sets it; until then setSelectClassify and getMoreCameraMotionList load
 * nothing.
 */
package com.tuya.smart.ipc.messagecenter.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.uiview.calendar.CalendarUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuya.smart.ipc.messagecenter.R;
import com.tuya.smart.ipc.messagecenter.activity.BaseCameraMediaActivity;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;
import com.tuya.smart.ipc.messagecenter.model.IMoreMotionPanelModel;
import com.tuya.smart.ipc.messagecenter.model.MoreMotionPanelModel;
import com.tuya.smart.ipc.messagecenter.utils.TypeParseUtil;
import com.tuya.smart.ipc.messagecenter.view.IMoreMotionView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

public class CameraMoreMotionPresenter extends BasePresenter {

    private IMoreMotionPanelModel model;
    private IMoreMotionView view;
    private Context context;
    private String devId;
    /**
     * Milliseconds of a moment within the selected day; 0 means no day is chosen yet.
     */
    private long currentTime;
    /**
     * Its message code filters every request; null sends no filter.
     */
    private CameraMessageClassifyBean selectClassify;

    public CameraMessageClassifyBean getSelectClassify() {
        return selectClassify;
    }

    /**
     * Changing the category restarts the chosen day from offset 0, but only once a day has been
     * picked.
     */
    public void setSelectClassify(CameraMessageClassifyBean selectClassify) {
        this.selectClassify = selectClassify;
        if (currentTime > 0) {
            loadDayMessages(currentTime);
        }
    }

    public CameraMoreMotionPresenter(Context context, Intent intent, String devId, IMoreMotionView view) {
        super(context);
        this.context = context;
        this.model = new MoreMotionPanelModel(context, devId, mHandler);
        this.view = view;
        this.devId = devId;
        // The screen starts outside edit mode, and categories are requested at once; their arrival
        // is handled as 8100.
        model.setSelectMode(IMoreMotionPanelModel.SelectModeEnum.UN_EDIT);
        initMessageClassify(devId);
    }

    public void initMessageClassify (String devId){
        model.queryCameraMessageClassify(devId);
    }

    /**
     * Uses the cache only when the month's entry has at least one day; a month cached with no days
     * is queried again on every call.
     */
    public void queryCalendarData(int year, int month) {
        Map<String, List<String>> dateMap = model.getDateMap();
        String mYear = String.valueOf(year);
        String dateKey;
        if (month < 10) {
            dateKey = mYear + "0" + String.valueOf(month);
        } else {
            dateKey = mYear + String.valueOf(month);
        }
        if (dateMap == null || dateMap.size() == 0) {
            model.queryDatesByMonth(year, month);
        } else {
            List<String> dates = dateMap.get(dateKey);
            if (dates == null || dates.size() == 0) {
                model.queryDatesByMonth(year, month);
            } else {
                view.updateCalendarData(dateMap);
            }
        }
    }

    /**
     * An empty cache makes the view start a query, which ends in 8000 and a second call here that
     * finds data.
     */
    public void showCalendar() {
        Map<String, List<String>> dateMap = model.getDateMap();
        if (dateMap == null || dateMap.size() == 0) {
            view.queryCalendarData();
        } else {
            view.updateCalendarData(dateMap);
        }
    }


    public void getCameraMotionList(String date) {
        // Parsed in the default time zone; a string that does not parse leaves currentTime
        // unchanged and loads nothing.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        long milliseconds = 0;
        try {
            milliseconds = format.parse(date).getTime();
            currentTime = milliseconds;
            loadDayMessages(milliseconds);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void getCameraMotionList() {
        currentTime = CalendarUtils.getCurrentTimeMillSeconds();
        loadDayMessages(currentTime);
    }

    /**
     * Uses the same day bounds without resetting, so the model appends the next page from its
     * offset.
     */
    public void getMoreCameraMotionList() {
        if (currentTime > 0) {
            long startTime = CalendarUtils.getTodayStart(this.currentTime);
            // The end is the day end minus 1 ms; both bounds are then divided by 1000 and cast to
            // int seconds.
            long endTime = CalendarUtils.getTodayEnd(this.currentTime) - 1;
            model.queryCameraMessageList((int) (startTime / 1000), (int) (endTime / 1000), selectClassify != null ? selectClassify.getMsgCode() : null);
        }
    }

    /**
     * Goes through queryOtherDayMessageList, which clears the list and offset before fetching the
     * first page.
     */
    private void loadDayMessages(long milliseconds) {
        long startTime = CalendarUtils.getTodayStart(milliseconds);
        long endTime = CalendarUtils.getTodayEnd(milliseconds) - 1;
        model.queryOtherDayMessageList((int) (startTime / 1000), (int) (endTime / 1000), selectClassify != null ? selectClassify.getMsgCode() : null);
    }

    public void cameraMessageClick(CameraMessageBean bean) {
        // Taps toggle deletion only when the current mode's state is above 0.
        if (getSelectMode().getState() > 0) {
            model.addDeleteCameraMessage(bean);
        }
    }

    public void onMediaClick(CameraMessageBean bean) {
        // For media types 100 and 101 the first attached video or audio is used; type 102 uses the
        // picture string, and any other type opens with an empty path.
        int mediaType = TypeParseUtil.INSTANCE.makeMediaType(bean);
        // media type 103 opens no media page
        if (mediaType != 103) {
            String path = "";
            switch (mediaType) {
                case 100:
                    path = bean.getAttachVideos()[0];
                    break;
                case 101:
                    path = bean.getAttachAudios()[0];
                    break;
                case 102:
                    path = bean.getAttachPics();
                    break;
                default:
                    break;
            }
            gotoMediaActivity(path, mediaType, bean.getTime(), bean.getMsgTitle(), bean.getId());
        }
    }

    private void gotoMediaActivity(String path, int CameraMediaType, long time, String messageTitle, String messageId) {
        view.gotoActivity(BaseCameraMediaActivity.getMediaActivity(path,CameraMediaType,"https",context,devId,false,messageTitle ,time,messageId));
    }

    /**
     * SELECT_ALL and SELECT_NONE rewrite the selection and keep the list in its edit layout. EDIT
     * keeps the current selection, and every other mode clears it and leaves the edit layout.
     */
    public void setSelectMode(IMoreMotionPanelModel.SelectModeEnum selectMode) {
        model.setSelectMode(selectMode);
        switch (selectMode) {
            case SELECT_ALL:
                model.addAllDeleteMessageList();
                view.changeMotionRecyclewView(true);
                updateDeleteCount();
                break;
            case SELECT_NONE:
                model.clearDeleteMessageList();
                view.changeMotionRecyclewView(true);
                updateDeleteCount();
                break;
            case EDIT:
                break;
            default:
                model.clearDeleteMessageList();
                view.changeMotionRecyclewView(false);
                break;

        }
    }

    public IMoreMotionPanelModel.SelectModeEnum getSelectMode() {
        return model.getSelectMode();
    }

    /**
     * Nothing is sent with an empty selection; the loading view is hidden once the 2085 reply
     * arrives.
     */
    public void deleteMessage() {
        if (model.getWaitingDeleteMessageCount() > 0) {
            view.showLoading();
            model.deleteCameraMessage();
        }
    }

    public boolean checkCameraInit() {
        return model.isInitCamera();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2081:
                handleQueryResult(msg);
                break;
            case 2083:
                updateMotionView();
                break;
            case 2084:
                updateMotionView();
                break;
            case 2085:
                handleDeleteResult(msg);
                break;
            case 8000:
                showCalendar();
                break;
            case 8001:
                ToastUtil.showToast(context, R.string.fail);
                break;
            case 8100:
                updateClassifyView();
                break;
            case 8101:
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void updateClassifyView() {
        view.updateClassifyData(model.getCameraMessageClassify());
    }

    private void updateMotionView() {
        view.updateMotionView(model.getCameraMessageList());
        updateDeleteCount();
    }

    /**
     * Loading is hidden whether or not the delete succeeded; on failure the list is not redrawn.
     */
    private void handleDeleteResult(Message msg) {
        view.hideLoading();
        if (msg.arg1 == 0) {
            view.updateMotionView(model.getCameraMessageList());
            updateDeleteCount();
        }
    }

    private void updateDeleteCount() {
        int deleteCount = model.getWaitingDeleteMessageCount();
        view.updateDeleteMessageCount(deleteCount);
    }

    /**
     * On success the whole accumulated list is pushed to the view, not only the new page.
     */
    private void handleQueryResult(Message msg) {
        if (msg.arg1 == 0) {
            view.updateMotionView(model.getCameraMessageList());
        } else {
            ToastUtil.showToast(context, R.string.fail);
        }
    }

}
