/*
 * Manages a family's rooms: loading and saving the room list, deleting a room, and opening the
 * add-room and room-settings screens. Requests go to a RoomManageModel built on this presenter's
 * handler, and handleMessage maps its result codes to view callbacks such as updateData, saveSuc
 * or getDevTypeData. From construction until onDestroy it also listens on the SDK event bus, and
 * when a UI update of type 10001 arrives it reloads the rooms of the home given at construction.
 */
package com.tuya.smart.family.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.R;
import com.tuya.smart.family.activity.RoomSettingActivity;
import com.tuya.smart.family.activity.UpdateNameActivity;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.model.IRoomManageModel;
import com.tuya.smart.family.model.impl.RoomManageModel;
import com.tuya.smart.family.utils.TemplateActivityUtils;
import com.tuya.smart.family.view.IRoomManageView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.event.UIUpdateEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityNavigator;
import unnamed.UIUpdateEventModel;

public class RoomManagePresenter extends BasePresenter implements UIUpdateEvent{

    private Context context;
    private IRoomManageModel model;
    private IRoomManageView view;

    /**
     * Set at construction and read only by the event-driven reload; getRoomList and saveRoomList
     * take their own home id.
     */
    private long homeId;

    public RoomManagePresenter(Context context, IRoomManageView view, long homeId){
        this.context = context;
        this.model = new RoomManageModel(context,mHandler);
        this.view = view;
        this.homeId = homeId;
        //监听设备列表更新
        TuyaSdk.getEventBus().register(this);
    }

    public void getRoomList(long homeId){
        model.getRooms(homeId);
    }

    public void saveRoomList(long homeId, List<TRoomBean> roomBeans){
        model.saveRooms(homeId,roomBeans);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case RoomManageModel.WHAT_ROOM_LIST:
                // The list is passed to the view as the model produced it, so an empty list
                // reaches updateData unchanged.
                List<TRoomBean> tRoomBeans = (List<TRoomBean>) ((Result) msg.obj).obj;
                view.updateData(tRoomBeans);
                break;
            case RoomManageModel.WHAT_SAVE_SUC:
                view.saveSuc();
                break;
            case RoomManageModel.WHAT_ROOM_LIST_FAIL:
                Result roomListFailResult = (Result) msg.obj;
                view.getRoomListFail(roomListFailResult.error, roomListFailResult.errorCode);
                break;
            case RoomManageModel.WHAT_SAVE_FAIL:
                Result saveFailResult = (Result) msg.obj;
                view.saveFail(saveFailResult.error, saveFailResult.errorCode);
                break;
            case RoomManageModel.WHAT_DELETE_SUC:
                view.deleteRoomSuc();
                break;
            case RoomManageModel.WHAT_DELETE_FAIL:
                Result deleteFailResult = (Result) msg.obj;
                view.deleteRoomFail(deleteFailResult.error, deleteFailResult.errorCode);
                break;
            case RoomManageModel.WHAT_DEVICES:
                // Device data for the rooms arrives under its own code and goes to getDevTypeData,
                // apart from the room list.
                List<DeviceInRoomBean> deviceInRoomBeans = (List<DeviceInRoomBean>) ((Result) msg.obj)
                        .obj;
                view.getDevTypeData( deviceInRoomBeans);
                break;
        }
        return super.handleMessage(msg);

    }

    /**
     * 添加房间
     */
    public void addRoom(FamilyBean familyBean) {
        // An empty update_value and the type tag add_room set this apart from the rename flow in
        // FamilySettingPresenter, which passes the current name and update_family_name.
        Map map = new HashMap();

        map.put("update_name",context.getString(R.string.room_name));
        map.put("update_value","");
        map.put("type","add_room");
        map.put("familybean",familyBean);
        TemplateActivityUtils.gotoActivityForResult(UpdateNameActivity.class,(Activity) context,
                context.getString(R.string.add_room),"family_update_name.mist","",
                map,false,true,0,3);
    }

    /**
     * The device list is an ArrayList so that putExtra can store it as a Serializable, which means
     * its elements must be serializable too.
     */
    public void gotoRoomSetting(TRoomBean tRoomBean,FamilyBean familyBean,ArrayList<DeviceInRoomBean> deviceList){

        Intent intent = new Intent(context, RoomSettingActivity.class);
        intent.putExtra("roomBean", tRoomBean);
        intent.putExtra("homeId",familyBean.getHomeId());
        intent.putExtra("allDevices",deviceList);
        ActivityNavigator.startActivityForResult((Activity)context,intent, 0, 3,false);

    }

    public void deleteRoom(long homeId,TRoomBean roomBean){
        model.deleteRoom(homeId,roomBean);
    }

    @Override
    public void onEventMainThread(UIUpdateEventModel event) {

        // Only events of type 10001 cause a reload; other types are ignored.
        if(event.getType() == 10001){
            //刷新列表
            model.getRooms(homeId);
        }
    }


    public FamilyBean getDefaultFamilyBean(){
        return model.getDefaultFamilyBean();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the reload on UI update events; if onDestroy is never called,
        // the presenter stays on the bus.
        TuyaSdk.getEventBus().unregister(this);
    }
}
