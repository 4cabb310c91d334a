/*
 * Backs the screen that lists the shares this user has sent, and lets them open, add or remove
 * one. The constructor builds a SharedModel with the inherited mHandler, so every result the model
 * produces comes back through handleMessage, which updates the view. A successful removal triggers
 * list() again, and so does any ShareRefreshMessage from the SDK event bus. The presenter
 * registers on that bus when it is built and unregisters in onDestroy. Removing a member takes two
 * confirmations: a long click opens one dialog, and its confirm opens a second.
 */
package com.tuya.smart.sharedevice.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.sharedevice.message.ShareRefreshMessage;
import com.tuya.smart.sharedevice.model.SharedModel;
import com.tuya.smart.sharedevice.ui.AddShareDevicesActivity;
import com.tuya.smart.sharedevice.ui.UserShareDetailActivity;
import com.tuya.smart.sharedevice.view.ISharedSentView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;

import unnamed.ActivityNavigator;
import com.tuya.smart.R;

public class SharedSentPresenter extends BasePresenter {
    private Activity activity;
    private SharedModel sharedModel;
    private ISharedSentView view;

    public SharedSentPresenter(Activity activity, ISharedSentView view) {
        this.activity = activity;
        this.view = view;
        // The model posts its outcomes to mHandler, which feeds handleMessage below. Registering
        // on the bus here is what lets onEvent receive refresh messages.
        sharedModel = new SharedModel(activity, mHandler);
        TuyaSmartSdk.getEventBus().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model is stopped and the presenter leaves the bus, so no later events reach a
        // destroyed view.
        sharedModel.onDestroy();
        TuyaSmartSdk.getEventBus().unregister(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Whichever case runs, control then falls through to super.handleMessage, and its result
        // is what this method returns.
        switch (msg.what) {
            case SharedModel.WHAT_REMOVE_SENT_SUCCESS:
                // After a removal the list is fetched again rather than edited locally. The view
                // then refreshes through WHAT_GET_SENT_LIST_SUCCESS.
                list();
                break;
            // request failed
            case SharedModel.WHAT_ERROR:
                view.finishLoad();
                view.reloadBaseView();
                // msg.obj is cast to Result for every model message; its error text is shown after
                // loading stops and the base view is reset.
                ToastUtil.showToast(activity, ((Result) msg.obj).error);
                break;
            // sent share list loaded
            case SharedModel.WHAT_GET_SENT_LIST_SUCCESS:
                view.finishLoad();
                // The payload is cast raw to ArrayList, so a different type from the model fails
                // here at run time.
                view.updateList((ArrayList) ((Result) msg.obj).getObj());
                break;
        }
        return super.handleMessage(msg);
    }

    public void remove(String id) {
        // Nothing on screen changes here; success or failure arrives later as a handler message.
        sharedModel.removeMember(id);
    }

    public void list() {
        sharedModel.getSentList();
    }

    /**
     * 分享
     */
    public void gotoAddNewDevicesShareActivity() {
        Intent intent = new Intent(activity, AddShareDevicesActivity.class);
        intent.putExtra("intent action type", 4098);
        ActivityNavigator.startActivity(activity, intent, 0, false);
    }

    public void gotoShareDetailActivity(SharedUserInfoBean userInfoBean) {
        // A null bean returns without opening anything.
        if (userInfoBean == null) return;
        Intent intent = new Intent(activity, UserShareDetailActivity.class);
        intent.putExtra("intent_share_username", userInfoBean.getRemarkName());
        intent.putExtra("intent_share_relation_id", Long.valueOf(userInfoBean.getMemeberId()));
        ActivityNavigator.startActivity(activity, intent, 0, false);
    }

    public void onFriendLongClick(final SharedUserInfoBean userInfoBean) {

        // The shown name falls back in order: remark name, then user name, then mobile. For
        // example, an empty remark and user name "user1" gives "user1".
        String userName = userInfoBean.getRemarkName();
        if (TextUtils.isEmpty(userName)) {
            userName = userInfoBean.getUserName();
        }
        if (TextUtils.isEmpty(userName)) {
            userName = userInfoBean.getMobile();
        }
        // The first dialog has an empty title and shows the name, with delete and cancel buttons.
        // Only delete leads to the second dialog.
        FamilyDialogUtils.showConfirmAndCancelDialog(activity, "", userName,
                activity.getString(R.string.operation_delete),
                activity.getString(R.string.cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // This message uses the user name when it is non-null, otherwise the
                        // mobile. The check is for null only, unlike the emptiness checks above.
                        FamilyDialogUtils.showDefaultConfirmAndCancelDialog(activity, activity.getString(R.string.ty_simple_confirm_title),
                                activity.getString(R.string.delete_member_tips,
                                userInfoBean.getUserName() != null ? userInfoBean.getUserName() : userInfoBean.getMobile()), new FamilyDialogUtils.ConfirmAndCancelListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        // Only this second confirm removes the member, passing the
                                        // member id as a string.
                                        remove(String.valueOf(userInfoBean.getMemeberId()));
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

    /**
     * The event bus calls this when a ShareRefreshMessage is posted; it reloads the sent list.
     */
    public void onEvent(ShareRefreshMessage message) {
        list();
    }
}
