/*
 * Drives the doorbell camera's recorded-video playback screen. This covers picking a day in a
 * calendar, listing that day's recorded pieces, starting playback, mute, SD-card checks and hiding
 * the toolbar in landscape. The model is given mHandler, and handleMessage turns message codes
 * into view updates. This presenter also posts its own code 9012 to that handler, which hides the
 * toolbar. Calendar callbacks ask the model for the days with recordings in a month, reusing the
 * model's day-map cache when it already holds that month. They also ask for the pieces of a chosen
 * day. The landscape flag, set in onConfigurationChanged, decides whether taps toggle the toolbar
 * and whether it auto-hides.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.presenter;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.uiview.bean.TimePieceBean;
import com.tuya.smart.camera.uiview.calendar.Calendar;
import com.tuya.smart.camera.uiview.calendar.CalendarManager;
import com.tuya.smart.ipc.camera.doorbellpanel.R;
import com.tuya.smart.ipc.camera.doorbellpanel.model.DoorBellCameraPlaybackModel;
import com.tuya.smart.ipc.camera.doorbellpanel.model.IDoorBellCameraPlaybackModel;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellCameraPlaybackView;

import java.util.List;
import java.util.Map;

public class DoorBellCameraPlaybackPresenter extends BasePresenter {
    private IDoorBellCameraPlaybackView playbackView;
    private IDoorBellCameraPlaybackModel playbackModel;
    private Context context;
    private CalendarManager calendarManager;
    /**
     * False until onConfigurationChanged sees a non-portrait orientation, so isPortrait starts out
     * true.
     */
    private boolean landscape = false;

    public DoorBellCameraPlaybackPresenter(Context context, String devId, IDoorBellCameraPlaybackView playbackView) {
        super(context);
        this.playbackView = playbackView;
        this.playbackModel = new DoorBellCameraPlaybackModel(context, mHandler, devId);
        this.context = context;

        calendarManager = new CalendarManager(context);
        // Field initializers run before the constructor body, so both listener fields are already
        // set when they are registered here.
        calendarManager.setOnChooseListener(chooseListener);
        calendarManager.setOnCalenderShiftListener(calendarOperateListener);
    }

    public void generateMonitor(Object surfaceView) {
        this.playbackModel.generateCameraView(surfaceView);
    }

    public int getSdkProvider() {
        return playbackModel.getSdkProvider();
    }

    public void chooseCalenderData(int year, int month, int day) {
        playbackModel.backDataInquiryByDay(year, month, day);
    }

    private Calendar.OnChooseListener chooseListener = new Calendar.OnChooseListener() {

        @Override
        public void onSingleChoose(int year, int month, int day, boolean overdue, int row, int column) {
            L.d(DoorBellCameraPlaybackPresenter.class.getSimpleName(), "onSingleChoosee year:" + year + " month" + month + " day " + day + " overdue " + overdue);
            // Overdue days are ignored: the selection, day text and query stay unchanged.
            if (!overdue) {
                calendarManager.setCurrentSelectedDay(year, month, day);
                playbackView.updateDayText(calendarManager.getChooseDayString2());
                chooseCalenderData(year, month, day);

            }

        }
    };

    public boolean isPortrait() {
        return !landscape;
    }

    public void mute() {
        playbackModel.mute();
    }

    public void onResume() {
        playbackModel.onResume();
        playbackModel.resumePlayback();
    }

    public void onPause() {
        // mute() is only called when the model reports it is not muting, so pausing always leaves
        // audio muted.
        if (!playbackModel.isMuting()) {
            mute();
        }
        playbackModel.onPause();
        playbackModel.pausePlayback();
    }

    public void videoViewClick() {
        // Taps do nothing in portrait. In landscape, removing any pending 9012 first keeps one
        // hide timer queued and restarts its three seconds from this tap.
        if (landscape) {
            playbackView.screenToolBarShow(!playbackView.isScreenOperatorVisible());
            mHandler.removeMessages(9012);
            mHandler.sendEmptyMessageDelayed(9012, 3000L);
        }
    }

    private CalendarManager.OnCalenderOperateListener calendarOperateListener = new CalendarManager.OnCalenderOperateListener() {

        @Override
        public void onPreMonthClick(int curYear, int curMonth) {
            // Both month arrows behave the same: query mode is switched on, then days with data
            // are loaded for the month given.
            calendarManager.setQuery(true);
            loadDataDays(curYear, curMonth);
        }

        @Override
        public void onNextMonthClick(int curYear, int curMonth) {
            calendarManager.setQuery(true);
            loadDataDays(curYear, curMonth);
        }

        @Override
        public void onTodayClick() {
            // Today reuses the single-choose path: select, update the text, then query that day's
            // pieces.
            calendarManager.setCurrentSelectedDay(calendarManager.getCurYear(), calendarManager.getCurMonth(), calendarManager.getCurDay());
            playbackView.updateDayText(calendarManager.getChooseDayString2());
            chooseCalenderData(calendarManager.getCurYear(), calendarManager.getCurMonth(), calendarManager.getCurDay());
        }

        @Override
        public void cancel() {

        }
    };

    public void onConfigurationChanged(final Configuration configuration) {
        // Posting defers the change until the handler runs this task, after any message it is
        // already handling.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean isPortrait = false;
                // Any orientation other than portrait, including an undefined one, counts as
                // landscape.
                if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    isPortrait = true;
                }
                landscape = !isPortrait;
                if (landscape) {
                    playbackView.fullScreen();
                    // Entering landscape starts the three-second toolbar hide; returning to
                    // portrait cancels it.
                    mHandler.sendEmptyMessageDelayed(9012, 3000L);
                } else {
                    playbackView.portraitScreen();
                    mHandler.removeMessages(9012);
                }
            }
        });
    }

    private void loadDataDays(int curYear, int curMonth) {
        Map<String, List<Integer>> datasDaysMap = playbackModel.getDataDaysMapCache();
        String request = String.valueOf(curYear);
        // The key is the year followed by a two-digit month: month 7 gives the year string plus
        // "07", and month 12 the year string plus "12".
        String key = (curMonth < 10 ? request + "0" + String.valueOf(curMonth) : request + String.valueOf(curMonth));
        // The model is asked again when the cache is null or empty, or lacks days for this month.
        // Otherwise the whole cached map goes to the calendar.
        if (datasDaysMap == null || datasDaysMap.size() == 0) {
            playbackModel.getDataDaysMap(curYear, curMonth);
        } else {
            List<Integer> days = datasDaysMap.get(key);
            if (days == null || days.size() == 0) {
                playbackModel.getDataDaysMap(curYear, curMonth);
            } else {
                calendarManager.addUsableDays(datasDaysMap);
            }
        }
    }

    public void calendManagerShow() {
        Map<String, List<Integer>> datasDaysMap = playbackModel.getDataDaysMapCache();
        // With a non-empty cache the calendar is filled right away in non-query mode; otherwise
        // the current month is requested, and code 2035 fills the calendar when handled.
        if (datasDaysMap != null && datasDaysMap.size() != 0) {
            calendarManager.setQuery(false);
            calendarManager.addUsableDays(datasDaysMap);
        } else {
            playbackModel.getDataDaysMap(calendarManager.getCurYear(), calendarManager.getCurMonth());
        }
    }

    public String getCurrentDayString() {
        return calendarManager.getTodayString2();
    }


    public String getDeviceName() {
        return playbackModel.getDeviceName();
    }

    public void checkDeviceStorage() {
        // stateSDCard is read again for each comparison. State 1 starts loading and queries
        // today's pieces. State 2 shows the failure text and the format dialog, and states 4 and 5
        // show their own texts. Any other value changes nothing.
        if (1 == playbackModel.stateSDCard()) {
            playbackView.startVideoLoading(0, R.string.ipc_status_stream);
            playbackModel.backDataInquiryByDay(calendarManager.getCurYear(), calendarManager.getCurMonth(), calendarManager.getCurDay());
        } else if (2 == playbackModel.stateSDCard()) {
            playbackView.showNoplaybackUI(context.getResources().getString(R.string.ipc_errmsg_record_play_failed), false);
            playbackView.showFormatSDCardDialog();
        } else if (4 == playbackModel.stateSDCard()) {
            playbackView.showNoplaybackUI(context.getResources().getString(R.string.ipc_status_sdcard_format), false);
        } else if (5 == playbackModel.stateSDCard()) {
            playbackView.showNoplaybackUI(context.getResources().getString(R.string.ipc_status_nosdcard), false);
        }
    }

    public void formatSDcard() {
        playbackModel.formatSDCard();
    }

    public void startPlayback(TimePieceBean timePieceBean) {
        playbackView.startVideoLoading(0, R.string.ipc_status_stream);
        // The play position is reset to the piece's start time, so playback begins at its start.
        timePieceBean.setPlayTime(timePieceBean.getStartTime());
        playbackModel.startPlayback(timePieceBean);

    }

    private void handlePlaybackDataReady(Message msg) {
        // The list comes from the model's cache under its current day key.
        List<TimePieceBean> data = playbackModel.getPlaybackDataDayCache(playbackModel.getDayKey());
        playbackView.updatePlaybackTimeList(data);
        playbackView.showPlaybackUI();
    }

    private void showNoRecordsToday(Message msg) {
        playbackView.showNoplaybackUI(context.getResources().getString(R.string.ipc_playback_no_records_today), false);
    }

    private void updateMuteStatus(Message msg) {
        int muteStatus;
        // muteStatus is 2 only when arg1 is 0 and obj is 1; for example, arg1 0 with obj 0 gives
        // 1, as does arg1 1 with obj 1.
        if (msg.arg1 == 0 && (Integer) msg.obj == 1) {
            muteStatus = 2;
        } else {
            muteStatus = 1;
        }
        playbackView.setBtMuteStatus(muteStatus);
    }

    @Override
    public void onDestroy() {
        playbackModel.onDestroy();
        // Clearing the handler drops pending messages such as the delayed 9012, so none reaches
        // the view after destroy.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes 2052 and 2080 both show loading state 1 with the no-data text.
        switch (msg.what) {
            case 2024:
                updateMuteStatus(msg);
                break;
            case 2045:
                handlePlaybackDataReady(msg);
                break;
            case 2046:
                showNoRecordsToday(msg);
                break;
            case 9012:
                playbackView.screenToolBarShow(false);
                break;
            case 2025:
                showPlaybackStart();
                break;
            case 2052:
            case 2080:
                playbackView.startVideoLoading(1, R.string.no_data);
                break;
            case 2040:
                playbackView.showPlaybackOver();
                break;
            case 2035:
                // Code 2035 leaves query mode and loads every cached day into the calendar.
                calendarManager.setQuery(false);
                calendarManager.addUsableDays(playbackModel.getDataDaysMapCache());
                break;
        }
        // Every message, handled or not, is then passed to the base class, and its result is
        // returned.
        return super.handleMessage(msg);
    }

    private void showPlaybackStart() {
        playbackView.showPlaybackStart();
        // After the start is shown, the model is asked for the current mute value.
        playbackModel.getMuteValue();
    }
}
