/*
 * Drives the add-or-edit home screen. Create and update requests go to an AddFamilyModel, and the
 * messages it posts back become view callbacks. The model is built with this presenter's mHandler,
 * so its results arrive in handleMessage keyed by the WHAT_ constants. The room list is requested
 * as soon as the presenter is constructed. A room added on the name screen and a picked location
 * come back through onActivityResult, which edits the view's own room list or location. Screens
 * are launched by casting the context to Activity, so the context must be an Activity.
 */
package com.tuya.smart.family.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.R;
import com.tuya.smart.family.activity.FamilySettingActivity;
import com.tuya.smart.family.activity.UpdateNameActivity;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.RoomCheckBean;
import com.tuya.smart.family.model.IAddFamilyModel;
import com.tuya.smart.family.model.impl.AddFamilyModel;
import com.tuya.smart.family.utils.TemplateActivityUtils;
import com.tuya.smart.family.view.IAddFamilyView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityNavigator;

public class AddFamilyPresenter extends BasePresenter {

    private Context mContext;

    private IAddFamilyModel mModel;

    private IAddFamilyView view;


    /**
     * isLaunchForComplete is only written to the debug log; nothing else in this class reads it.
     */
    public AddFamilyPresenter(Context context, IAddFamilyView addPlaceView, boolean isLaunchForComplete) {
        mContext = context;
        mModel = new AddFamilyModel(mContext, mHandler);
        mModel.getRoomList();
        this.view = addPlaceView;
        L.d("AddFamilyPresenter", "LaunchForComplete " + isLaunchForComplete);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each case unwraps a Result from msg.obj. Success cases cast result.obj to the expected
        // payload, and failure cases pass error and errorCode straight to the view. Any other code
        // reaches only the base handler.
        switch (msg.what) {
            case AddFamilyModel.WHAT_ROOM_LIST:
                Result roomListResult = (Result) msg.obj;
                List<RoomCheckBean> roomCheckBeans = (List<RoomCheckBean>) roomListResult.obj;
                view.notifyDataChange(roomCheckBeans);
                break;
            case AddFamilyModel.WHAT_ROOM_LIST_FAIL:
                Result roomListFailResult = (Result) msg.obj;
                view.getDefaultRoomFail(roomListFailResult.error, roomListFailResult.errorCode);
                break;
            case AddFamilyModel.WHAT_CREATE_SUC:
                Result result = (Result) msg.obj;
                FamilyBean familyBean = (FamilyBean) result.obj;
                view.createSuc(familyBean);
                break;
            case AddFamilyModel.WHAT_CREATE_FAIL:
                Result createFailResult = (Result) msg.obj;
                view.createFail(createFailResult.error, createFailResult.errorCode);
                break;
            case AddFamilyModel.WHAT_UPDATE_SUC:
                Result updateResult = (Result) msg.obj;
                FamilyBean updatedFamilyBean = (FamilyBean) updateResult.obj;
                view.updateSuc(updatedFamilyBean);
                break;
            case AddFamilyModel.WHAT_UPDATE_FAIL:
                Result updateFailResult = (Result) msg.obj;
                view.updateFail(updateFailResult.error, updateFailResult.errorCode);
                break;
        }
        // The base handler still receives every message, including those handled above.
        return super.handleMessage(msg);
    }


    /**
     * Builds the parameters for the template name screen: the label is the room-name string, the
     * starting value is empty, and the type is add_other_room.
     */
    public void addRoom() {
        Map<String, String> pathParams = new HashMap<>();
        pathParams.put("update_name", mContext.getString(R.string.room_name));
        pathParams.put("update_value", "");
        pathParams.put("type", "add_other_room");

        TemplateActivityUtils.gotoActivityForResult(UpdateNameActivity.class, (Activity) mContext, mContext.getString(R.string.add_room), "family_update_name.mist", "", pathParams, false, true, 0, 0);
    }

    /**
     * Only forwards the request; the outcome comes back later as WHAT_CREATE_SUC or
     * WHAT_CREATE_FAIL in handleMessage.
     */
    public void createFamily(String addressValue, double latitude, double longitude, String homeName, List<String> rooms) {
        mModel.createFamily(addressValue, latitude, longitude, homeName, rooms);
    }

    /**
     * Only forwards the request; the outcome comes back as WHAT_UPDATE_SUC or WHAT_UPDATE_FAIL,
     * and isUpdateRoom goes to the model unchanged.
     */
    public void updateFamily(long homeId, String addressValue, double latitude, double longitude, String homeName, List<String> rooms, boolean isUpdateRoom) {
        mModel.updateFamily(homeId, addressValue, latitude, longitude, homeName, rooms, isUpdateRoom);
    }


    /**
     * The bean travels as the familyBean extra, with request code 5.
     */
    public void gotoFamilySetting(FamilyBean bean) {
        Intent intent = new Intent(mContext, FamilySettingActivity.class);
        intent.putExtra("familyBean", bean);
        ActivityNavigator.startActivityForResult((Activity) mContext, intent, 5, 0, true);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are told apart by resultCode, not requestCode: 1002 appends a room and 10001
        // delivers a location. Other codes, or a null intent, are ignored.
        if (resultCode == 1002) {
            if (data != null) {
                String roomName = data.getStringExtra("addRoomName");
                // The new room is appended to the list the view itself holds and marked selected,
                // then that same list is passed to notifyDataChange. Adding the same name twice
                // gives two entries.
                List<RoomCheckBean> roomCheckBeans = view.getData();
                RoomCheckBean roomCheckBean = new RoomCheckBean();
                roomCheckBean.name = roomName;
                roomCheckBean.sel = true;
                roomCheckBeans.add(roomCheckBean);
                view.notifyDataChange(roomCheckBeans);
            }
        } else if (resultCode == 10001) {
            if (data != null) {
                // Missing lat or lng extras default to 0, so an intent without them yields the
                // location 0,0.
                double latitude = data.getDoubleExtra("lat", 0);
                double longtitude = data.getDoubleExtra("lng", 0);
                String address = data.getStringExtra("address");
                // A null or empty address becomes "" before it reaches the view.
                if (TextUtils.isEmpty(address)) {
                    address = "";
                }
                view.setLocation(address, latitude, longtitude);
            }
        }
    }
}
