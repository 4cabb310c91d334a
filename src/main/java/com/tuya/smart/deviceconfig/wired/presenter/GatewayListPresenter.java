/*
 * Hosts gateway config in a list screen: config swaps in a GatewayBindDeviceFragment for the
 * chosen gateway and records a business log entry. Outcome events from the bind presenter then
 * arrive through the SDK event bus and decide the next page: 40001 shows the success fragment,
 * 40002 a failure dialog, and 30003 clears the fragments. The presenter registers with the bus
 * when it is built, and onDestroy must run to unregister it.
 */
package com.tuya.smart.deviceconfig.wired.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.base.eventbus.event.DevConfigChangeFragmentEvent;
import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSwitchFragmentEventModel;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.base.model.DeviceStatusModel;
import com.tuya.smart.deviceconfig.base.model.interfaces.IDeviceStatusModel;
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;
import com.tuya.smart.deviceconfig.result.activity.ConfigHelpActivity;
import com.tuya.smart.deviceconfig.wired.fragment.GatewayBindDeviceFragment;
import com.tuya.smart.deviceconfig.wired.view.IGatewayConfigView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.HashMap;
import java.util.Map;

public class GatewayListPresenter extends BasePresenter implements DevConfigChangeFragmentEvent {
    private Context context;
    private IGatewayConfigView view;
    private IDeviceStatusModel deviceStatusModel;

    public GatewayListPresenter (Context context, IGatewayConfigView view) {
        super(context);
        this.context = context;
        this.view = view;
        // Read only when the failure dialog opens the help page, to get the AP and EZ help URLs.
        deviceStatusModel = getDevStatusModel(context);

        // Registration here pairs with the unregister in onDestroy.
        TuyaSdk.getEventBus().register(this);
    }

    public void config(HgwBean hgwBean) {
        GatewayBindDeviceFragment bindDeviceFragment = new GatewayBindDeviceFragment();
        Bundle bundle = new Bundle();
        // Only hgwBean is put in, so GatewayDevBindPresenter reads a null configId on this path.
        bundle.putParcelable("hgwBean", hgwBean);
        bindDeviceFragment.setArguments(bundle);
        view.showFragment(bindDeviceFragment);
        view.hidelistView();

        ConfigBusinessLogUpdate configBusinessLog = ConfigBusinessLogUpdate.getInstance();
        Map<String, Object> properties = new HashMap<>();
        properties.put("config_type", "gw");

        // If no update log has been started, one is started with the fixed key; otherwise the
        // config_type property is added to the running log.
        if (configBusinessLog.isUpdateStart()) {
            configBusinessLog.trackUpdateBusinessLog(properties);
        } else {
            configBusinessLog.startUpdateBusinessLog(properties, "4fe07b5de306e577c49baa22d9624e43");
        }
    }

    @Override
    public void onEventMainThread(DevConfigSwitchFragmentEventModel eventModel) {
        // Codes other than these three are ignored.
        if (eventModel.getSwitchStatus() == 40001) {
            showSuccessPage(eventModel.getBundle());
        } else if (eventModel.getSwitchStatus() == 40002) {
            showFailureDialog();
        } else if (eventModel.getSwitchStatus() == 30003) {
            view.clearFragments();
        }
    }

    public IDeviceStatusModel getDevStatusModel(Context context) {
        return new DeviceStatusModel(context, ConfigModeEnum.EZ);
    }

    private void showFailureDialog() {
        // The context is cast to Activity, so this presenter must be built with an Activity.
        // Confirm closes the screen and returns true, while cancel opens the help page and returns
        // false.
        FamilyDialogUtils.showCustomConfirmAndCancleDialog((Activity) context, "", "", LayoutInflater.from(context).inflate(R.layout.config_failure_icon_layout, null), context.getString(R.string.ty_ez_help), context.getString(R.string.ty_ez_status_failed_know), new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                view.finishActivity();
                return true;
            }

            @Override
            public boolean onCancel(Object data) {
                openHelpPage(deviceStatusModel.getData().getApHelpUrl(), deviceStatusModel.getData().getEzHelpUrl());
                return false;
            }
        });
        // The result is recorded as 2 as soon as the dialog is shown, whichever button is pressed
        // later; showSuccessPage records 1.
        ConfigBusinessLogUpdate.getInstance().setConfigResult(2);
    }

    private void openHelpPage(String apHelpUrl, String ezHelpUrl) {
        Intent intent = new Intent(context, ConfigHelpActivity.class);
        intent.putExtra("Login", false);
        intent.putExtra("Refresh", true);
        intent.putExtra("Toolbar", true);
        intent.putExtra("AP_HELP_URL", apHelpUrl);
        intent.putExtra("EZ_HELP_URL", ezHelpUrl);
        intent.putExtra("Title", context.getString(R.string.ty_ez_help));
        // A stored FAQ URL, when present, is added as the Uri extra; otherwise the help page gets
        // only the two help URLs.
        String url = PreferencesUtil.getString("common_config_faq");
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("Uri", url);
        }


        context.startActivity(intent);
    }

    private void showSuccessPage(Bundle bundle) {
        /*
         * Switch the fragment to BindDeviceSuccessFragment when config device successfully.
         */
        BindDeviceSuccessFragment successFragment = new BindDeviceSuccessFragment();
        // The event's bundle is passed straight to the success fragment as its arguments.
        successFragment.setArguments(bundle);
        view.showFragment(successFragment);

        ConfigBusinessLogUpdate.getInstance().setConfigResult(1);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the event bus after the base teardown, so later events are no longer
        // delivered here.
        TuyaSdk.getEventBus().unregister(this);
    }
}
