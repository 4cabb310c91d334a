/*
 * Creates an AreaEditNameAndDelModel with the base mHandler and turns its result codes into
 * IAreaEditNameAndDelView callbacks. deleteRoom and editRoomName only start the matching model
 * request.
 */
package com.tuya.smart.light.manage.mvp;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;

public class AreaEditNameAndDelPresenter extends BasePresenter {

    private IAreaEditNameAndDelView view;

    private IAreaEditNameAndDelModel model;

    public AreaEditNameAndDelPresenter(Context context, IAreaEditNameAndDelView view) {
        super(context);
        this.view = view;

        this.model = new AreaEditNameAndDelModel(context, mHandler);

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            // The success cases do not read msg.obj, which the model leaves null.
            case AreaEditNameAndDelModel.WHAT_UPDATE_ROOM_SUCCESS:
                view.changeNameSuccess();
                break;
            case AreaEditNameAndDelModel.WHAT_DELETE_ROOM_SUCCESS:
                view.deleteRoomSuccess();
                break;
            // Each failure code carries a Result whose error text is shown through view.error.
            case AreaEditNameAndDelModel.WHAT_DELETE_ROOM_FAIL:
                Result result = (Result) msg.obj;
                view.error(result.error);
                break;
            case AreaEditNameAndDelModel.WHAT_UPDATE_ROOM_FAIL:
                Result updateFailResult = (Result) msg.obj;
                view.error(updateFailResult.error);
                break;
        }
        return super.handleMessage(msg);
    }

    public void deleteRoom(long homeId, long roomId) {
        model.deleteRoom(homeId, roomId);
    }

    public void editRoomName(long roomId, String editName) {
        model.editName(roomId, editName);
    }
}
