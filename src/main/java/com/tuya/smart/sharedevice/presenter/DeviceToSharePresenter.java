/*
 * Backs a screen where the user picks devices to share with one member. The constructor reads that
 * member's id from the launching intent, and getData hands the current home's HomeBean to the view
 * for listing. addDevicesToMember shares the chosen device ids with the member; on success it
 * sends a shared-device-list update and closes the activity, and on failure it shows the server's
 * error text as a toast. gotoAddNewPersonShareActivity instead forwards the chosen ids to the
 * add-person screen.
 */
package com.tuya.smart.sharedevice.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sharedevice.ui.AddNewPersonShareActivity;
import com.tuya.smart.sharedevice.utils.DeviceInfoUtil;
import com.tuya.smart.sharedevice.view.ISelectDevsToShareView;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;

import unnamed.ActivityNavigator;
import unnamed.DeviceEventSender;

public class DeviceToSharePresenter extends BasePresenter {

    public static final String TAG = "DeviceToSharePresenter";

    protected final Activity activity;
    protected final ISelectDevsToShareView view;
    private long userId;

    public DeviceToSharePresenter(Context context, ISelectDevsToShareView view) {
        // The cast requires the presenter to be built with an Activity, since getIntent, finish
        // and the navigator are later called on it.
        activity = (Activity) context;
        this.view = view;
        Intent intent = activity.getIntent();
        // If the extra is missing, userId stays -1 and addDevicesToMember passes -1 as the member
        // id.
        this.userId = intent.getLongExtra("intent action userId", -1L);
    }

    public void gotoAddNewPersonShareActivity(ArrayList<String> deviceId) {
        Intent intent = new Intent(activity, AddNewPersonShareActivity.class);
        intent.putStringArrayListExtra("devices list to share", deviceId);
        ActivityNavigator.startActivity(activity, intent, 0, false);
    }

    public void getData() {
        // The home id comes from the DeviceInfoUtil singleton, so the list shows whichever home is
        // set there when getData runs.
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(DeviceInfoUtil.getInstance().getHomeId()).getHomeBean();
        view.updateDeviceShareList(homeBean);
    }

    public void addDevicesToMember(ArrayList<String> deviceId) {
        TuyaHomeSdk.getDeviceShareInstance().addShareWithMemberId(userId, deviceId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.showToast(activity,error);
            }

            @Override
            public void onSuccess() {
                DeviceEventSender.updateSharedDeviceList();
                activity.finish();
            }
        });
    }

    public RoomBean getRoomBeanByDevId(String deviceId) {
        return TuyaHomeSdk.getDataInstance().getDeviceRoomBean(deviceId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
