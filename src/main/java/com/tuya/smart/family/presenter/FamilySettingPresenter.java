/*
 * Drives the family settings screen: it forwards room-count, member, remove, leave, rename and
 * role requests to a FamilySettingModel, and turns the answers into view updates or short toasts.
 * The model is given this presenter's handler, and its results come back in handleMessage keyed by
 * the model's WHAT_ codes. Navigation methods pack a family or member into a map or intent and
 * open the matching screen for a result. From construction until onDestroy the presenter listens
 * on the SDK event bus, so a member added elsewhere triggers a fresh member load for that home.
 */
package com.tuya.smart.family.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.family.R;
import com.tuya.smart.family.activity.AddMemberActivity;
import com.tuya.smart.family.activity.FamilyMemberActivity;
import com.tuya.smart.family.activity.RoomManageActivity;
import com.tuya.smart.family.activity.UpdateNameActivity;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.MemberBean;
import com.tuya.smart.family.event.AddMemberEventModel;
import com.tuya.smart.family.event.MemberAddEvent;
import com.tuya.smart.family.model.IFamilySettingModel;
import com.tuya.smart.family.model.impl.FamilySettingModel;
import com.tuya.smart.family.utils.TemplateActivityUtils;
import com.tuya.smart.family.view.IFamilySettingView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityNavigator;

public class FamilySettingPresenter extends BasePresenter  implements MemberAddEvent {

    private IFamilySettingModel model;

    private IFamilySettingView view;
    public static final int REQUEST_FAMILY_MANAGE = 5;
    /**
     * Role codes as ints: custom -1, member 0, admin 1, owner 2; transferOwner writes the owner
     * value and LinkAccountPresenter checks the custom one.
     */
    public static final int TY_HOME_ROLE_TYPE_CUSTOM = -1;
    public static final int TY_HOME_ROLE_TYPE_MEMBER = 0;
    public static final int TY_HOME_ROLE_TYPE_ADMIN = 1;
    public static final int TY_HOME_ROLE_TYPE_OWNER = 2;
    private Activity activity;

    public FamilySettingPresenter(Context context,IFamilySettingView view){

        // The model receives the presenter's handler, which is how its results reach handleMessage
        // below.
        this.model = new FamilySettingModel(context,mHandler);

        this.view= view;

        // The context must be an Activity, because any other Context fails this cast with a
        // ClassCastException; the activity is later used for toasts, loading dialogs and
        // navigation.
        this.activity = (Activity)context;
        //添加成员监听
        TuyaSdk.getEventBus().register(this);
    }

    public void getRoomCount(){
        model.getRoomCount();

    }

    public void getMembers(long homeId){
        model.getMembers(homeId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case FamilySettingModel.WHAT_ROOM_COUNT:
                // Each case casts msg.obj to Result and its obj to the type that case expects,
                // here an Integer room count; a payload of another type would throw
                // ClassCastException.
                Result result = (Result) msg.obj;
                Integer roomCount = (Integer) result.obj;
                view.updateRoomCount(roomCount);
                break;
            case FamilySettingModel.WHAT_MEMBERS:
                Result membersResult = (Result) msg.obj;
                List<MemberBean> memberBeans = (List<MemberBean>) membersResult.obj;
                view.updateData(memberBeans);
                break;
            case FamilySettingModel.WHAT_MEMBERS_FAIL:
                Result membersFailResult = (Result) msg.obj;
                ToastUtil.shortToast(activity.getApplicationContext(), membersFailResult.error);
                break;

            // Loading is shown in removeFamily, so both the success and the failure branch hide it
            // before telling the view.
            case FamilySettingModel.WHAT_REMOVE_FAMILY_SUC:
                //hide progress
                ProgressUtil.hideLoading();
                view.removeFamilySuc();
                break;
            case FamilySettingModel.WHAT_REMOVE_FAMILY_FAIL:
                //hide progress
                ProgressUtil.hideLoading();
                Result removeFailResult = (Result) msg.obj;
                view.removeFamilyFail(removeFailResult.error,removeFailResult.errorCode);
                break;

            case FamilySettingModel.WHAT_UPDATE_FAMILY_SUC:
                view.updateFamilySuc();
                break;
            case FamilySettingModel.WHAT_UPDATE_MEMBER_ROLE_FAIL:
                Result roleFailResult = (Result) msg.obj;
                ToastUtil.shortToast(activity.getApplicationContext(),roleFailResult.error);
                break;
            case FamilySettingModel.WHAT_UPDATE_MEMBER_ROLE_SUC:
                Result roleResult = (Result) msg.obj;
                MemberBean memberBean = (MemberBean) roleResult.obj;
                view.updateMemberSuc(memberBean);
                break;
            // A successful leave reuses the removal callback, so the view handles leaving and
            // deleting the family the same way.
            case FamilySettingModel.WHAT_LEAVE_FAMILY_SUC:
                view.removeFamilySuc();
                break;

            case FamilySettingModel.WHAT_UPDATE_FAMILY_FAIL:
                Result updateFailResult = (Result) msg.obj;
                ToastUtil.shortToast(activity.getApplicationContext(), updateFailResult.error);
                break;
            case FamilySettingModel.WHAT_LEAVE_FAMILY_FAIL:
                Result leaveFailResult = (Result) msg.obj;
                view.leaveFamilyFail(leaveFailResult.error,leaveFailResult.errorCode);
                break;


        }


        // Every message, handled above or not, is then passed to the base presenter, whose return
        // value is returned.
        return super.handleMessage(msg);
    }

