/*
 * Runs Wi-Fi provisioning for the device given by devId through SingleBleServiceManager, acting as
 * its own config listener and reporting the outcome to the bind view and through EventSender.
 * startConfig runs the base presenter setup and then passes the inherited ssid, password and token
 * on. A success updates the view and sends a status-1 config event after a delay, and a failure
 * sends a status-2 event. Both stop paths stop the config for devId and finish the activity.
 */
package com.tuya.smart.bleconfig.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.tuya.smart.android.ble.api.ITuyaBleConfigListener;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bleconfig.action.SingleBleServiceManager;
import com.tuya.smart.bleconfig.event.EventSender;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import com.tuya.smart.R;

public class WifiBindDevicePresenter extends BindDevicePresenter implements ITuyaBleConfigListener {
    private String devId;
    public WifiBindDevicePresenter(Activity activity, Fragment uiFragment, IBindDeviceView view,String devId) {
        super(activity, uiFragment, view);
        this.devId = devId;
    }

    @Override
    public void startConfig() {
        super.startConfig();
        SingleBleServiceManager.startWifiConfig(devId, ssid, password, token, this);
        view.showDeviceFindTip(devId);
    }

    @Override
    public void onConfigStopped() {

    }

    @Override
    public void onConfigFailure(String s, String s1) {

    }

    @Override
    public void onSuccess(final DeviceBean bean) {
        L.i("WifiBindDevicePresenter", "onSuccess: bean = " + bean.getDevId() + ",uuid = " + bean.getUuid() + ", name = " + bean.getName());
        view.showBindDeviceSuccessTip();
        view.showSuccessView();
        // The event is posted 2500 ms later on the main looper, so the success view is already on
        // screen when it is sent; it carries the new device id, the original devId and the name,
        // with status 1 and empty code and message.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                EventSender.sendConfigProcess(bean.getDevId(),devId,bean.getName(),1,"", "",null);
            }
        },2500);
    }

    @Override
    public void onFail(String code,String msg,Object handle) {
        L.d("WifiBindDevicePresenter", "onFail() called with: code = [" + code + "], msg = [" + msg + "], handle = [" + handle + "]");
        // No DeviceBean exists on failure, so the new device id and name are sent empty and status
        // 2 carries the failure code and message.
        EventSender.sendConfigProcess("",devId,"",2,code,msg,null);
    }

    @Override
    public void confirmStopConfig() {
        // After a confirmed stop has set isCancelled, further calls return without opening the
        // dialog again.
        if (isCancelled) {
            return;
        }
        FamilyDialogUtils.showConfirmAndCancelDialog(activity,
                activity.getString(R.string.ty_simple_confirm_title),
                activity.getString(R.string.ty_add_stop),
                activity.getString(R.string.ty_confirm),
                activity.getString(R.string.cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                SingleBleServiceManager.stopConfig(devId);
                isCancelled = true;
                activity.finish();
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    @Override
    public void stopConfig() {
        // Unlike confirmStopConfig, this stops at once without asking and does not set
        // isCancelled.
        SingleBleServiceManager.stopConfig(devId);
        activity.finish();
    }
}
