/*
 * Connects the cover-background screen to CoverSettingModel. getImages asks the model for the
 * default backgrounds. The model replies through mHandler, and handleMessage unpacks the Result
 * into either a list of background strings for the view or an error for getBgFail.
 */
package com.tuya.smart.scene.edit.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.edit.model.CoverSettingModel;
import com.tuya.smart.scene.edit.model.ICoverSettingModel;
import com.tuya.smart.scene.edit.view.ICoverSettingView;

import java.util.List;

public class CoverSettingPresenter extends BasePresenter {

    private ICoverSettingModel coverSettingModel;
    private ICoverSettingView coverSettingView;

    public CoverSettingPresenter(Context context, ICoverSettingView iCoverSettingView) {
        // The model gets this presenter's mHandler, so its replies arrive in handleMessage.
        this.coverSettingModel = new CoverSettingModel(context, mHandler);
        this.coverSettingView = iCoverSettingView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // default backgrounds loaded
            case CoverSettingModel.WHAT_GET_DEFAULT_BG_SUC:
                // The cast assumes the model stored a List<String> in the Result.
                List<String> bgList = (List<String>) ((Result) msg.obj).getObj();
                coverSettingView.updateData(bgList);
                break;
            // loading default backgrounds failed
            case CoverSettingModel.WHAT_GET_DEFAULT_BG_FAIL:
                Result result = (Result) msg.obj;
                coverSettingView.getBgFail(result.error);
                break;
            default:
                break;
        }
        // Every message, handled or not, is still passed to BasePresenter.
        return super.handleMessage(msg);
    }

    public void getImages() {
        coverSettingModel.getDefaultBg();
    }
}
