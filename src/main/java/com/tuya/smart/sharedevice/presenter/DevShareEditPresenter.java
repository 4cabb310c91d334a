/*
 * Manages the list of users a single device is shared with. It reads the device id from the
 * launching Intent and loads the list from the home SDK into the view. The list is reloaded after
 * a removal, after the add-person screen returns, or when a ShareEvent arrives on the event bus.
 * The context must be an Activity, since the constructor casts it to read the Intent.
 */
package com.tuya.smart.sharedevice.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sharedevice.ui.AddNewPersonShareActivity;
import com.tuya.smart.sharedevice.view.IDevShareEditView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.event.AddUserEvent;

import java.util.ArrayList;
import java.util.List;

import com.tuya.smart.R;
import unnamed.ShareEvent;

public class DevShareEditPresenter extends BasePresenter implements AddUserEvent {
    protected Context context;
    protected final IDevShareEditView view;
    private String devId;
    /**
     * Shared load callback: success hands the list to view.updateShareList, while failure only
     * toasts and leaves the view untouched.
     */
    private ITuyaResultCallback<List<SharedUserInfoBean>> userListCallback = new ITuyaResultCallback<List<SharedUserInfoBean>>() {
        @Override
        public void onSuccess(List<SharedUserInfoBean> result) {
            notifyListLoaded(result);
        }

        @Override
        public void onError(String errorCode, String errorMessage) {
            ToastUtil.showToast(context, errorMessage);
        }

        public void notifyListLoaded(List<SharedUserInfoBean> result) {
            view.updateShareList(result);
        }
    };
    /**
     * After a successful disable, the list is fetched again rather than edited in place.
     */
    private IResultCallback disableCallback = new IResultCallback() {
        @Override
        public void onError(String errorCode, String errorMessage) {
            ToastUtil.showToast(context, errorMessage);
        }

        @Override
        public void onSuccess() {
            getData();
        }
    };

    public DevShareEditPresenter(Context context, IDevShareEditView view) {
        this.context = context;
        this.view = view;
        readDevIdFromIntent();
        // Registered here and unregistered in onDestroy; ShareEvent delivery continues until
        // onDestroy is called.
        TuyaSdk.getEventBus().register(this);
    }

    protected void readDevIdFromIntent() {
        devId = ((Activity) context).getIntent().getStringExtra("intent_devid");
    }

    /**
     * Launches AddNewPersonShareActivity with this device as the only entry of the list extra,
     * plus the 65537 type extra; request code 1004 brings control back to onActivityResult.
     */
    public void addShare() {
        ArrayList<String> devList = new ArrayList<>();
        Intent intent = new Intent(context, AddNewPersonShareActivity.class);
        devList.add(devId);
        intent.putExtra("add share user type", 65537);
        intent.putStringArrayListExtra("devices list to share", devList);
        ((Activity) context).startActivityForResult(intent, 1004);
    }


    public void onDeleteItem(final SharedUserInfoBean bean) {
        // The prompt names the user by remark name; cancel does nothing.
        FamilyDialogUtils.showConfirmAndCancelDialog(context, context.getString(R.string.ty_simple_confirm_title),
                String.format(context.getString(R.string.delete_member_tips), bean.getRemarkName()), new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                disableMemberShare(bean);
            }

            @Override
            public void onCancelClick() {

            }
        });

    }

    protected void disableMemberShare(SharedUserInfoBean bean) {
        // Disables the member's share of this one device; disableCallback reloads on success.
        TuyaHomeSdk.getDeviceShareInstance().disableDevShare(devId, bean.getMemeberId(), disableCallback);
    }


    public void getData() {

        TuyaHomeSdk.getDeviceShareInstance()
                .queryDevShareUserList(devId, userListCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(ShareEvent event) {
        getData();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads for 1004 whatever the resultCode, so even a cancelled add screen triggers a
        // query.
        if (requestCode == 1004) {
            getData();
        }
    }
}
