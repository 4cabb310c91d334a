/*
 * Drives the flow for adding a device under a gateway. setDevId stores the gateway id, and
 * startConfig pushes a GWChildBindDeviceFragment holding that id and records a business log entry.
 * GatewaySubDevBindPresenter later sends page-switch events with codes 2001 to 2003, which this
 * class turns into finishing the activity, showing the success fragment or showing a failure
 * dialog. getDevStatusModel picks the status model from the current third-level category's first
 * link mode.
 */
package com.tuya.smart.deviceconfig.sub.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.base.bean.CategoryLevelThirdBean;
import com.tuya.smart.deviceconfig.base.bean.LinkModeBean;
import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSwitchFragmentEventModel;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.base.model.DeviceStatusModel;
import com.tuya.smart.deviceconfig.base.model.interfaces.IDeviceStatusModel;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;
import com.tuya.smart.deviceconfig.sub.fragment.GWChildBindDeviceFragment;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceGWSubConfigPresenter extends DeviceConfigPresenter {

    /**
     * Switch codes carried by DevConfigSwitchFragmentEventModel. GatewaySubDevBindPresenter sends
     * them and onEventMainThread handles them.
     */
    public static final int SWITCH_TO_GW_CHILD_CONFIG_PAGE = 2001;
    public static final int SWITCH_TO_GW_CHILD_ADD_SUCCESS = 2002;
    public static final int SWITCH_TO_GW_CHILD_FAILTURE = 2003;

    /**
     * Gateway id. It must be set through setDevId before startConfig, otherwise a null id is put
     * into the bind fragment's arguments.
     */
    private String devId;

    public DeviceGWSubConfigPresenter(Context context, IDeviceConfigView view) {
        super(context, view);
    }

    @Override
    public IDeviceStatusModel getDevStatusModel(Context context) {
        // Returns null when there is no category, when it has no link modes, or when the first
        // link mode is neither ZIGSUB nor SUB433. Only the first mode is checked, so a list of
        // [SUB433, ZIGSUB] yields a SUB433 model.
        CategoryLevelThirdBean categoryLevelThirdBean = ConfigConstant.getLevelThirdBean();
        if (null == categoryLevelThirdBean) {
            return null;
        }

        List<LinkModeBean> mLinkModes = categoryLevelThirdBean.getLinkModes();
        if (mLinkModes == null || mLinkModes.size() == 0) {
            return null;
        }
        int linkMode = mLinkModes.get(0).getLinkMode();
        if (linkMode == ConfigModeEnum.ZIGSUB.getType()) {
            return new DeviceStatusModel(context, ConfigModeEnum.ZIGSUB);
        } else if (linkMode == ConfigModeEnum.SUB433.getType()) {
            return new DeviceStatusModel(context, ConfigModeEnum.SUB433);
        }
        return null;
    }

    @Override
    public void startConfig() {
        startSubDevConfig(devId);
        // This uses the full-link log instance, which differs from the getInstance one used in
        // startSubDevConfig. It is only tracked when already started and is never started here.
        ConfigBusinessLogUpdate instance = ConfigBusinessLogUpdate.getInstanceUiFullLink();
        if (instance.isUpdateStart()) {
            Map<String, Object> params = new HashMap<>();
            params.put("config_type","gw_sub");
            instance.trackUpdateBusinessLog(params);
        }
    }

    @Override
    public void onEventMainThread(DevConfigSwitchFragmentEventModel eventModel) {
        // The parent handles the event first. Codes other than the three below are left to it
        // alone.
        super.onEventMainThread(eventModel);
        switch (eventModel.getSwitchStatus()) {
            case SWITCH_TO_GW_CHILD_CONFIG_PAGE:
                // The activity is finished first, and then the running configuration is cancelled.
                view.finishActivity();
                cancelConfig();
                break;
            case SWITCH_TO_GW_CHILD_ADD_SUCCESS:
                switchToSuccessPage();
                break;
            case SWITCH_TO_GW_CHILD_FAILTURE:
                showConfigFailureDialog();
                break;
        }
    }

    private void showConfigFailureDialog() {
        // The dialog inflates a failure icon layout with empty title and message. Confirm finishes
        // the activity and returns true. Cancel opens help with the AP and EZ help URLs only when
        // status data is loaded, and returns false.
        dialog = FamilyDialogUtils.showCustomConfirmAndCancleDialog((Activity) context,"","", LayoutInflater.from(context).inflate(R.layout.config_failure_icon_layout,null)
                ,context.getString(R.string.ty_ez_help),context.getString(R.string.ty_ez_status_failed_know),
                new BooleanConfirmAndCancelListener(){
                    @Override
                    public boolean onConfirm(Object o) {
                        view.finishActivity();
                        return true;
                    }
                    @Override
                    public boolean onCancel(Object o) {
                        if(statusModel!=null && statusModel.getData()!=null){
                            goForHelp(statusModel.getData().getApHelpUrl(),
                                    statusModel.getData().getEzHelpUrl());
                        }
                        return false;
                    }
                });
        // Records config result 2 on the shared business log each time the failure dialog is
        // shown.
        ConfigBusinessLogUpdate.getInstance().setConfigResult(2);
    }

    private void switchToSuccessPage() {
        showSuccessFragment(new BindDeviceSuccessFragment());
    }

    /**
     * The "devid" key must match the key GatewaySubDevBindPresenter reads from the fragment
     * arguments. The business log is continued if it has already started, otherwise it is started
     * with a fixed key string.
     */
    private void startSubDevConfig(String gwId){
        Bundle bundle = new Bundle();
        bundle.putString("devid", gwId);
        addBindFragment(bundle);
        ConfigBusinessLogUpdate instance = ConfigBusinessLogUpdate.getInstance();
        Map<String, Object> params = new HashMap<>();
        params.put("config_type","gw_sub");
        if (instance.isUpdateStart()) {
            instance.trackUpdateBusinessLog(params);
        }else {
            instance.startUpdateBusinessLog(params, "4fe07b5de306e577c49baa22d9624e43");
        }
    }

    private void addBindFragment(Bundle bundle){
        GWChildBindDeviceFragment fragment=new GWChildBindDeviceFragment();
        fragment.setArguments(bundle);
        view.addFragmentWithDefaultAnimation(fragment);
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
