/*
 * Presenter that moves a device or a group into or out of a room through the home SDK, and loads
 * the current home's room list for the view. Each of the four room operations sends its request
 * and waits for a callback: an error is shown as a toast and the screen stays open. On success it
 * tells the homepage service that the home's devices changed and finishes the activity with
 * RESULT_OK and the room name. Room list results go straight to the view.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback;
import com.tuya.smart.homepage.api.AbsHomepageService;
import com.tuya.smart.panel.base.view.IConfigRoomDevView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

public class ConfigPositionPresenter extends BasePresenter {

    /**
     * The context passed in must be an Activity, because the success callbacks set its result and
     * finish it.
     */
    protected final Activity activity;
    protected final IConfigRoomDevView view;

    public ConfigPositionPresenter(Context context, IConfigRoomDevView view) {
        this.activity = (Activity) context;
        this.view = view;
    }

    /**
     * 从房间移除设备
     *
     * @param roomId   房间ID
     * @param devId    设备id
     * @param roomName 房间名称
     */
    public void removeDeviceFromRoom(long roomId, String devId, final String roomName) {
        // The removal is asynchronous; nothing changes on screen until one of the callbacks runs.
        TuyaHomeSdk.newRoomInstance(roomId).removeDevice(devId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.showToast(activity, error);
            }

            @Override
            public void onSuccess() {
                // The homepage is notified before the activity closes, so the caller receives the
                // room name under intent_action_roomname once the device list has been refreshed.
                notifyHomepageChanged();
                Intent data = new Intent();
                data.putExtra("intent_action_roomname", roomName);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        });
    }

    /**
     * 设置设备到房间
     *
     * @param roomId   房间ID
     * @param devId    设备id
     * @param roomName 房间名称
     */
    public void setDeviceToRoom(long roomId, String devId, final String roomName) {
        // Same flow as the removal above, but the device is added to the given room; the caller
        // gets back the same room name extra.
        TuyaHomeSdk.newRoomInstance(roomId).addDevice(devId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.showToast(activity, error);
            }

            @Override
            public void onSuccess() {
                notifyHomepageChanged();
                Intent data = new Intent();
                data.putExtra("intent_action_roomname", roomName);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        });
    }

    /**
     * 从房间移除组
     *
     * @param roomId      房间ID
     * @param groupId     组ID
     * @param roomName    房间名称
     */
    public void removeGroupFromRoom(long roomId, long groupId, final String roomName) {
        // Groups are identified by a long id here, unlike devices, which use a String id.
        TuyaHomeSdk.newRoomInstance(roomId).removeGroup(groupId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.showToast(activity, error);
            }

            @Override
            public void onSuccess() {
                notifyHomepageChanged();
                Intent data = new Intent();
                data.putExtra("intent_action_roomname", roomName);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        });
    }

    /**
     * 设置组到房间
     *
     * @param roomId      房间ID
     * @param groupId     组ID
     * @param roomName    房间名称
     */
    public void setGroupToRoom(long roomId, long groupId, final String roomName) {
        TuyaHomeSdk.newRoomInstance(roomId).addGroup(groupId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.showToast(activity, error);
            }

            @Override
            public void onSuccess() {
                notifyHomepageChanged();
                Intent data = new Intent();
                data.putExtra("intent_action_roomname", roomName);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        });
    }

    private void notifyHomepageChanged() {
        // The homepage service may not be registered; in that case the change is not announced and
        // the rest of the success path still runs.
        AbsHomepageService service = (AbsHomepageService) MicroServiceManager.getInstance().findServiceByInterface(AbsHomepageService.class.getName());
        if (service != null) {
            service.onFamilyDevsChanged();
        }
    }

    public void getRoomList() {
        AbsFamilyService familyService = ((AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName()));
        // If no family service is found, homeId stays 0 and the room list is queried for home id
        // 0.
        long homeId = 0L;
        if (familyService != null) {
            homeId = familyService.getCurrentHomeId();
        }
        TuyaHomeSdk.newHomeInstance(homeId).queryRoomList(new ITuyaGetRoomListCallback() {
            @Override
            public void onSuccess(List<RoomBean> roomList) {
                // The list is passed on as returned by the SDK, with no sorting or filtering.
                view.updateRoomList(roomList);
            }

            @Override
            public void onError(String code, String error) {
                ToastUtil.showToast(activity, error);
            }
        });
    }
}
