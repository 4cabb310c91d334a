/*
 * Gives a display-adjust screen its brightness, contrast and sharpness values and their ranges,
 * each passed straight from the model. Each setter shows loading before asking the model to write
 * the value. Messages 17001, 17002 and 17003 hide loading again, and any other code goes only to
 * the base handler.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.ipc.panelmore.model.CameraDisplayAdjustModel;
import com.tuya.smart.ipc.panelmore.model.ICameraDisplayAdjustModel;
import com.tuya.smart.ipc.panelmore.view.ICameraLoadView;

public class CameraDisplayAdjustPresenter extends BasePanelMorePresenter {

    private ICameraDisplayAdjustModel model;
    private ICameraLoadView view;

    public CameraDisplayAdjustPresenter(Context context, String id, ICameraLoadView view) {
        super(context);
        // The model receives the inherited mHandler, and the view is stored after the model is
        // built.
        model = new CameraDisplayAdjustModel(context, id, mHandler);
        this.view = view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The three codes share one branch, so whichever value was written, its reply hides
        // loading.
        switch (msg.what) {
            case 17001:
            case 17002:
            case 17003:
                view.hideLoading();
                break;
        }

        return super.handleMessage(msg);
    }

    public int getDisplayBrightProgress() {
        return model.getDisplayBrightProgress();
    }

    /**
     * The range array is returned from the model unchanged, and its layout is set there.
     */
    public int[] getDisplayBrightProgressRange() {
        return model.getDisplayBrightProgressRange();
    }

    /**
     * Loading is hidden only by one of the three codes above; if none arrives, the indicator stays
     * up.
     */
    public void setDisplayBrightProgress(int value) {
        view.showLoading();
        model.setDisplayAdjustBrightProgress(value);
    }

    public int getDisplayContrastProgress() {
        return model.getDisplayContrastProgress();
    }

    public void setDisplayAdjustContrastProgress(int value) {
        view.showLoading();
        model.setDisplayAdjustContrastProgress(value);
    }

    public int getDisplaySharpnessProgress() {
        return model.getDisplaySharpnessProgress();
    }

    public void setDisplayAdjustSharpnessProgress(int value) {
        view.showLoading();
        model.setDisplayAdjustSharpnessProgress(value);
    }

    public int[] getDisplayContrastProgressRange() {
        return model.getDisplayContrastProgressRange();
    }

    public int[] getDisplaySharpnessProgressRange() {
        return model.getDisplaySharpnessProgressRange();
    }

}
