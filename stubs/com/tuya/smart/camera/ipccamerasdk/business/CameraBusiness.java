// Stand-in for the vendor's camera SDK: com.tuya.smart.camera.ipccamerasdk.business.CameraBusiness (a camera's P2P config, answered by the in-memory cloud's "tuya.m.ipc.config" records).
package com.tuya.smart.camera.ipccamerasdk.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.camera.ipccamerasdk.bean.CameraInfoBean;

public class CameraBusiness extends Business {

    public void requestCameraInfo(String devId, String clientTraceId, ResultListener<CameraInfoBean> listener) {
        requestCameraInfo(devId, listener);
    }

    public void requestCameraInfo(String devId, ResultListener<CameraInfoBean> listener) {
        ApiParams params = new ApiParams("tuya.m.ipc.config.get", "2.0");
        params.putPostData("devId", devId);
        asyncRequest(params, CameraInfoBean.class, new ResultListener<CameraInfoBean>() {
            @Override
            public void onFailure(com.tuya.smart.android.network.http.BusinessResponse r, CameraInfoBean bean, String api) {
                listener.onFailure(r, bean, api);
            }

            @Override
            public void onSuccess(com.tuya.smart.android.network.http.BusinessResponse r, CameraInfoBean bean, String api) {
                // A device with no camera config is not a camera.
                if (bean == null) listener.onFailure(r, null, api);
                else listener.onSuccess(r, bean, api);
            }
        });
    }
}
