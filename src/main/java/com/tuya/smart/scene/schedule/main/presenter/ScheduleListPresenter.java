/*
 * Presenter for the schedule list screen. It forwards list loads and enable toggles to a
 * ScheduleListModel built with this presenter's handler, and handleMessage turns messages carrying
 * the four codes below into view calls. It also finds the family service through
 * MicroServiceManager and registers two observers with it. A home switch, a home rename or a
 * change in the available homes updates the view's family title, a home switch also reloads the
 * list, and toolbar changes toggle the title's visibility. Both observers are registered in the
 * constructor and are released only in onDestroy.
 */
package com.tuya.smart.scene.schedule.main.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver2;
import com.tuya.smart.commonbiz.api.family.OnFamilyUpdateToolBarObserver;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.schedule.main.fragment.IScheduleListView;
import com.tuya.smart.scene.schedule.main.model.IScheduleListModel;
import com.tuya.smart.scene.schedule.main.model.ScheduleListModel;

import java.util.List;

/**
 * @Description 定时列表的presenter类
 */
public class ScheduleListPresenter extends BasePresenter {
    /**
     * Message codes that handleMessage dispatches on, covering success and failure of the list
     * load and then of the enable toggle; each such message's obj is read as a Result.
     */
    public static final int MSG_GET_SCHEDULE_LIST_SUCCESS = 16;
    public static final int MSG_GET_SCHEDULE_LIST_FAILED = 17;

    public static final int MSG_ENABLE_SCHEDULE_SUCCESS = 32;
    public static final int MSG_ENABLE_SCHEDULE_FAILED = 33;

    private IScheduleListView view;
    private IScheduleListModel model;
    private AbsFamilyService familyService;

    public ScheduleListPresenter(Context context, IScheduleListView view) {
        super(context);
        this.view = view;
        // The model receives this presenter's mHandler, and handleMessage below reads the codes
        // declared above.
        model = new ScheduleListModel(context, mHandler);
        familyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        familyService.registerFamilyShiftObserver(familyChangeObserver);
        familyService.registerFamilyUpdateToolBarObserver(toolbarObserver);
    }

    public void getScheduleList(String homeId) {
        // loadStart is paired with loadFinish, which handleMessage calls on both list success and
        // list failure, so the loading state ends either way.
        view.loadStart();
        model.getScheduleList(homeId);
    }

    public void enableSchedule(String id, boolean isEnable) {
        model.enableSchedule(id, isEnable);
    }

    public List<RoomBean> getRoomList() {
        // Rooms are read for the home id that SceneUtil reports, not for a home passed in by the
        // caller.
        return TuyaHomeSdk.getDataInstance().getHomeRoomList(SceneUtil.getHomeId());
    }

    private OnFamilyChangeExObserver2 familyChangeObserver = new SimpleOnFamilyChangeExObserver2() {
        @Override
        public void onFamilyShift(long homeId, String homeName) {
            // A home id of 0 means there is no current home, so the title is blanked instead of
            // showing a name.
            if (homeId == 0) {
                view.updateFamilyName("");
            } else {
                view.updateFamilyName(homeName);
            }
            // The list is fetched again with an empty home id, not with the homeId given to this
            // callback.
            getScheduleList("");
        }

        @Override
        public void onNotifyAvailableFamiliesChanged(List<HomeBean> homeBeans, HomeBean currentHome) {
            if (currentHome != null) {
                view.updateFamilyName(currentHome.getName());
            }
        }

        @Override
        public void onCurrentFamilyNameChanged(String name) {
            view.updateFamilyName(name);
        }
    };

    /**
     * Reads the current home from the service on demand and applies the same zero-id rule as
     * onFamilyShift; with no service it returns without touching the view.
     */
    public void updateFamilyName() {
        if (familyService == null) {
            return;
        }

        if (0l != familyService.getCurrentHomeId()) {
            view.updateFamilyName(familyService.getCurrentHomeName());
        } else {
            view.updateFamilyName("");
        }
    }

    private OnFamilyUpdateToolBarObserver toolbarObserver = new OnFamilyUpdateToolBarObserver() {
        @Override
        public void onToolbarUpdate(boolean isShowFamilyName) {
            view.isShowFamilyTitle(isShowFamilyName);
        }
    };

    /**
     * After the switch, every message, including codes not handled here, is also passed to the
     * base class handler, whose return value is returned.
     */
    @Override
    public boolean handleMessage(Message msg) {
        Result result = (Result) msg.obj;
        switch (msg.what) {
            case MSG_GET_SCHEDULE_LIST_SUCCESS: {
                view.loadFinish();
                // The list payload is handed on as a raw List, so its element type is whatever the
                // model put into the Result.
                view.updateScheduleList((List) result.obj);
                break;
            }
            case MSG_GET_SCHEDULE_LIST_FAILED:
                view.loadFinish();
                view.updateScheduleListFailed(result.errorCode, result.error);
                break;
            case MSG_ENABLE_SCHEDULE_SUCCESS:
                // The success payload goes through String.valueOf, so a null obj reaches the view
                // as the text "null".
                view.enableScheduleSuccess(String.valueOf(result.obj));
                break;
            case MSG_ENABLE_SCHEDULE_FAILED:
                view.enableScheduleFailed(result.errorCode, result.error);
                break;
        }

        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // Releases the two observers registered in the constructor, so the family service stops
        // calling into this presenter and its view.
        familyService.unRegisterFamilyShiftObserver(familyChangeObserver);
        familyService.unRegisterFamilyUpdateToolBarObserver(toolbarObserver);
        super.onDestroy();
    }
}
