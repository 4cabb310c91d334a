/*
 * Manager for BLE mesh devices. It finds the mesh service through the MicroContext service manager
 * and registers itself as that device's mesh listener, so inherited callbacks reach the listener.
 * Data points are published through a SIG or classic mesh instance chosen on each call.
 */
package com.tuya.smart.commonbiz.manager;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.OnDeviceStatusListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.mesh.BlueMeshService;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

public class OperateAndStatusMeshDevManager extends OperateAndStatusDevManager {
    private BlueMeshService meshService;
    /**
     * Kept so that onDestroy and publishDps use the id given at construction.
     */
    private String devId;

    public OperateAndStatusMeshDevManager(DeviceBean bean, OnDeviceStatusListener l) {
        super(bean, l);
        devId=bean.getDevId();
        // The service may not be found; registerMeshListener and onDestroy both skip their calls
        // when it is null.
        meshService = (BlueMeshService) MicroContext.getServiceManager().findServiceByInterface(BlueMeshService.class.getName());
        registerMeshListener(bean);
    }

    protected void registerMeshListener(DeviceBean bean) {
        if(bean!=null&& meshService!=null ){
            meshService.registerMeshDevListener(bean.getDevId(),this);
        }

    }

    @Override
    public void onDestroy() {
        if(meshService != null){
            meshService.unregisterMeshDevListener(devId, this);
        }
    }

    @Override
    public void publishDps(String dps, IResultCallback result) {
        // The device is read again from the SDK cache on every publish. If it is no longer cached,
        // nothing is sent and the caller gets DEVICE_NOT_FOUND.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if(deviceBean!=null){
            (deviceBean.isSigMesh()
                    ? TuyaHomeSdk.newSigMeshDeviceInstance(deviceBean.getMeshId())
                    : TuyaHomeSdk.newBlueMeshDeviceInstance(deviceBean.getMeshId()))
                    .publishDps(deviceBean.getNodeId(), deviceBean.getCategory(), dps, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    // Both outcomes are logged and then passed unchanged to the caller's callback.
                    L.e("OperateAndStatusMeshDevManager","quick control send onError :"+code+"  "+error);
                    result.onError(code, error);

                }

                @Override
                public void onSuccess() {
                    L.e("OperateAndStatusMeshDevManager","quick control send onSuccess ");
                    result.onSuccess();

                }
            });
        } else {
            result.onError("DEVICE_NOT_FOUND", "no device " + devId);
        }


    }
}
