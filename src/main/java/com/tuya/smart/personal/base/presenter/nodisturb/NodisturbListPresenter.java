/*
 * Drives the do-not-disturb list screen. It reads and toggles the global switch, loads the alarm
 * list, removes entries and opens the setting screen for adding or editing. Every model call
 * replies through this presenter's handler. A successful removal, or an OK result from the setting
 * screen, calls refreshList so the list is reloaded from the model rather than patched locally.
 */
package com.tuya.smart.personal.base.presenter.nodisturb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.activity.nodisturb.NoDisturbSettingActivity;
import com.tuya.smart.personal.base.bean.nodisturb.DeviceAlarmNotDisturbVO;
import com.tuya.smart.personal.base.model.nodisturb.INoDisturbModel;
import com.tuya.smart.personal.base.model.nodisturb.NodisturbModel;
import com.tuya.smart.personal.base.view.INoDisturbView;

import java.util.ArrayList;

import unnamed.ActivityNavigator;

public class NodisturbListPresenter extends BasePresenter {

    /**
     * Request codes for the setting screen; both lead to the same refresh in onActivityResult.
     */
    public static final int ADD_NODISTURB_OK = 1001;

    public static final int EDIT_NODISTURB_OK = 1002;

    public final static String EXTRA_DEVICE_ALARM_NODISTURB = "extra_device_alarm_nodisturb";

    public final static String EXTRA_DEVICE_ALARM_NODISTURB_EDIT = "extra_device_alarm_nodisturb_edit";

    private INoDisturbModel model;

    private Context context;

    private INoDisturbView view;

    public NodisturbListPresenter(Context context, INoDisturbView view) {
        this.context = context;
        this.view = view;
        // The model is created here with mHandler, so it is non-null after construction even
        // though two methods below still check it.
        initModel(this.context, mHandler);
    }

    public void changeNoDisturbStatus(boolean checked) {
        if (model != null) {
            model.nodisturbSetting(checked);
        }
    }

    public void getNoDisturbStatus() {
        if (model != null) {
            model.getNoDisturbStatus();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {


            // The status result carries a Boolean in its obj, which is passed straight to the
            // view.
            case NodisturbModel.WHAT_GET_NODISTURB_STATUS_OK:
                Result result = (Result) msg.obj;
                Boolean status = (Boolean) result.getObj();
                view.changeNoDisturbStatus(status);
                break;

            case NodisturbModel.WHAT_GET_NODISTURB_LIST_OK:
                Result data = (Result) msg.obj;
                ArrayList list = (ArrayList) data.getObj();
                view.refreshNoDisturbList(list);
                break;

            case NodisturbModel.WHAT_REMOVE_NODISTURB_OK:
                // After a removal the whole list is fetched again instead of the item being
                // dropped locally.
                refreshList();
                break;

        }
        return super.handleMessage(msg);
    }

    private void initModel(Context context, SafeHandler handler) {
        model = new NodisturbModel(context, handler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
    }

    public void refreshList() {
        model.getNodisturbList();
    }

    public void removeNodisturb(long devAlarmId) {
        model.removeNodisturb(devAlarmId);
    }

    /**
     * isEdit tells the setting screen whether the passed entry is being edited. Adding and editing
     * both use EDIT_NODISTURB_OK, so either path refreshes the list.
     */
    public void gotoEditSetting(Context context, boolean isEdit, DeviceAlarmNotDisturbVO nodisturbSettingInfo) {
        Intent intent = new Intent(context, NoDisturbSettingActivity.class);
        intent.putExtra(EXTRA_DEVICE_ALARM_NODISTURB, nodisturbSettingInfo);
        intent.putExtra(EXTRA_DEVICE_ALARM_NODISTURB_EDIT, isEdit);
        ActivityNavigator.startActivityForResult((Activity) context, intent, EDIT_NODISTURB_OK, 3, false);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK leave the list as it is.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case ADD_NODISTURB_OK:
                refreshList();
                break;
            case EDIT_NODISTURB_OK:
                refreshList();
                break;
        }
    }
}
