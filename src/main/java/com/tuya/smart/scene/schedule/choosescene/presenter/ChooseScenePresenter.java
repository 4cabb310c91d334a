/*
 * Connects the choose-scene view to ChooseSceneModel. getSceneList delegates to the model, which
 * posts its results to the presenter's mHandler. handleMessage then passes the room list from a
 * success message on to the view.
 */
package com.tuya.smart.scene.schedule.choosescene.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.schedule.choosescene.activity.IChooseSceneView;
import com.tuya.smart.scene.schedule.choosescene.model.ChooseSceneModel;
import com.tuya.smart.scene.schedule.choosescene.model.IChooseSceneModel;

import java.util.List;

public class ChooseScenePresenter extends BasePresenter {
    /**
     * Shared with the model, which posts under these codes, so the two values must stay distinct.
     */
    public static final int MSG_GET_SCENE_LIST_SUCCESS = 0x10;
    public static final int MSG_GET_SCENE_LIST_FAILED = 0x11;
    private IChooseSceneView view;
    private IChooseSceneModel model;

    public ChooseScenePresenter(Context context, IChooseSceneView view) {
        super(context);
        this.view = view;
        // The model receives mHandler, so its result messages come back to this presenter's
        // handleMessage.
        model = new ChooseSceneModel(context, mHandler);
    }

    public void getSceneList() {
        model.getSceneList();
    }

    @Override
    public boolean handleMessage(Message msg) {
        Result result = (Result) msg.obj;
        switch (msg.what) {
            case MSG_GET_SCENE_LIST_SUCCESS:
                // result.obj holds the room list the model posted, passed on as a raw List.
                view.updateSceneList((List) result.obj);
                break;
        }
        // Every message, handled or not, is then passed on to the base handler.
        return super.handleMessage(msg);
    }

}
