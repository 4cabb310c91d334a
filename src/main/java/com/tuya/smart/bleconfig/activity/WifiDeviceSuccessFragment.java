/*
 * Success screen after BLE configuration that lists the configured device and at most one failed
 * device, then returns the outcome to its activity. onCreate copies ids and error details from the
 * arguments. The overridden presenter's updateDevList builds both lists from those fields.
 * finishAndBackActivity closes earlier screens through DeviceEventSender and sends a control-panel
 * event when the presenter has a usable device. It then sets RESULT_OK with the ids.
 */
package com.tuya.smart.bleconfig.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.deviceconfig.base.bean.DevConfigFacadeBean;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceSuccessPresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceEventSender;

public class WifiDeviceSuccessFragment extends BindDeviceSuccessFragment {

    private String deviceId;
    private String deviceName;
    private String uuid;
    private String errorCode;
    private String errorDevId;
    private String errorMsg;
    private String errorIconUrl;
    private String errorName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Empty-string defaults make a missing key look like an empty value to the later
            // TextUtils.isEmpty checks. With no arguments at all, the fields stay null, which
            // isEmpty also treats as empty.
            deviceId = bundle.getString("key_deviceId","");
            deviceName = bundle.getString("key_deviceName","");
            uuid = bundle.getString("key_uuid","");
            errorCode = bundle.getString("key_error_code","");
            errorDevId = bundle.getString("key_error_devId","");
            errorMsg = bundle.getString("key_error_msg","");
            errorIconUrl = bundle.getString("key_error_iconUrl","");
            errorName = bundle.getString("key_error_name","");
        }
    }

    @Override
    public BindDeviceSuccessPresenter getPresenter(final Context context, final IBindDeviceSuccessView view) {
        return new BindDeviceSuccessPresenter(context,view){
            @Override
            public void updateDevList() {
                ConfigErrorRespBean obj = new ConfigErrorRespBean();
                obj.setErrorCode("");
                List<DeviceBean> beanList = new ArrayList<>();
                // The device comes from the SDK's cached data. If the id is empty or not in the
                // cache, the device list stays empty.
                if (!TextUtils.isEmpty(deviceId)) {
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
                    if (deviceBean != null) {
                        beanList.add(deviceBean);
                    }
                }
                List<ConfigErrorRespBean> errorBeanList = new ArrayList<>();
                // An error entry is added only when an error code was passed. For example, an
                // absent key_error_code gives an empty error list.
                if (!TextUtils.isEmpty(errorCode)) {
                    ConfigErrorRespBean re = new ConfigErrorRespBean();
                    re.setErrorCode(errorCode);
                    re.setId(errorDevId);
                    re.setIconUrl(errorIconUrl);
                    re.setErrorMsg(errorMsg);
                    re.setName(errorName);
                    errorBeanList.add(re);
                }
                refreshDevList(beanList, errorBeanList);
            }
        };
    }


    public void finishAndBackActivity() {
        DevConfigFacadeBean devConfigFacadeBean = presenter.getDevConfigFacadeBeanCanUse();

        // closeBeforeActivity runs in both branches. The control-panel event is sent only when the
        // presenter has a usable device, and it carries that device's id.
        if (devConfigFacadeBean != null) {
            DeviceEventSender.closeBeforeActivity();
            DeviceEventSender.sendDevControlPanelOpenedEvent(devConfigFacadeBean.getDevId());
        }else {
            DeviceEventSender.closeBeforeActivity();
        }

        Intent intent = new Intent();
        intent.putExtra("key_uuid", uuid);
        intent.putExtra("key_deviceName", deviceName);
        intent.putExtra("key_deviceId", deviceId);
        intent.putExtra("key_msg", "config success");
        // getActivity returns null once the fragment is detached. In that case no result is set,
        // but finishActivity still runs.
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, intent);
        }
        finishActivity();
    }

}
