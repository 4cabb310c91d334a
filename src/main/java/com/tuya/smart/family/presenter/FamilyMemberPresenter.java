/*
 * Backs the member detail screen. Edits to the member's name, admin flag, role and avatar are
 * forwarded to FamilyMemberModel, and its handler messages become IFamilyMemberView callbacks.
 * Construction immediately requests the device list for mHomeId. As a RightSettingPresenter it
 * returns the same model for the parent's rights operations. The avatar URL is cached when the
 * update is sent and reported on success, because the success case reads nothing from the message.
 */
package com.tuya.smart.family.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.family.bean.MemberBean;
import com.tuya.smart.family.model.IFamilyMemberModel;
import com.tuya.smart.family.model.IRightSettingModel;
import com.tuya.smart.family.model.impl.FamilyMemberModel;
import com.tuya.smart.family.view.IFamilyMemberView;

import java.util.HashMap;

public class FamilyMemberPresenter extends RightSettingPresenter {
    private IFamilyMemberModel mModel;

    private IFamilyMemberView mView;

    private long mHomeId;

    private String avatarUrl;

    public FamilyMemberPresenter(Context context, long homeId, IFamilyMemberView v) {
        super(context, v);
        mModel = new FamilyMemberModel(context, mHandler);
        mView = v;
        // mHomeId must be set before getMemberDevices, which reads it on the next line.
        mHomeId = homeId;
        getMemberDevices();
    }

    public void updateMemberName(MemberBean memberBean) {
        mModel.updateMemberName(memberBean);
    }

    public void updateMemberIsAdmin(MemberBean memberBean) {
        mModel.updateMemberIsAdmin(memberBean);
    }

    public void updateMemberRole(MemberBean memberBean){
        mModel.updateMemberRole(memberBean);
    }

    /**
     * Only the bean goes to the model; url is kept in avatarUrl for the success callback. A second
     * call before the first reply overwrites it, so both successes report the latest URL.
     */
    public void updateMemberAvatar(MemberBean memberBean, String url) {
        mModel.updateMemberAvatar(memberBean);
        avatarUrl = url;
    }

    /**
     * Can be called again to refresh the list; the result arrives as WHAT_GET_MEMBER_DEVICE_SUC or
     * WHAT_GET_MEMBER_DEVICE_FAIL.
     */
    public void getMemberDevices(){
        mModel.getMemberDeviceList(mHomeId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case FamilyMemberModel.WHAT_UPDATE_MEMBER_NAME_FAIL:
                Result failureResult = (Result) msg.obj;
                mView.updateMemberNameFail(failureResult.error, failureResult.errorCode);
                break;
            case FamilyMemberModel.WHAT_UPDATE_MEMBER_NAME_SUC:
                Result result = (Result) msg.obj;
                // The success payload is the new name as a String.
                mView.updateMemberNameSuc((String) result.obj);
                break;
            case FamilyMemberModel.WHAT_UPDATE_MEMBER_ADMIN_FAIL:
                Result adminFailureResult = (Result) msg.obj;
                mView.updateMemberAdminStatusFail(adminFailureResult.error, adminFailureResult.errorCode);
                break;
            case FamilyMemberModel.WHAT_UPDATE_MEMBER_ADMIN_SUC:
                mView.updateMemberAdminSuc();
                break;
            case FamilyMemberModel.WHAT_UPDATE_MEMBER_AVATAR_FAIL:
                Result avatarFailureResult = (Result) msg.obj;
                mView.updateMemberAvatarFail(avatarFailureResult.error, avatarFailureResult.errorCode);
                break;
            case FamilyMemberModel.WHAT_UPDATE_MEMBER_AVATAR_SUC:
                // Reports the URL stored by updateMemberAvatar, not anything carried in the
                // message.
                mView.updateMemberAvatarSuc(avatarUrl);
                break;
            case FamilyMemberModel.WHAT_UPDATE_MEMBER_ROLE_SUC:
                Result roleResult = (Result) msg.obj;
                // The role payload is cast to Integer before it is handed to the view.
                mView.updateMemberRoleSuc((Integer)roleResult.obj);
                break;
            case FamilyMemberModel.WHAT_UPDATE_MEMBER_ROLE_FAIL:
                Result roleFailureResult = (Result) msg.obj;
                mView.updateMemberRoleFail(roleFailureResult.error, roleFailureResult.errorCode);
                break;
            case FamilyMemberModel.WHAT_GET_MEMBER_DEVICE_SUC:
                Result resultHashMap = (Result) msg.obj;
                // The device payload is passed on as a raw HashMap, unchecked.
                mView.getMemberDeviceListSuc( (HashMap)resultHashMap.obj);
                break;
            case FamilyMemberModel.WHAT_GET_MEMBER_DEVICE_FAIL:
                Result resultError = (Result) msg.obj;
                mView.getMemberDeviceListFial( resultError.error, resultError.errorCode);
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    protected IRightSettingModel getRightSettingModel() {
        return mModel;
    }

}
