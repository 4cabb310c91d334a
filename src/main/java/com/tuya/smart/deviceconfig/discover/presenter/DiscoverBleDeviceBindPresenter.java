/*
 * Runs the BLE pairing of one scanned device into the current home and routes the outcome.
 * startConfig starts pairing with this object as the listener. onSuccess records the device with
 * BindDeviceManager and moves to the success page after a short delay. onFail sends an
 * already-bound device to that same page with an error entry and shows a failure dialog for
 * anything else, from which the user either closes the activity or opens a help page whose address
 * is fetched first. stopConfig cancels pairing for the device and closes the activity.
 */
package com.tuya.smart.deviceconfig.discover.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tuya.smart.android.ble.api.ConfigErrorBean;
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener;
import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.deviceconfig.discover.activity.DeviceBaseBindSuccessActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.base.activity.BrowserActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;

public class DiscoverBleDeviceBindPresenter extends BindDevicePresenter implements ITuyaBleConfigListener {

    /**
     * Id of the scanned device, used both to start and to stop BLE pairing so both calls target
     * the same device.
     */
    private String deviceId;

    public DiscoverBleDeviceBindPresenter(Activity activity, Fragment fragment, IBindDeviceView view, String deviceId) {
        super(activity, fragment, view);
        this.deviceId = deviceId;
    }


    @Override
    public void startConfig() {
        super.startConfig();
        // Pairing is tied to whichever home the family service reports as current at this moment.
        AbsFamilyService service = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        long homeId = service.getCurrentHomeId();
        // Results come back through onSuccess and onFail on this object.
        TuyaHomeSdk.getBleManager().startBleConfig(homeId, deviceId, null, this);
        view.showDeviceFindTip(deviceId);
    }

    @Override
    public void onSuccess(DeviceBean deviceBean) {
        BindDeviceManager.getInstance().configDevSuccess(deviceBean);
        view.showBindDeviceSuccessTip();
        view.showSuccessView();
        // Posting to the main looper lets the success tip and view show for 500 ms before the
        // success page opens, whatever thread delivered the callback.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                goToSuccessPage();
            }
        }, 500);
    }

    @Override
    public void onFail(String code, String msg, Object handle) {
        ConfigErrorBean errorBean;
        // handle is untyped, so any other object or null falls through to the generic failure
        // dialog.
        if (handle instanceof ConfigErrorBean) {
            errorBean = (ConfigErrorBean) handle;
        } else {
            errorBean = null;
        }
        // a device already bound elsewhere is reported on the result page instead of the failure dialog
        if (errorBean != null
                && TextUtils.equals(errorBean.errorCode, "DEVICE_ALREADY_BIND")) {
            ConfigErrorRespBean respBean = new ConfigErrorRespBean();
            respBean.setErrorCode(errorBean.errorCode);
            respBean.setErrorMsg(errorBean.errorMsg);
            respBean.setIconUrl(errorBean.iconUrl);
            respBean.setId(errorBean.devId);
            respBean.setName(errorBean.name);
            List<ConfigErrorRespBean> errorList = new ArrayList<>();
            errorList.add(respBean);
            // The list is stored before navigating, so it is already set when the success page
            // opens.
            BindDeviceManager.getInstance().setErrorList(errorList);
            goToSuccessPage();
        } else {
            configFail();
        }
    }

    private void goToSuccessPage() {
        Intent intent = new Intent(activity, DeviceBaseBindSuccessActivity.class);
        ActivityNavigator.startActivity(activity, intent, ActivityNavigator.ANIM_DEFAULT, true);
    }

    public void configFail() {
        // The confirm button ends the flow by finishing the activity, while the cancel button,
        // labelled with the help string, opens the FAQ page and returns false rather than true.
        FamilyDialogUtils.showConfirmAndCancelDialog(activity, activity.getString(R.string.bluetooth_on_failure),
                activity.getString(R.string.bluetooth_on_failure_ex), activity.getString(R.string.ty_ez_status_failed_know),
                activity.getString(R.string.ty_ez_help), false, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        activity.finish();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        openFaqPage();
                        return false;
                    }
                });
    }

    private void openFaqPage() {
        // The full-page loading view covers the domain lookup and is hidden on both success and
        // error before anything else is shown.
        ProgressUtils.showLoadingViewFullPage(activity);
        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey("faq", "mesh4", new IQurryDomainCallback() {
            @Override
            public void onSuccess(String url) {
                ProgressUtils.hideLoadingViewFullPage();
                openHelpBrowser(url);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                ProgressUtils.hideLoadingViewFullPage();
                ToastUtil.showToast(activity, errorMsg);
            }
        });
    }

    private void openHelpBrowser(String url) {
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("Login", false);
        intent.putExtra("Refresh", true);
        intent.putExtra("Toolbar", true);
        intent.putExtra("Title", activity.getString(R.string.ty_ez_help));
        // Opens the looked-up URL in the browser activity, titled with the help string.
        intent.putExtra("Uri", url);
        activity.startActivity(intent);
    }

    @Override
    public void stopConfig() {
        TuyaHomeSdk.getBleManager().stopBleConfig(deviceId);
        // finish is skipped when the activity is already on its way out, so it is not requested
        // twice.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    public void onConfigStopped() {

    }

    @Override
    public void onConfigFailure(String s, String s1) {

    }
}
