/*
 * Adapts DevShareEditPresenter to sharing a group rather than a single device. readDevIdFromIntent
 * stores the group id from the intent, and getData, addShare and disableMemberShare all act on
 * that id. getData loads the group's share users through ShareBusiness, converts each
 * DevShareUserBean into a SharedUserInfoBean and passes the list to the view. Removing a member's
 * share reloads the list only when the call reports true.
 */
package com.tuya.smart.sharedevice.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.personal.bean.DevShareUserBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.sharedevice.business.ShareBusiness;
import com.tuya.smart.sharedevice.ui.AddNewPersonShareActivity;
import com.tuya.smart.sharedevice.view.IDevShareEditView;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupShareEditPresenter extends DevShareEditPresenter {

    private long groupId;

    public GroupShareEditPresenter(Context context, IDevShareEditView view) {
        super(context, view);
    }

    @Override
    protected void readDevIdFromIntent() {
        Activity activity = (Activity) context;
        Intent intent = activity.getIntent();
        // -1 is the fallback when the intent lacks the group id, and that value is then used as is
        // by the queries and the removal.
        groupId = intent.getLongExtra("intent_groupid", -1L);
    }

    @Override
    public void addShare() {
        Intent intent = new Intent(context, AddNewPersonShareActivity.class);
        // The launch carries a user-type code and the group id, and its result returns to this
        // activity under request code 1004.
        intent.putExtra("add share user type", 65538);
        intent.putExtra("groups list to share", groupId);
        ((Activity)context).startActivityForResult(intent, 1004);
    }

    @Override
    public void getData() {
        L.d("TAG", "mGroupId: " + groupId);
        new ShareBusiness().queryGroupSharedUserList(groupId, new Business.ResultListener<ArrayList<DevShareUserBean>>() {
            @Override
            public void onSuccess(BusinessResponse response, ArrayList<DevShareUserBean> result, String paramString) {
                // The page loading view is hidden on both success and failure, so it never stays
                // up after a query ends.
                ProgressUtils.hideLoadingViewInPage();
                view.updateShareList(toSharedUserInfoList(result));
            }

            @Override
            public void onFailure(BusinessResponse response, ArrayList<DevShareUserBean> result, String paramString) {
                ProgressUtils.hideLoadingViewInPage();
                ToastUtil.showToast(context, response.getErrorMsg());
            }
        });
    }

    @Override
    protected void disableMemberShare(SharedUserInfoBean member) {
        ShareBusiness business = new ShareBusiness();
        business.removeGroupShare(groupId, member.getMemeberId(), new Business.ResultListener<Boolean>() {

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String paramString) {
                // A false result counts as failure: the server message is shown and the list is
                // not reloaded. On true, getData queries again so the removed member drops out of
                // the list.
                if (result) {
                    getData();
                } else {
                    ToastUtil.showToast(context, response.getErrorMsg());
                }

            }

            @Override
            public void onFailure(BusinessResponse response, Boolean result, String paramString) {
                ToastUtil.showToast(context, response.getErrorMsg());
            }
        });
    }

    /**
     * Keeps the input order, with one output entry per user.
     */
    private static List<SharedUserInfoBean> toSharedUserInfoList(List<DevShareUserBean> users) {
        List<SharedUserInfoBean> result = new ArrayList<>();

        for (DevShareUserBean user : users) {
            result.add(toSharedUserInfo(user));
        }

        return result;
    }

    private static SharedUserInfoBean toSharedUserInfo(DevShareUserBean user) {

        // A fastjson round trip copies every field whose JSON name matches in both beans. The
        // fields named differently are then set by hand: id becomes the member id, headPic the
        // icon URL, name the remark name, username the user name and gid the home id.
        SharedUserInfoBean info = JSON.parseObject(JSON.toJSONString(user), SharedUserInfoBean.class);
        info.setMemeberId(user.getId());
        info.setIconUrl(user.getHeadPic());
        info.setRemarkName(user.getName());
        info.setUserName(user.getUsername());
        info.setHomeId(user.getGid());
        return info;
    }
}
