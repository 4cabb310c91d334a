/*
 * Builds one API request per call, each flagged to require a session, and hands it to the
 * inherited async helpers, which deliver the parsed result to the listener given. The three calls
 * share no state and may be made in any order.
 */
package com.tuya.smart.ipc.panelmore.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.camera.uiview.bean.ThirdControlBean;
import com.tuya.smart.ipc.panelmore.bean.ShareInfoBean;

/** The camera settings' cloud calls: who shared the device, the third-party controls, leaving a shared device. */
public class PanelMoreBusiness extends Business {

    public void getShareDevFromInfo(String devId, ResultListener<ShareInfoBean> listener) {
        // The devId post field selects which shared device's sharer comes back, parsed into a
        // ShareInfoBean.
        ApiParams params = new ApiParams("tuya.m.device.share.info.get", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        asyncRequest(params, ShareInfoBean.class, listener);
    }

    public void queryThirdControlList(ResultListener<java.util.ArrayList<ThirdControlBean>> listener) {
        ApiParams params = new ApiParams("tuya.m.ipc.third.control.list", "1.0");
        params.setSessionRequire(true);
        // Parsed as a list of ThirdControlBean rather than one object, so the listener receives an
        // ArrayList.
        asyncArrayList(params, ThirdControlBean.class, listener);
    }

    public void removeShareDev(String devId, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("tuya.m.device.share.receive.remove", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        // The listener receives the server's answer as a Boolean.
        asyncRequestBoolean(params, listener);
    }
}
