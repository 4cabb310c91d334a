/*
 * Activates one gateway: startConfig fetches an activator token for the current home, then builds
 * and starts a gateway activator whose callbacks report back through this presenter. In
 * GatewayListActivity, results reach the screen as event codes sent through TuyaConfigEventSender;
 * in FreeScanDeviceBindActivity, they reach it through showConfigStatus on the fragment. The
 * isBinding flag, set by stopConfig, silences activator callbacks after a stop. The pageChanged
 * flag changes how later errors and confirmStopConfig behave.
 */
package com.tuya.smart.deviceconfig.wired.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.auto.activity.FreeScanDeviceBindActivity;
import com.tuya.smart.deviceconfig.auto.fragment.FreeScanGatewayBindFragment;
import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.deviceconfig.wired.activity.GatewayListActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.TuyaGwActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import unnamed.ActivityStackHelper;

public class GatewayDevBindPresenter extends BindDevicePresenter {
    private ITuyaActivator activator;
    private HgwBean hgwBean;
    private Context context;
    private String configId;
    private Bundle bundle;
    private Fragment fragment;
    /**
     * Set once the first 1007 error has sent GatewayListActivity to the success page; later 1007
     * errors then become success updates, and confirmStopConfig closes two activities.
     */
    private boolean pageChanged = false;

    public GatewayDevBindPresenter(Activity activity, Fragment fragment, IBindDeviceView view) {
        super(activity, fragment, view);
        this.fragment = fragment;
        // The fragment must have arguments holding an hgwBean. configId may be absent, since
        // GatewayListPresenter.config puts only hgwBean, and then null is passed on.
        this.hgwBean = (HgwBean) fragment.getArguments().getParcelable("hgwBean");
        this.configId = fragment.getArguments().getString("configId");
        this.context = activity.getApplicationContext();
        bundle = new Bundle();
    }

    @Override
    public void startConfig() {
        super.startConfig();
        AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        long homeId = familyService.getCurrentHomeId();
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(homeId, new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                // An empty token becomes a failure with a fixed code, and no activator is created.
                if (TextUtils.isEmpty(token)) {
                    onConfigFailure("data error", "token is error");
                    return;
                }
                TuyaGwActivatorBuilder builder = new TuyaGwActivatorBuilder()
                        .setContext(context)
                        .setToken(token)
                        .setHgwBean(hgwBean)
                        .setTimeOut(120L)
                        .setListener(new ITuyaSmartActivatorListener() {
                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                // Callbacks arriving after stopConfig has set isBinding are
                                // ignored, so a stopped bind cannot still report.
                                if (isBinding) return;
                                BindDeviceManager.getInstance().configDevError(errorCode, errorMsg);
                                onConfigFailure(errorCode, errorMsg);
                            }

                            @Override
                            public void onActiveSuccess(DeviceBean devResp) {
                                if (isBinding) return;
                                BindDeviceManager.getInstance().configDevSuccess(devResp);
                                onConfigSuccess(devResp.getDevId());
                            }

                            @Override
                            public void onStep(String step, Object data) {
                                if (isBinding) return;
                                // Only the device_find step is handled; its data is cast to
                                // String.
                                if ("device_find".equals(step)) {
                                    onDeviceFound((String) data);
                                }
                            }
                        });
                // Kept so stopConfig, onConfigFailure and onDestroy can stop or release it; it
                // stays null until the token arrives.
                activator = TuyaHomeSdk.getActivatorInstance().newGwActivator(builder);
                activator.start();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                onConfigFailure(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void onConfigFailure(String errorCode, String errorMsg) {
        super.onConfigFailure(errorCode, errorMsg);

        // Code 1007 leaves the activator running. In GatewayListActivity the first 1007 switches
        // to the success page through 40001, and later ones only send a success update. In
        // FreeScanDeviceBindActivity the fragment is shown success status.
        if ("1007".equals(errorCode)) {
            if (activity instanceof GatewayListActivity) {
                if (pageChanged) {
                    TuyaConfigEventSender.sendDevConfigSuccessUpdate();
                } else {
                    TuyaConfigEventSender.sendDevConfigChangePage(40001);
                    pageChanged = true;
                }

            } else if (activity instanceof FreeScanDeviceBindActivity) {
                if (fragment instanceof FreeScanGatewayBindFragment) {
                    bundle.putString("configId", configId);
                    ((FreeScanGatewayBindFragment) fragment).showConfigStatus(bundle, true);
                }
            }
        } else {
            // Any other error stops the activator before the failure is shown.
            if (activator != null) {
                activator.stop();
            }

            if (activity instanceof GatewayListActivity) {
                // GatewayListPresenter answers 40002 with its failure dialog.
                TuyaConfigEventSender.sendDevConfigChangePage(40002);
            } else if (activity instanceof FreeScanDeviceBindActivity) {
                // A fresh bundle holds only configId; the fragment is cast without a type check,
                // so in this activity it must be a FreeScanGatewayBindFragment.
                bundle = new Bundle();
                bundle.putString("configId", configId);
                (((FreeScanGatewayBindFragment) fragment)).showConfigStatus(bundle, false);
            }
        }
    }

    @Override
    public void stopConfig() {
        // Set before stopping so that activator callbacks still arriving are dropped.
        isBinding = true;
        if (activator != null) {
            activator.stop();
        }
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onConfigStopped() {
        // GatewayListPresenter answers 30003 by clearing its fragments.
        TuyaConfigEventSender.sendDevConfigChangePage(30003);
    }

    @Override
    public void onConfigSuccess(String devId) {
        super.onConfigSuccess(devId);
        if (activity instanceof GatewayListActivity) {
            // 40001 makes GatewayListPresenter show the success page; the devId is not carried by
            // this event.
            TuyaConfigEventSender.sendDevConfigChangePage(40001);
        } else if (activity instanceof FreeScanDeviceBindActivity) {
            if (fragment instanceof FreeScanGatewayBindFragment) {
                bundle.putString("configId", configId);
                (((FreeScanGatewayBindFragment) fragment)).showConfigStatus(bundle, true);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (activator != null) {
            // The activator is released before the base teardown runs.
            activator.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void confirmStopConfig() {
        super.confirmStopConfig();
        // If the bind was not cancelled and the success page was already shown, the last two
        // activities on the stack are finished.
        if (!isCancelled) {
            if (pageChanged) {
                ActivityStackHelper.finishLastActivities(2);
            }
        }
    }
}
