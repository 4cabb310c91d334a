/*
 * Shared base for presenters that set a member's room and scene rights. Subclasses supply the
 * model through getRightSettingModel, and this class handles its room and scene results. The
 * rights dialog needs a family-edit flag from FamilyBusiness, which is fetched on first use and
 * then kept in familyEditEnabled for later dialogs.
 */
package com.tuya.smart.family.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.family.business.FamilyBusiness;
import com.tuya.smart.family.model.IRightSettingModel;
import com.tuya.smart.family.model.impl.BaseRightModel;
import com.tuya.smart.family.view.IRightSettingView;
import com.tuya.smart.home.sdk.bean.RoomAuthBean;
import com.tuya.smart.home.sdk.bean.scene.SceneAuthBean;

import java.util.List;

public abstract class RightSettingPresenter extends BasePresenter {
    private IRightSettingView view;
    /**
     * Null until the first edit-config request finishes; after that it holds the cached answer,
     * which is false after any failure.
     */
    private Boolean familyEditEnabled;

    RightSettingPresenter(Context context, IRightSettingView view) {
        this.view = view;
    }

    protected abstract IRightSettingModel getRightSettingModel();

    public void showRightSettingDialog(Context context, long homeId, long member_id,
                                       int role, int rightId, boolean isAdmin) {
        // 获取到编辑权限
        if (familyEditEnabled == null) {
            FamilyBusiness familyBusiness = new FamilyBusiness();
            // The dialog opens only once the request answers, so the callbacks capture the
            // arguments of this call.
            familyBusiness.getFamilyEditConfig(new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Boolean o, String s) {
                    familyEditEnabled = false;
                    view.showRightSettingDialog(context, homeId, member_id, role, rightId, false, isAdmin);
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Boolean o, String s) {
                    // parseBoolean gives true only for the text true, in any letter case; any
                    // other or null result counts as false and is cached as false.
                    familyEditEnabled = Boolean.parseBoolean(bizResponse.getResult());
                    view.showRightSettingDialog(context, homeId, member_id, role, rightId, familyEditEnabled, isAdmin);
                }
            });
        } else {
            view.showRightSettingDialog(context, homeId, member_id, role, rightId, familyEditEnabled, isAdmin);
        }

    }

    /**
     * Starts two independent requests on the subclass's model; their results arrive as separate
     * messages, and each one updates its own count on the view.
     */
    public void queryCustomInfo(long homeId, long memberId) {
        getRightSettingModel().queryRoomAuthInfo(homeId, memberId);
        getRightSettingModel().querySceneAuthInfo(homeId, memberId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case BaseRightModel.WHAT_GET_ROOM_SUC:
                List<RoomAuthBean> roomAuths = (List<RoomAuthBean>) ((Result) msg.obj).obj;
                // Counts only entries whose isAuth is true: three rooms with two authorized report
                // 2, and a null list reports 0.
                int roomAuthCount = 0;
                if (roomAuths != null) {
                    for (RoomAuthBean roomAuth : roomAuths) {
                        if (roomAuth.isAuth()) {
                            roomAuthCount++;
                        }
                    }
                }
                view.getRoomAuthSuc(roomAuthCount);
                break;
            case BaseRightModel.WHAT_GET_ROOM_FAIL:
                Result roomResult = (Result) msg.obj;
                view.getRoomAuthFail(roomResult.error, roomResult.errorCode);
                break;

            case BaseRightModel.WHAT_REQ_SCENE_DATA_SUC:
                List<SceneAuthBean> sceneAuths = (List<SceneAuthBean>) ((Result) msg.obj).obj;
                // Scene rights are counted the same way as rooms, and a null list gives 0.
                int sceneAuthCount = 0;
                if (sceneAuths != null) {
                    for (SceneAuthBean sceneAuth : sceneAuths) {
                        if (sceneAuth.isAuth()) {
                            sceneAuthCount++;
                        }
                    }
                }
                view.getSceneAuthSuc(sceneAuthCount);
                break;
            case BaseRightModel.WHAT_REQ_SCENE_DATA_FAILED:
                Result sceneResult = (Result) msg.obj;
                view.getSceneAuthFail(sceneResult.error, sceneResult.errorCode);
                break;
        }

        // The message then goes on to the base presenter.
        return super.handleMessage(msg);
    }
}
