/*
 * Activates a gateway over Wi-Fi for mesh devices found on an earlier screen, using the first mesh
 * of the current home. The constructor reads the found devices and mesh name from the fragment's
 * arguments. startConfig builds and starts an activator whose listener collects one MeshUiBean per
 * successful device. onFinish reports success with the first collected device id, or failure when
 * none succeeded. Success, failure and stop each become page-change events: codes 1, 2 and 5
 * respectively.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshActivatorBuilder;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bluemesh.bean.MeshUiBean;
import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMeshActivator;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;

public class MeshBindDevicePresenter extends BindDevicePresenter {

    private ITuyaBlueMeshActivator activator;
    /**
     * Read from the fragment arguments; startConfig calls size() on it, so the key must be
     * present.
     */
    private ArrayList<SearchDeviceBean> foundDevices;
    /**
     * Filled by each activator onSuccess; sent to the next page after overall success.
     */
    private ArrayList<MeshUiBean> meshUiBeans = new ArrayList<>();
    private String meshName;

    public MeshBindDevicePresenter(Activity activity, Fragment fragment, IBindDeviceView iBindDeviceView) {
        super(activity, fragment, iBindDeviceView);
        Bundle arguments = fragment.getArguments();
        // getArguments() must be non-null, since it is used directly.
        foundDevices = arguments.getParcelableArrayList("INTENT_CONFIG_FOUND_DEVICE");
        meshName = arguments.getString("INTENT_CONFIG_MESH_NAME");
    }

    @Override
    public void startConfig() {
        super.startConfig();
        // The password is masked as "***" in the log; null stays null.
        L.e("MeshBindDevicePresenter marlo", "startConfig:" + ssid + "-" + (password == null ? null : "***") + "-" + token + " " + foundDevices.size());
        L.e("MeshBindDevicePresenter marlo", JSONObject.toJSONString(foundDevices));
        L.e("MeshBindDevicePresenter marlo", "meshName: " + meshName);
        // 获取第一个网络信息，作为已有的网络信息配置。
        BlueMeshBean blueMeshBean = getFirstMesh();
        // With no mesh in the current home, failure is reported with empty codes; "" is not
        // "1007", so page 2 is sent at once.
        if (blueMeshBean == null) {
            L.e("MeshBindDevicePresenter marlo", "meshBean is null gw config fail");
            onConfigFailure("", "");
            return;
        }
        // The home id comes from the family service at call time, and the protocol version is
        // fixed at "2.2".
        TuyaBlueMeshActivatorBuilder builder = new TuyaBlueMeshActivatorBuilder()
                .setWifiSsid(ssid)
                .setWifiPassword(password)
                .setSearchDeviceBeans(foundDevices)
                .setVersion("2.2")
                .setBlueMeshBean(blueMeshBean)
                .setHomeId(MicroContext.<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName()).getCurrentHomeId())
                .setTuyaBlueMeshActivatorListener(new ITuyaBlueMeshActivatorListener() {
                    @Override
                    public void onSuccess(String mac, DeviceBean devResp) {
                        L.d("MeshBindDevicePresenter marlo", "startConfig  success mac：" + mac);
                        // Each successful device is added to the list and reported as both found
                        // and bound.
                        MeshUiBean bean = new MeshUiBean(devResp.getName(), devResp.getDevId(), devResp.getIconUrl(), devResp.getNodeId());
                        meshUiBeans.add(bean);
                        onDeviceFound(devResp.getDevId());
                        onBindSuccess(devResp.getDevId());
                    }

                    @Override
                    public void onError(String mac, String errorCode, String handler) {
                        // Per-device errors are only logged and add nothing to meshUiBeans, so if
                        // every device fails, onFinish reports failure.
                        L.d("MeshBindDevicePresenter marlo", "mac:" + mac + "   errorCode: " + errorCode + " errorMsg: " + handler);
                    }


                    @Override
                    public void onFinish() {
                        L.d("MeshBindDevicePresenter marlo", "subDevBean onFinish: ");
                        // For example, with 3 found devices of which 2 succeed, onConfigSuccess
                        // gets the device id of the first one that succeeded.
                        if (meshUiBeans.size() == 0) {
                            onConfigFailure("", "");
                        } else {
                            onConfigSuccess(meshUiBeans.get(0).getDeviceId());
                        }
                    }
                });

        // The activator is kept in a field so that onDestroy can stop it.
        activator = TuyaHomeSdk.getTuyaBlueMeshConfig().newWifiActivator(builder);
        activator.startActivator();
    }

    @Override
    public void onDeviceFound(String deviceId) {
        super.onDeviceFound(deviceId);
    }

    @Override
    public void onBindSuccess(String deviceId) {
        super.onBindSuccess(deviceId);
    }

    @Override
    public void onConfigSuccess(String deviceId) {
        super.onConfigSuccess(deviceId);
        // After 2500 ms, page 1 is sent with the collected beans under "INTENT_CONFIG_ADD_DEVICE".
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("INTENT_CONFIG_ADD_DEVICE", meshUiBeans);
                TuyaConfigEventSender.sendDevConfigChangePage(1, bundle);
            }
        }, 2500);

    }

    @Override
    public void onConfigFailure(String errorCode, String errorMsg) {
        L.d("MeshBindDevicePresenter marlo", "onConfigFailure");
        // Only error code "1007" leads to page 1, after 2500 ms and without a bundle; any other
        // code sends page 2 immediately. The base method is not called.
        if ("1007".equals(errorCode)) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TuyaConfigEventSender.sendDevConfigChangePage(1);
                }
            }, 2500);
        } else {
            TuyaConfigEventSender.sendDevConfigChangePage(2);
        }
    }

    @Override
    public void stopConfig() {
        // Ends the screen; the activator itself is stopped in onDestroy.
        activity.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (activator != null) {
            activator.stopActivator();
        }
    }

    @Override
    public void onConfigStopped() {
        TuyaConfigEventSender.sendDevConfigChangePage(5);
    }

    /**
     * Returns null when the current home id is 0 or its mesh list is empty; otherwise returns the
     * first mesh in the list.
     */
    public BlueMeshBean getFirstMesh() {
        BlueMeshBean blueMeshBean = null;
        if (MicroContext.<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName()).getCurrentHomeId() != 0) {
            List<BlueMeshBean> blueMeshBeans = TuyaHomeSdk.newHomeInstance(MicroContext.<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName()).getCurrentHomeId()).getHomeBean().getMeshList();
            if (blueMeshBeans.size() > 0) {
                blueMeshBean = blueMeshBeans.get(0);
            }

        }
        return blueMeshBean;
    }
}
