/*
 * Runs the SDK activator for sub-devices of the gateway whose id comes from the fragment
 * arguments. It forwards the activator callbacks to the BindDevicePresenter hooks and to
 * page-switch events handled by DeviceGWSubConfigPresenter. The needsUpdateEvent flag makes sure
 * the success page is switched to only once, and later successes send an update event instead.
 * stopConfig sets isBinding, which silences all later activator callbacks.
 */
package com.tuya.smart.deviceconfig.sub.presenter;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

public class GatewaySubDevBindPresenter extends BindDevicePresenter {

    /**
     * Step names that onStep compares against.
     */
    public static final String DEVICE_BIND = "device_bind_success";
    public static final String DEVICE_FIND = "device_find";
    private String devId;
    private ITuyaActivator activator;

    public GatewaySubDevBindPresenter(Activity activity, Fragment fragment,IBindDeviceView view) {
        super(activity,fragment,view);
        // Throws NullPointerException if the fragment has no arguments, so the fragment must be
        // created with a "devid" argument.
        devId = fragment.getArguments().getString("devid");
    }

    @Override
    public void startConfig() {
        super.startConfig();
        TuyaGwSubDevActivatorBuilder builder =
                new TuyaGwSubDevActivatorBuilder()
                        .setDevId(devId)
                        .setTimeOut(120L)
                        .setListener(new ITuyaSmartActivatorListener() {
                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                // Once stopConfig has set isBinding, each callback returns early,
                                // so results arriving after a stop are dropped.
                                if(isBinding){
                                    return;
                                }
                                BindDeviceManager.getInstance().configDevError(errorCode,errorMsg);
                                onConfigFailure(errorCode,errorMsg);
                            }

                            @Override
                            public void onActiveSuccess(DeviceBean devResp) {
                                if(isBinding){
                                    return;
                                }
                                BindDeviceManager.getInstance().configDevSuccess(devResp);
                                onConfigSuccess(devResp.getDevId());
                            }

                            @Override
                            public void onStep(String step, Object data) {
                                if(isBinding){
                                    return;
                                }
                                switch (step){
                                    case DEVICE_BIND:
                                        // The data type depends on the step: a DeviceBean for
                                        // DEVICE_BIND and a String for DEVICE_FIND. Other step
                                        // names are ignored.
                                        DeviceBean deviceBean= (DeviceBean) data;
                                        onBindSuccess(deviceBean.getDevId());
                                        break;
                                    case DEVICE_FIND:
                                        onDeviceFound((String)data);
                                        break;
                                }
                            }
                        });
        // The activator is kept so that stopConfig, onConfigFailure and onDestroy can stop or
        // release it.
        activator = TuyaHomeSdk.getActivatorInstance().newTuyaGwActivator().newSubDevActivator(builder);
        activator.start();
    }

    @Override
    public void onConfigSuccess(String devId) {
        super.onConfigSuccess(devId);
        // The first success switches to the success page, and then the flag is set. If two devices
        // activate in one session, the second one causes no page switch here.
        if(!needsUpdateEvent){
            TuyaConfigEventSender.sendDevConfigChangePage(DeviceGWSubConfigPresenter.SWITCH_TO_GW_CHILD_ADD_SUCCESS);
        }
        needsUpdateEvent=true;
    }

    @Override
    public void onConfigFailure(String code, String msg) {
        super.onConfigFailure(code,msg);
        // Code "1007" follows the success path. If the success page is already shown, it sends a
        // success-update event, otherwise it switches to that page and sets the flag. Any other
        // code stops the activator and switches to the failure dialog.
        if("1007".equals(code)){
            if(needsUpdateEvent){
                TuyaConfigEventSender.sendDevConfigSuccessUpdate();
            }else {
                TuyaConfigEventSender.sendDevConfigChangePage(DeviceGWSubConfigPresenter.SWITCH_TO_GW_CHILD_ADD_SUCCESS);
                needsUpdateEvent=true;
            }
        }else {
            if (null!=activator){
                activator.stop();
            }
            TuyaConfigEventSender.sendDevConfigChangePage(DeviceGWSubConfigPresenter.SWITCH_TO_GW_CHILD_FAILTURE);
        }

    }

    @Override
    public void stopConfig() {
        // isBinding is set before stopping, so callbacks fired during the stop are ignored.
        isBinding=true;
        if (null!=activator){
            activator.stop();
        }
    }

    @Override
    public void onDestroy() {
        if (null!=activator){
            // The activator is released before the parent tears down its own state.
            activator.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigStopped() {
        // DeviceGWSubConfigPresenter handles this code by finishing the activity and cancelling
        // the configuration.
        TuyaConfigEventSender.sendDevConfigChangePage(DeviceGWSubConfigPresenter.SWITCH_TO_GW_CHILD_CONFIG_PAGE);
    }
}
