/*
 * Drives the add-place screen using the same AddFamilyModel as the home screen. It forwards create
 * and update requests and turns the model's handler messages into IAddPlaceView callbacks. The
 * constructor also asks the model for the room list, but handleMessage has no case for the
 * room-list codes, so those messages reach only the base handler. Screens are launched by casting
 * the context to Activity, and onActivityResult acts only on location results.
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
import com.tuya.smart.family.model.IAddFamilyModel;
import com.tuya.smart.family.model.impl.AddFamilyModel;
import com.tuya.smart.family.utils.TemplateActivityUtils;
import com.tuya.smart.family.view.IAddPlaceView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityNavigator;

public class AddPlacePresenter extends BasePresenter {

    private Context mContext;

    private IAddFamilyModel mModel;

    private IAddPlaceView view;


    /**
     * isLaunchForComplete is only logged, under the tag AddFamilyPresenter.
     */
    public AddPlacePresenter(Context context, IAddPlaceView addPlaceView, boolean isLaunchForComplete) {
        mContext = context;
        mModel = new AddFamilyModel(context, mHandler);
        mModel.getRoomList();
        this.view = addPlaceView;
        L.d("AddFamilyPresenter", "LaunchForComplete " + isLaunchForComplete);
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Success cases cast result.obj to FamilyBean; failure cases hand error and errorCode to
        // the view. Any other code, including room-list results, goes only to the base handler.
        switch (msg.what) {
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
        return super.handleMessage(msg);
    }


    /**
     * Builds the template name-screen parameters: room-name label, empty starting value, type
     * add_other_room. No branch of this class's onActivityResult reads a room-name result.
     */
    public void addRoom() {
        Map<String, String> pathParams = new HashMap<>();
        pathParams.put("update_name", mContext.getString(R.string.room_name));
        pathParams.put("update_value", "");
        pathParams.put("type", "add_other_room");

        TemplateActivityUtils.gotoActivityForResult(UpdateNameActivity.class, (Activity) mContext, mContext.getString(R.string.add_room), "family_update_name.mist", "", pathParams, false, true, 0, 0);
    }

    /**
     * The result returns asynchronously as WHAT_CREATE_SUC or WHAT_CREATE_FAIL.
     */
    public void createFamily(String addressValue, double latitude, double longitude, String homeName, List<String> rooms) {
        mModel.createFamily(addressValue, latitude, longitude, homeName, rooms);
    }

    /**
     * The result returns as WHAT_UPDATE_SUC or WHAT_UPDATE_FAIL; isUpdateRoom is passed straight
     * to the model.
     */
    public void updateFamily(long homeId, String addressValue, double latitude, double longitude, String homeName, List<String> rooms, boolean isUpdateRoom) {
        mModel.updateFamily(homeId, addressValue, latitude, longitude, homeName, rooms, isUpdateRoom);
    }


    /**
     * Request code 5; the bean travels as the familyBean extra.
     */
    public void gotoFamilySetting(FamilyBean bean) {
        Intent intent = new Intent(mContext, FamilySettingActivity.class);
        intent.putExtra("familyBean", bean);
        ActivityNavigator.startActivityForResult((Activity) mContext, intent, 5, 0, true);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 10001 with a non-null intent is handled, and requestCode is not
        // checked.
        if (resultCode == 10001) {
            if (data != null) {
                // lat and lng default to 0 when absent, and a null or empty address becomes "".
                double latitude = data.getDoubleExtra("lat", 0);
                double longtitude = data.getDoubleExtra("lng", 0);
                String address = data.getStringExtra("address");
                if (TextUtils.isEmpty(address)) {
                    address = "";
                }
                view.setLocation(address, latitude, longtitude);
            }
        }
    }
}
