/*
 * View side of the data-point control flow. It creates one DpControlPresenter bound to itself,
 * forwards onResume, onPause and onDestroy to it, and shows a bottom tab dialog of control pages.
 * The dialog's edit callbacks go back into that same presenter. Cancelling the dialog tears down
 * the device that was passed in.
 */
package com.tuya.smart.homepage.view.base.view;

import android.content.Context;

import com.tuya.smart.homepage.presenter.DpControlPresenter;
import com.tuya.smart.homepage.view.IDpControlView;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.uispecs.component.dialog.CustomDialog;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;
import java.util.Map;

public class NormalDpControlView implements IDpControlView {

    private Context context;
    private DpControlPresenter presenter;

    public NormalDpControlView(Context context) {
        this.context = context;
        presenter = new DpControlPresenter(context, this);
    }

    @Override
    public void onResume() {
        // presenter is set in the constructor and never cleared in this class, so these null
        // checks only guard against a subclass changing that.
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        if (presenter != null) {
            presenter.onPause();
        }
    }


    @Override
    public CustomDialog showBottomSheetDpDialog(List<ContentViewPagerBean> dpViewList,final ITuyaDevice tuyaDevice) {
        // A null or empty page list shows nothing and returns null, so callers must null-check the
        // returned dialog.
        if (dpViewList == null || dpViewList.isEmpty()) {
            return null;
        }
        return FamilyDialogUtils.showBottomTabDialog(context, dpViewList, new FamilyDialogUtils.ConfirmReturnListener() {
            @Override
            public void onCancel(Map<Integer, Object> selectedObject) {
                // On cancel the device listener is unregistered and the device destroyed, so the
                // ITuyaDevice passed in must not be used again after that.
                if(tuyaDevice != null){
                    tuyaDevice.unRegisterDevListener();
                    tuyaDevice.onDestroy();
                }
            }

            @Override
            public void onChange(int type, Object obj) {
                // Change, stop and start-count events all pass the same type and value to the
                // presenter, so it sees every intermediate value and not just the final one.
                presenter.setCurrentDp(type, obj);
            }

            @Override
            public void onStop(int type, Object obj) {
                presenter.setCurrentDp(type, obj);
            }

            @Override
            public void onStartCount(int type, Object obj) {
                presenter.setCurrentDp(type, obj);

            }
        });
    }

    @Override
    public void showToast(int msg) {
        ToastUtil.showToast(context, msg);
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
