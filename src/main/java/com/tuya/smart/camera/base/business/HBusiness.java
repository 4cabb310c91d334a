package com.tuya.smart.camera.base.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.camera.base.bean.CloudUrlBean;

/** The camera panels' cloud calls: a camera's panel theme settings, and the app's service domains. */
public class HBusiness extends Business {

    /** The camera's panel UI settings ("settingPanelVersion", "settingTheme"). */
    public void getCameraUIConfig(String devId, ResultListener listener) {
        ApiParams params = new ApiParams("tuya.m.ipc.panel.ui.config.get", "1.0");
        params.putPostData("devId", devId);
        asyncRequest(params, JSONObject.class, listener);
    }

    /** The service domains of the app (key "ipc": the cloud-storage pages); a list of CloudUrlBean. */
    public void getCloudStorageUrl(ResultListener listener) {
        ApiParams params = new ApiParams("tuya.m.app.service.domain.list", "1.0");
        asyncArrayList(params, CloudUrlBean.class, listener);
    }
}