    public void removeFamily(long homeId) {
        //add progress
        ProgressUtil.showLoading(activity,"");
        model.removeFamily(homeId);
    }


    public void leaveFamily(long homeId,long memberId){
        model.leaveFamily(homeId,memberId);
    }

    public void removeMember(long homeId, long memberId) {
        model.removeMember(homeId,memberId);
    }

    public void gotoRoomManage(FamilyBean familyBean){
        Intent intent = new Intent(activity, RoomManageActivity.class);
        intent.putExtra("familybean", familyBean);
        // The room screen receives the whole FamilyBean as the familybean extra.
        ActivityNavigator.startActivityForResult(activity,intent, 0, 0,false);
    }

    public void gotoFamilyName(FamilyBean familyBean){
        // The map carries a label, the current family name as the starting value, the bean, and
        // the type tag update_family_name.
        Map map = new HashMap();

        map.put("update_name",activity.getString(R.string.family_name));
        map.put("update_value",familyBean.getFamilyName());
        map.put("familybean",familyBean);
        map.put("type","update_family_name");
        TemplateActivityUtils.gotoActivityForResult(UpdateNameActivity.class,activity,
                activity.getString(R.string.family_name),"family_update_name.mist",
                "",map,false,true,0,0);

    }

    public void showFamilyMember(MemberBean memberBean ,FamilyBean familyBean,boolean isAdmin,int role){

        // The bean goes in under familyBean here, while gotoFamilyName and gotoRoomManage use
        // familybean, so each receiving screen must read the key as it is spelled by its caller.
        Map map = new HashMap();
        map.put("member",memberBean);
        map.put("isAdmin",isAdmin);
        map.put("familyBean",familyBean);
        map.put("role",role);
        TemplateActivityUtils.gotoActivityForResult(FamilyMemberActivity.class,activity,
                "","family_member.mist","",map,false,true,0,0);
    }

    /**
     * 添加成员
     *
     */
    public void addMember(long homeId,int role,String familyName){
        // homeId is boxed to a Long and role to an Integer when put into the raw map.
        Map map = new HashMap();
        map.put("homeId",homeId);
        map.put("familyName",familyName);
        map.put("role",role);
        TemplateActivityUtils.gotoActivityForResult(AddMemberActivity.class,activity,"",
                "family_add_member.mist","",map,false,true,0,
                3);
    }


    public void gotoDeviceShare(long homeId){

        // Device sharing is reached through the URL router target friend, with the home id in the
        // bundle under homeId.
        Bundle bundle = new Bundle();
        bundle.putLong("homeId", homeId);
        UrlRouter.execute(UrlRouter.makeBuilder(activity,"friend",bundle));
    }


    /**
     * The passed bean is changed in place before it is sent: admin is set and role becomes
     * TY_HOME_ROLE_TYPE_OWNER (2), so the caller's object already reads as owner before the model
     * answers, whatever the outcome.
     */
    public void transferOwner(MemberBean memberBean){
        memberBean.setAdmin(true);
        memberBean.setRole(TY_HOME_ROLE_TYPE_OWNER);
        model.updateMemberBean(memberBean);

    }

    public void updateFamily(FamilyBean familyBean){
        model.updateFamilyName(familyBean);

    }

    public void getHomeBean(long homeId){
        model.getHomeBean(homeId);
    }

    public FamilyBean getDefaultFamilyBean(){
        return model.getDefaultFamilyBean();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the activity and leaving the bus stop member-added events from reaching a
        // destroyed screen; if onDestroy is never called, the presenter stays registered.
        activity = null;
        //移除添加成员监听
        TuyaSdk.getEventBus().unregister(this);
    }

    /**
     * Reloads the member list after a member was added.
     */
    @Override
    public void onEvent(AddMemberEventModel addMemberEventModel) {
        // Any add-member event reloads the members of the event's home, and the new list reaches
        // the view through the WHAT_MEMBERS case.
        long homeId = addMemberEventModel.getHomeId();
        model.getMembers(homeId);

    }
}
