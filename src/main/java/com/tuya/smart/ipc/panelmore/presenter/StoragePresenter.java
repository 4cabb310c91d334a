/*
 * Drives the storage-card settings screen. User actions show a loading state and are passed to the
 * model, and the model's results come back as handler messages. handleMessage turns those messages
 * into toasts, list refreshes, dialogs or page launches. The model is built with this presenter's
 * mHandler, which also carries the presenter's own delayed messages. Formatting runs as a polling
 * loop on that handler: 1025 asks the model for the percentage, and each 2062 reply redraws the
 * progress dialog and either schedules the next 1025 or closes the dialog. progressView holds that
 * dialog between messages.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.bean.CameraSDInfoBean;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.activity.CameraRecordModeActivity;
import com.tuya.smart.ipc.panelmore.model.IStorageCardModel;
import com.tuya.smart.ipc.panelmore.model.StorageCardModel;
import com.tuya.smart.ipc.panelmore.utils.PanelMoreUtils;
import com.tuya.smart.ipc.panelmore.view.IStorageCardView;
import com.tuya.smart.panel.alarm.activity.NewDpAlarmActivity;
import com.tuya.smart.uispecs.component.ProgressView;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.bean.AlarmDpBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;

public class StoragePresenter extends BasePanelMorePresenter {
    private Context context;
    private IStorageCardView view;
    private IStorageCardModel model;
    /**
     * Null while no format dialog is open. formatSDcard and a 2059 with arg1 other than 1 set it,
     * and the final-percentage branches of 2062 clear it.
     */
    private ProgressView progressView;

    /**
     * The view is cast to IStorageCardView, so the caller must pass an implementation of it. The
     * model gets this presenter's mHandler so its replies reach handleMessage, and the list is
     * drawn once from the model's current data before any reply arrives.
     */
    public StoragePresenter(Context context, IBaseListView view, String devId) {
        super(context);
        this.context = context;
        this.view = (IStorageCardView) view;
        model = new StorageCardModel(context, mHandler, devId);
        setmModel(model);
        this.view.updateSettingList(model.getListShowData());
    }

    /**
     * Shows the loading state, then passes the tapped item's style key to the model. The result
     * comes back as one of the handler messages below, where the loading state is hidden again;
     * onSwitch and onChecked follow the same pattern.
     */
    public void onClick(String defaultStyle) {
        view.showLoading();
        model.onOperateClick(defaultStyle);
    }

    public void onSwitch(String defaultStyle, boolean isSwitchOn) {
        view.showLoading();
        model.onOperateSwitch(defaultStyle, isSwitchOn);
    }

    public void onChecked(String defaultStyle, boolean checked) {
        view.showLoading();
        model.onOperateCheck(defaultStyle, checked);
    }

    /**
     * Every message, handled here or not, is also passed to the parent handler, and its return
     * value is returned.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // 111 and 112 both refresh the list from the model after the toast, so the list shows
            // the model's data whether the operation passed or failed. 113 to 116 only toast.
            case 111:
                view.hideLoading();
                ToastUtil.shortToast(context, R.string.success);
                view.updateSettingList(model.getListShowData());
                break;
            case 112:
                view.hideLoading();
                ToastUtil.shortToast(context, R.string.fail);
                view.updateSettingList(model.getListShowData());
                break;
            case 113:
                view.hideLoading();
                ToastUtil.shortToast(context, R.string.success);
                break;
            case 114:
                view.hideLoading();
                ToastUtil.shortToast(context, R.string.fail);
                break;
            case 115:
                view.hideLoading();
                ToastUtil.shortToast(context, R.string.success);
                break;
            case 116:
                view.hideLoading();
                ToastUtil.shortToast(context, R.string.fail);
                break;
            case 118:
                view.hideLoading();
                view.gotoActivity(CameraRecordModeActivity.gotoCameraRecordModeActivity(model.getDevId(), context));
                break;
            case 119:
                // open the alarm page for the SD card record switch dp
                view.hideLoading();
                // Wraps the record switch as one two-choice alarm dp whose selected value is 1
                // when the model reports the switch on and 0 otherwise.
                AlarmDpBean alarmDpBean = PanelMoreUtils.alarmParam("150", context.getResources().getString(R.string
                        .ipc_sdcard_record_switch), context.getResources().getString(R.string.open), context
                        .getResources().getString(R.string.close), model.isSDCardRecordSwitch() ? 1 : 0);
                List<AlarmDpBean> storageBean = new ArrayList<>();
                storageBean.add(alarmDpBean);

                // The dp list travels as a JSON array string, and the device id is sent both as
                // the gateway id and as the device id.
                String dpJson = JSONArray.toJSONString(storageBean);
                Intent intent = new Intent(context, NewDpAlarmActivity.class);
                intent.putExtra("extra_gwid", model.getDevId());
                intent.putExtra("extra_devid", model.getDevId());
                intent.putExtra("extra_dp", dpJson);
                intent.putExtra("extra_task_name", "sdCard");
                intent.putExtra("extra_repeat_mode", 0);
                intent.putExtra("extra_title_background_color", 0);
                // The cast requires context to be an Activity here.
                ActivityNavigator.startActivity((Activity) context, intent, 0, false);
                break;
            case 2064:
                view.hideLoading();
                view.confirmSDCardFormatDialog();
                break;
            case 2063:
                view.hideLoading();
                // With arg1 1 the message object is shown as a toast string. Any other value
                // starts polling after 1 s without opening a dialog, so the 2062 replies draw only
                // if a dialog is already open.
                if (msg.arg1 == 1) {
                    ToastUtil.shortToast(context, (String) msg.obj);
                } else {
                    mHandler.sendEmptyMessageDelayed(1025, 1000);
                }
                break;
            case 2059:
                // format started: show the progress dialog and begin polling
                if (msg.arg1 == 1) {
                    ToastUtil.shortToast(context, (String) msg.obj);
                } else {
                    progressView = new ProgressView(context);
                    progressView.setDialogCannotCancel();
                    progressView.showTip(context.getString(R.string.pps_formate_sd));
                    progressView.showDialog();
                    mHandler.sendEmptyMessageDelayed(1025, 1000);
                }
                break;
            // Each tick asks the model once. Whether another tick is scheduled is decided in the
            // 2062 branch.
            case 1025:
                model.requestSDFormatPercent();
                break;
            case 2062:
                // format progress result
                if (msg.arg1 == 0) {
                    // The value is converted through its string form, so a non-numeric object
                    // throws NumberFormatException.
                    int percent = Integer.parseInt(String.valueOf(msg.obj));
                    // With no open dialog the reply is dropped and no further poll is scheduled.
                    if (progressView != null) {
                        // 0..100 is drawn. Anything outside 0..99 ends polling: 40 draws 40 and
                        // polls again in 1 s; 100 draws 100 and stops; -1 draws nothing and stops
                        // with the failure toast.
                        if (percent >= 0 && percent <= 100) {
                            progressView.showProgress(percent, 150);
                        }
                        if (percent >= 0 && percent < 100) {
                            mHandler.sendEmptyMessageDelayed(1025, 1000);
                        } else if (percent >= 100) {
                            ToastUtil.shortToast(context, R.string.pps_format_succeed);
                            progressView.onDestroy();
                            progressView = null;
                            // After a completed format, the storage figures are requested again 1
                            // s later through 1026.
                            mHandler.sendEmptyMessageDelayed(1026,
                                    1000);
                        } else {
                            ToastUtil.shortToast(context, R.string.fail);
                            progressView.onDestroy();
                            progressView = null;
                        }
                    }
                } else {
                    // A non-zero arg1 retries the poll after 2 s instead of 1 s, and the dialog
                    // stays open.
                    mHandler.sendEmptyMessageDelayed(1025, 2000);
                }
                break;
            case 1026:
                model.requestSDStorage();
                break;
            case 2060:
                checkSDCardSpace(msg);
                break;
            case 1203:
                view.updateSettingList(model.getListShowData());
                break;
            case 2061:
                handleSDCardStatus(msg);
                break;
            case 1679:
                ToastUtil.shortToast(context, R.string.success);
                view.hideLoading();
                break;
            case 1680:
                view.hideLoading();
                ToastUtil.shortToast(context, R.string.fail);
                break;
            // Posted by checkSDCardSpace when the card reports no total space.
            case 117:
                view.showSDCardNoneDialog();
                break;
        }
        return super.handleMessage(msg);
    }

    public void requestIsExistSDcard() {
        view.showLoading();
        model.isExistSDCard();
    }

    public void requestSDStorage() {
        model.requestSDStorage();
    }

    /**
     * The dialog opens before the format request is sent, so it is already showing when replies
     * arrive. The user cannot cancel it, and only the final-percentage branches of 2062 close it.
     */
    public void formatSDcard() {
        progressView = new ProgressView(context);
        progressView.setDialogCannotCancel();
        progressView.showTip(context.getString(R.string.pps_formate_sd));
        progressView.showDialog();
        model.formatSDCard();
    }

    /**
     * arg1 0 carries a status code in obj, and arg1 1 shows the time-out dialog; any other arg1
     * only hides the loading state. With arg1 0, a null obj also shows the time-out dialog, and
     * codes 2 to 5 each open their own dialog. Any other code, for example 1, dismisses the
     * no-card dialog.
     */
    private void handleSDCardStatus(Message msg) {
        view.hideLoading();
        switch (msg.arg1) {
            case 0:
                L.d("StoragePresenter dev", msg.obj + " ------------------------------------");
                if (msg.obj == null) {
                    view.showTimeOutDialog();
                    return;
                }

                // obj must be an Integer here, or the cast throws.
                int value = (int) msg.obj;
                if (value == 2) {
                    view.showSDCardErrorDialog();
                } else if (value == 3) {
                    view.showSDCardMerroylessDialog();
                } else if (value == 4) {
                    view.showSDCardFormat();
                } else if (value == 5) {
                    view.showSDCardNoneDialog();
                } else {
                    view.dismissSDCardNoneDialog();
                }
                break;
            case 1:
                view.showTimeOutDialog();
                break;
        }
    }

    /**
     * obj must be a CameraSDInfoBean and is not null-checked. A total space equal to the string
     * "0" reposts 117 so the no-card dialog opens. Any other value, including null, refreshes the
     * list and shows it.
     */
    private void checkSDCardSpace(Message msg) {
        CameraSDInfoBean cameraSDInfoBean = (CameraSDInfoBean) msg.obj;
        if ("0".equals(cameraSDInfoBean.getTotalSpace())) {
            mHandler.sendEmptyMessage(117);
        } else {
            // 更新
            view.updateSettingList(model.getListShowData());
            view.showRecycleView();
        }
    }

    /**
     * The model is cast to BaseModel to be released, so the IStorageCardModel in use must extend
     * BaseModel. The presenter's own cleanup runs first through super.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ((BaseModel) model).onDestroy();
    }
}
