/*
 * Drives the screen that creates or edits a do-not-disturb alarm. It opens a repeat-period picker
 * and a device picker for a result, passes their answers to the view, and forwards saves to the
 * model. The model is built with this presenter's handler, so its outcomes come back as messages
 * through handleMessage. On success handleMessage tells the view; on failure it hides loading and
 * shows the error text. The context is cast to Activity whenever a screen is opened, so it must be
 * one, and onDestroy releases the model together with the base presenter.
 */
package com.tuya.smart.personal.base.presenter.nodisturb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.activity.nodisturb.NoDisturbTimerOptionActivity;
import com.tuya.smart.personal.base.activity.nodisturb.NodisturbDeviceActivity;
import com.tuya.smart.personal.base.model.nodisturb.INoDisturbModel;
import com.tuya.smart.personal.base.model.nodisturb.NodisturbModel;
import com.tuya.smart.personal.base.view.INoDisturbSettingView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.Set;

import unnamed.ActivityNavigator;

public class NoDisturbSettingPresenter extends BasePresenter {

    /**
     * Request code for the repeat-period picker; onActivityResult matches it to route the reply to
     * setRepeateTime.
     */
    public final static int CHOOSE_DAY_OK = 1001;

    /**
     * Request code for the device picker; onActivityResult matches it to route the reply to
     * setSelectedDevice.
     */
    public final static int SELECTED_DEVICE_OK = 1002;

    public final static String EXTRA_TYPE_EFFECTIVE_PERIOD = "extra_type_effective_period";

    /**
     * Intent key under which the current period or the current device ids are handed to the picker
     * screens; EXTRA_ITEM_VALUE holds the same string.
     */
    public final static String EXTRA_SELECTED_DEVICE = "extra_choose_day_mode";

    public final static String EXTRA_ITEM_VALUE = "extra_choose_day_mode";

    private Context context;

    private INoDisturbModel model;

    private INoDisturbSettingView view;

    public NoDisturbSettingPresenter(Context context, INoDisturbSettingView view) {
        this.context = context;
        this.view = view;
        // The model gets mHandler from BasePresenter, which is how its add and update replies
        // reach handleMessage below.
        model = new NodisturbModel(context, mHandler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
    }


    public void gotoSetRepeatPeriod(String periodItem) {
        Intent intent = new Intent(context, NoDisturbTimerOptionActivity.class);
        intent.putExtra(EXTRA_SELECTED_DEVICE, periodItem);
        // The reply is matched in onActivityResult by CHOOSE_DAY_OK.
        ActivityNavigator.startActivityForResult((Activity) context, intent, CHOOSE_DAY_OK, 0, false);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Add and update successes both end in saveAlarmSuccess; the view gets no hint of
            // which one happened.
            case NodisturbModel.WHAT_ADD_NODISTURB_ALARM_OK:
                view.saveAlarmSuccess();
                break;
            case NodisturbModel.WHAT_UPDATE_NODISTURB_OK:
                view.saveAlarmSuccess();
                break;
            case NodisturbModel.WHAT_ADD_NODISTURB_ALARM_FAIL:
                // Failure path: loading is hidden first, then msg.obj is read as a Result and its
                // error text is shown with an empty title; the confirm listener does nothing.
                view.showLoading(false);
                Result addAlarmBean = (Result) msg.obj;
                FamilyDialogUtils.showConfirmAndCancelDialog(context, "", addAlarmBean.error, new FamilyDialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirmClick() {

                    }
                });
                break;
            case NodisturbModel.WHAT_UPDATE_NODISTURB_FAIL:
                view.showLoading(false);
                Result editAlarmBean = (Result) msg.obj;
                FamilyDialogUtils.showConfirmAndCancelDialog(context, "", editAlarmBean.error, new FamilyDialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirmClick() {

                    }
                });
                break;

        }
        // The base handler still runs for every message, including the ones handled above.
        return super.handleMessage(msg);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker is ignored, so data is only read when the result is RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CHOOSE_DAY_OK:
                // The period picker's answer is read under "extra_choose_day", a key that is not
                // one of this class's constants.
                String select = data.getStringExtra("extra_choose_day");
                view.setRepeateTime(select);
                break;
            case SELECTED_DEVICE_OK:
                // The device picker returns a Set of ids under NodisturbDevicePresenter's key,
                // which its onBackPressed fills in.
                Set<String> selectedId = (Set<String>) data.getSerializableExtra(NodisturbDevicePresenter.EXTRA_SELECTEC_DEVICE);
                view.setSelectedDevice(selectedId);
                break;
        }


    }

    public void gotoSelectDevice(String[] selectedDeviceIds) {
        Intent intent = new Intent(context, NodisturbDeviceActivity.class);
        // The current ids go out as a String array, but they come back as a Set.
        intent.putExtra(EXTRA_SELECTED_DEVICE, selectedDeviceIds);
        ActivityNavigator.startActivityForResult((Activity) context, intent, SELECTED_DEVICE_OK, 0, false);
    }

    /**
     * The outcome arrives later as WHAT_ADD_NODISTURB_ALARM_OK or WHAT_ADD_NODISTURB_ALARM_FAIL.
     */
    public void saveNodisturbAlarm(String selectDeviceId, String noDisturbType, String period, String dataTime) {
        model.noDisturbAddAlarm(selectDeviceId, noDisturbType, period, dataTime);
    }

    /**
     * Same as a save but keyed by an existing devAlarmId; the outcome arrives as
     * WHAT_UPDATE_NODISTURB_OK or WHAT_UPDATE_NODISTURB_FAIL.
     */
    public void editNodisturbAlarm(long devAlarmId, String selectDeviceId, String noDisturbType, String period, String dataTime) {
        model.editNodisturbAlarm(devAlarmId, selectDeviceId, noDisturbType, period, dataTime);
    }
}
