/*
 * Shows the doorbell ring-sound choices as a list and forwards the user's picks to the model. The
 * model is created with the base presenter's handler and registered through setmModel, and its
 * list data is shown right away. A message with a string id in msg.obj selects the matching
 * ring-sound mode, and another hides loading and redraws the list. Checkbox toggles from onChecked
 * show loading and go to the model as CHECK operations. onDestroy releases the model before the
 * base class.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingSoundsMode;
import com.tuya.smart.ipc.panelmore.model.CameraSelectBellSoundModel;
import com.tuya.smart.ipc.panelmore.model.ICameraSelectBellSoundModel;

public class CameraSelectBellRingSoundPresenter extends BasePanelMorePresenter {

    private IBaseListView listView;
    private ICameraSelectBellSoundModel bellSoundModel;

    public CameraSelectBellRingSoundPresenter(Context context, IBaseListView selectBellSoundView, String devId) {
        super(context);
        this.listView = selectBellSoundView;
        bellSoundModel = new CameraSelectBellSoundModel(context, mHandler, devId);
        setmModel(bellSoundModel);
        listView.updateSettingList(bellSoundModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 10002: // setting list loaded
                listView.hideLoading();
                listView.updateSettingList(bellSoundModel.getListShowData());
                break;
            case 10005: // ring sound selected
                applyRingSound(msg);
                break;
        }
        // Every message, including unlisted codes, also reaches the base presenter.
        return super.handleMessage(msg);
    }

    private void applyRingSound(Message msg)
    {
        String id = (String)msg.obj;
        // Searches the enum values in order and sends only the first mode whose dp value equals
        // the id. An id that matches no mode is ignored.
        for (DoorBellRingSoundsMode mode : DoorBellRingSoundsMode.values()) {
            if (mode.getDpValue().equals(id)) {
                // No loading indicator is shown for this call, unlike in onChecked.
                bellSoundModel.choiceRingSongs(mode);
                break;
            }
        }
    }

    public void onChecked(String id,boolean isChecked){
        listView.showLoading();
        bellSoundModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK,isChecked);
    }

    @Override
    public void onDestroy() {
        ((BaseModel)bellSoundModel).onDestroy();
        super.onDestroy();
    }

}
