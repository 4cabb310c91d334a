/*
 * Presenter for renaming and deleting an area. It forwards each request to
 * AreaEditNameAndDelModel, which posts the outcome to mHandler. handleMessage then maps each code
 * to a view call. Both failures go to view.error, and each success has its own callback.
 */
package com.tuya.smart.light.manage.mvp.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.light.manage.mvp.model.AreaEditNameAndDelModel;
import com.tuya.smart.light.manage.mvp.model.IAreaEditNameAndDelModel;
import com.tuya.smart.light.manage.mvp.IAreaEditNameAndDelView;

public class AreaEditNameAndDelPresenter extends BasePresenter {

    private IAreaEditNameAndDelView view;
    private IAreaEditNameAndDelModel model ;

    public AreaEditNameAndDelPresenter(Context context, IAreaEditNameAndDelView iAreaEditNameAndDelView) {
        super(context);
        view=iAreaEditNameAndDelView;
        model=new AreaEditNameAndDelModel(context,mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            // Only the failure cases read msg.obj, because the model posts successes with a null
            // payload.
            case AreaEditNameAndDelModel.WHAT_UPDATE_ROOM_FAIL:
                Result result = (Result) msg.obj;
                view.error(result.error);
                break;
            case AreaEditNameAndDelModel.WHAT_UPDATE_ROOM_SUCCESS:
                // No payload is read here; the view learns only that the rename went through and
                // must already know the new name.
                view.changeNameSuccess();
                break;
            case AreaEditNameAndDelModel.WHAT_DELETE_ROOM_SUCCESS:
                view.deleteRoomSuccess();
                break;
            case AreaEditNameAndDelModel.WHAT_DELETE_ROOM_FAIL:
                Result deleteFailResult = (Result) msg.obj;
                view.error(deleteFailResult.error);
                break;
            default:
                break;
        }

        // Messages are passed to the base handler after the view is notified.
        return super.handleMessage(msg);
    }

    /**
     * homeId must be the home that owns areaId, because the model removes the room through that
     * home.
     */
    public void deleteRoom(long homeId,long areaId){
        model.deleteRoom(homeId,areaId);
    }

    public void editRoomName(long areaId,String newName){
        model.editName(areaId,newName);
    }
}
