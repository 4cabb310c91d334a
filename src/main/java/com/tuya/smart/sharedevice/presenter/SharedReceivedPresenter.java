/*
 * Backs the list of shares other users have sent to the current user. A SharedModel does the
 * loading and removal and reports back through messages to this presenter's handler, and
 * handleMessage turns each result into view updates. A long press leads through two confirm
 * dialogs to removing that user's share; afterwards the list is reloaded and the device service is
 * told a shared family was removed. Selecting an entry opens that user's share detail screen as a
 * received share.
 */
package com.tuya.smart.sharedevice.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.sharedevice.model.SharedModel;
import com.tuya.smart.sharedevice.ui.UserShareDetailActivity;
import com.tuya.smart.sharedevice.view.ISharedReceivedView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;

import unnamed.ActivityNavigator;
import com.tuya.smart.R;

public class SharedReceivedPresenter extends BasePresenter {

    private Activity activity;
    private ISharedReceivedView view;
    private SharedModel sharedModel;
    private AbsDeviceService deviceService;

    public SharedReceivedPresenter(Activity activity, ISharedReceivedView iSharedReceivedView) {
        this.activity = activity;
        this.view = iSharedReceivedView;
        // The model gets BasePresenter's mHandler, so its results come back through handleMessage.
        sharedModel = new SharedModel(activity, mHandler);
        deviceService = (AbsDeviceService) MicroContext.getServiceManager().findServiceByInterface(AbsDeviceService.class.getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter created the model, so it also ends the model along with itself.
        sharedModel.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // a received share was removed
            case SharedModel.WHAT_REMOVE_SENT_SUCCESS:
                list();
                if (deviceService != null) {
                    deviceService.onShareFamilyRemoved();
                }
                break;
            // loading the received list failed
            case SharedModel.WHAT_ERROR:
                view.finishLoad();
                view.reloadBaseView();
                // msg.obj is cast to Result in the error and list cases, so the model must send a
                // Result with those message codes.
                ToastUtil.showToast(activity, ((Result) msg.obj).error);
                break;
            // the received list was loaded
            case SharedModel.WHAT_GET_RECEIVED_LIST_SUCCESS:
                view.finishLoad();
                view.updateList((ArrayList<SharedUserInfoBean>) ((Result) msg.obj).getObj());
                break;
        }
        // Each message, handled here or not, is still passed on to the base class.
        return super.handleMessage(msg);
    }

    public void list() {
        sharedModel.getReceivedList();
    }

    public void remove(String requestBean) {
        sharedModel.removeReceiveMember(requestBean);
    }

    public void gotoSharedEditReceivedMemberActivity(SharedUserInfoBean ele) {
        Intent intent = new Intent(activity, UserShareDetailActivity.class);
        // The value 101 makes ShareSentDevsPresenter take its received-share branch, and the
        // member id becomes the relation id that presenter queries with.
        intent.putExtra("intent_share_type", 101);
        intent.putExtra("intent_share_username", ele.getUserName());
        intent.putExtra("intent_share_relation_id", Long.valueOf(ele.getMemeberId()));
        ActivityNavigator.startActivity(activity, intent, 0, false);
    }

    public void onFriendLongClick(final SharedUserInfoBean user) {

        String userName = user.getRemarkName();//备注
        // The dialog title falls back from remark to user name to mobile number. For example, a
        // user with no remark but a user name of "amy" shows "amy".
        if (TextUtils.isEmpty(userName)) {
            userName = user.getUserName();
        }
        if (TextUtils.isEmpty(userName)) {
            userName = user.getMobile();
        }
        FamilyDialogUtils.showConfirmAndCancelDialog(activity, "", userName, activity.getString(R.string.operation_delete), activity.getString(R.string.cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                FamilyDialogUtils.showDefaultConfirmAndCancelDialog(activity, activity.getString(R.string.ty_simple_confirm_title), activity.getString(R.string.ty_delete_share_pop_android), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // The member id is sent to the model as its decimal string form.
                        remove(String.valueOf(user.getMemeberId()));
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
            }

            @Override
            public void onCancelClick() {

            }
        });
    }
}
