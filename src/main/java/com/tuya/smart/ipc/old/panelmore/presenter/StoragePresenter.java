/*
 * Connects a storage-card settings screen to StorageCardModel. User actions show a loading state
 * and go to the model, which answers through the shared mHandler, and handleMessage turns each
 * reply code into list refreshes, toasts or dialogs. Formatting runs as a polling loop: a
 * non-cancellable ProgressView is opened, message 1025 asks the model for the percentage, and
 * reply 2062 updates the bar and schedules 1025 again each second until the work ends, after which
 * 1026 reloads storage data. The progressView field is shared by formatSDcard, the 2059 reply and
 * onFormatProgress, and is null whenever no format dialog is open.
 */
package com.tuya.smart.ipc.old.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.devicecontrol.bean.CameraSDInfoBean;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.model.IStorageCardModel;
import com.tuya.smart.ipc.old.panelmore.model.StorageCardModel;
import com.tuya.smart.ipc.old.panelmore.view.IBaseListView;
import com.tuya.smart.ipc.old.panelmore.view.IStorageCardView;
import com.tuya.smart.uispecs.component.ProgressView;
import com.tuya.smart.utils.ToastUtil;

public class StoragePresenter extends BasePresenter {

    private IStorageCardModel model;

    private IStorageCardView view;

    private Context context;

    /**
     * Holds the open format dialog, or null; a percentage reply that arrives while it is null is
     * dropped and schedules no further poll.
     */
    private ProgressView progressView;

    public StoragePresenter(final Context context, IBaseListView view, String devId) {
        super(context);
        this.context = context;
        // The cast means callers must pass an IStorageCardView; any other IBaseListView fails here
        // with a ClassCastException.
        this.view = (IStorageCardView) view;
        // The model posts its results to mHandler, so its answers come back through handleMessage.
        model = new StorageCardModel(context, mHandler, devId);
        // Fills the list right away from the model's current data, before any reply arrives.
        this.view.updateSettingList(model.getListShowData());
    }

    /**
     * Each user action shows loading, and the matching hideLoading is called from the reply
     * handling in handleMessage.
     */
    public void onClick(String id) {
        view.showLoading();
        model.onOperateClick(id);
    }

    public void onSwitch(String id, boolean isChecked) {
        view.showLoading();
        model.onOperateSwitch(id, isChecked);
    }

    public void onChecked(String id, boolean checked) {
        view.showLoading();
        model.onOperateCheck(id, checked);
    }

