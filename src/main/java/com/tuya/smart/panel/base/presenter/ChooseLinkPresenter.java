/*
 * Presenter for the screen where devices are picked for linking to a device: it loads the
 * candidate devices, saves the chosen ones and closes the screen once saving succeeds. The model
 * is given mHandler, and its results come back as the four message codes handled in handleMessage.
 * A loading indicator opened by save stays up until a save success or failure message arrives. The
 * context must be an Activity, because a successful save finishes it.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.DevLinkBean;
import com.tuya.smart.panel.base.model.ChooseLinkModel;
import com.tuya.smart.panel.base.view.IDevLinkView;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

public class ChooseLinkPresenter extends BasePresenter {
    private Context context;
    private IDevLinkView view;
    private ChooseLinkModel model;

    public ChooseLinkPresenter(Context context, IDevLinkView view) {
        super(context);
        this.context = context;
        this.view = view;
        // The model reports every load and save outcome through mHandler, so the model is built
        // only after the base class has set that handler up.
        model = new ChooseLinkModel(context, mHandler);
    }

    public void getData(String devId) {
        model.getData(devId);
    }

    /**
     * Returns false only when the done action is chosen with an empty list, after showing a toast;
     * any other menu id returns true without saving. A non-empty list starts the save, and the
     * outcome comes back later in handleMessage.
     */
    public boolean save(int menuId, String devId, List<DevLinkBean> devLinkBeanList) {
        if (menuId == R.id.action_done) {
            if (devLinkBeanList.size() <= 0) {
                ToastUtil.shortToast(context, context.getString(R.string.group_add_no_devices_selected));
                return false;
            } else {
                ProgressUtil.showLoading(context, context.getString(R.string.save) + "...");
                model.save(devId, devLinkBeanList);
            }
        }
        return true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ChooseLinkModel.FAILURE_GET_LINK_DEV:
                ToastUtil.showToast(context, ((Result) msg.obj).getError());
                break;
            case ChooseLinkModel.SUCCESS_GET_LINK_DEV:
                view.updateData((List<DevLinkBean>) ((Result) msg.obj).getObj());
                break;
            case ChooseLinkModel.FAILURE_SAVE_LINK:
                ProgressUtil.hideLoading();
                ToastUtil.showToast(context, ((Result) msg.obj).getError());
                break;
            case ChooseLinkModel.SUCCESS_SAVE_LINK:
                ProgressUtil.hideLoading();
                // Only a successful save closes the screen; on failure the user stays on the
                // screen with their selection and sees the error.
                finishWithResult(true);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void finishWithResult(boolean isUpdate) {
        // Reuses the Intent that launched the activity as the result data, so its extras are
        // returned along with the added isUpdate flag.
        Activity activity = (Activity) context;
        Intent data = activity.getIntent();
        data.putExtra("isUpdate", isUpdate);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
    }
}