    private void onFormatProgress(Message msg) {
        // An arg1 of 0 marks a good percentage reply; any other value repeats the query after two
        // seconds instead of one.
        if (msg.arg1 == 0) {
            int result = Integer.parseInt(String.valueOf(msg.obj));
            if (progressView != null) {
                // Only values from 0 to 100 are drawn, animated over 150 ms.
                if (!(result < 0 || result > 100))
                    progressView.showProgress(result, 150L);
                // Example: 40 draws 40 % and polls again in one second; 100, or any value outside
                // 0 to 99, shows the success toast, closes the dialog and reloads storage one
                // second later.
                if (result >= 0 && result < 100) {
                    // keep polling the format percentage
                    mHandler.sendEmptyMessageDelayed(1025, 1000L);
                } else {
                    ToastUtil.shortToast(context, R.string.pps_format_succeed);
                    progressView.onDestroy();
                    progressView = null;
                    // reload the storage info after formatting
                    mHandler.sendEmptyMessageDelayed(1026, 1000L);
                }
            }
        } else {
            mHandler.sendEmptyMessageDelayed(1025, 2000L);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 111:
                view.hideLoading();
                ToastUtil.shortToast(context, R.string.success);
                // The list is redrawn after both success and failure, so the view shows the
                // model's state either way.
                view.updateSettingList(model.getListShowData());
                break;
            case 112:
                view.hideLoading();
                ToastUtil.shortToast(context, R.string.fail);
                view.updateSettingList(model.getListShowData());
                break;
            case 113:
            case 115:
                view.hideLoading();
                ToastUtil.shortToast(context, R.string.success);
                break;
            case 114:
            case 116:
                view.hideLoading();
                ToastUtil.shortToast(context, R.string.fail);
                break;
            case 2064:
                view.hideLoading();
                view.confirmSDCardFormatDialog();
                break;
            case 2063:
                view.hideLoading();
                // An arg1 of 1 carries an error text in obj; otherwise percentage polling starts.
                if (msg.arg1 == 1) {
                    ToastUtil.shortToast(context, (String) msg.obj);
                } else {
                    mHandler.sendEmptyMessageDelayed(1025, 1000L);
                }
                break;
            case 2059:
                // Any existing dialog is torn down first, so a repeated 2059 never leaves two
                // progress dialogs open.
                if (progressView != null) {
                    progressView.onDestroy();
                    progressView = null;
                }
                if (msg.arg1 == 1) {
                    ToastUtil.shortToast(context, (String) msg.obj);
                } else {
                    progressView = new ProgressView(context);
                    progressView.setDialogCannotCancel();
                    progressView.showTip(context.getString(R.string.pps_formate_sd));
                    progressView.showDialog();
                    mHandler.sendEmptyMessageDelayed(1025, 1000L);
                }
                break;
            case 2060:
                handleSDInfo(msg);
                break;
            case 2061:
                handleSDStatus(msg);
                break;
            case 1025:
                model.requestSDFormatPercent();
                break;
            case 1026:
                model.requestSDStorage();
                break;
            case 1678:
                view.updateSettingList(model.getListShowData());
                break;
            case 1679:
                ToastUtil.shortToast(context, R.string.success);
                view.hideLoading();
                break;
            case 1680:
                view.hideLoading();
                ToastUtil.shortToast(context, R.string.fail);
                break;
            case 2062:
                onFormatProgress(msg);
                break;
            case 117:
                view.showSDCardNoneDialog();
                break;
            default:
                break;
        }
        // Every message, handled here or not, is also passed to the base presenter.
        return super.handleMessage(msg);
    }

    public void requestIsExistSDcard(){
        view.showLoading();
        model.isExistSDCard();
    }

    public void requestSDStorage(){
        model.requestSDStorage();
    }

    public void formatSDcard(){
        // The dialog is created before the format request, so percentage replies find progressView
        // non-null.
        progressView = new ProgressView(context);
        progressView.setDialogCannotCancel();
        progressView.showTip(context.getString(R.string.pps_formate_sd));
        progressView.showDialog();
        model.formatSDCard();
    }

    private void handleSDStatus(Message msg) {
        view.hideLoading();
        switch (msg.arg1) {
            case 0:
                L.d("StoragePresenter huohuo", msg.obj+" ------------------------------------");
                // A missing status value is treated the same as a timeout.
                if (msg.obj == null) {
                    view.showTimeOutDialog();
                    return;
                }
                // Codes 2, 3, 4 and 5 each open their own dialog; any other value closes the
                // no-card dialog.
                int sdCode = (Integer) msg.obj;
                if (sdCode == 2) {
                    view.showSDCardErrorDialog();
                } else if (sdCode == 3) {
                    view.showSDCardMerroylessDialog();
                } else if (sdCode == 4) {
                    view.showSDCardFormat();
                }else if (sdCode == 5) {
                    view.showSDCardNoneDialog();
                }  else {
                    //good status will dismiss the NoneDialog
                    view.dismissSDCardNoneDialog();
                }
                break;
            case 1:
                view.showTimeOutDialog();
                break;
            default:
                break;
        }
    }

    private void handleSDInfo(Message msg) {
        CameraSDInfoBean bean = (CameraSDInfoBean) msg.obj;
        // Comparing from the literal keeps a null total-space string out of this branch; exactly
        // "0" goes through message 117 to the no-card dialog.
        if("0".equals(bean.getTotalSpace())){
            mHandler.sendEmptyMessage(117);
        }else {
            view.updateSettingList(model.getListShowData());
            view.showRecycleView();
        }
    }

    /**
     * Releases the model; the cast needs the model object to also be a BaseModel.
     */
    @Override
    public void onDestroy() {
        ((BaseModel)model).onDestroy();
    }
}
