/*
 * Builds session-bound version 1.0 requests for the panel settings screens and sends them through
 * the inherited Business async helpers, each answer going to the caller's ResultListener. Every
 * method builds its request with params(), which adds devId to the post data only when one is
 * given. The group icon and warning text calls pass null to leave devId out.
 */
package com.tuya.smart.panel.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.panel.base.bean.DevInfoBean;
import com.tuya.smart.panel.base.bean.IsSupportOffLineBean;
import com.tuya.smart.panel.base.bean.OffLineStatusBean;
import com.tuya.smart.panel.base.bean.OffLineWarnText;

import java.util.ArrayList;

/**
 * The cloud calls of a panel's settings: the device's network details, its and a group's icon,
 * and the offline reminder.
 */
public class PanelMoreBusiness extends Business {

    /**
     * Shared request builder: every API here uses version 1.0 and requires a logged-in session.
     */
    private static ApiParams params(String api, String devId) {
        ApiParams params = new ApiParams(api, "1.0");
        params.setSessionRequire(true);
        // Null means the call isn't tied to a device, as in uploadGroupImg and getOffLineWarnText.
        if (devId != null) {
            params.putPostData("devId", devId);
        }
        return params;
    }

    public void queryDevInfo(String devId, ResultListener<DevInfoBean> listener) {
        asyncRequest(params("tuya.m.device.net.get", devId), DevInfoBean.class, listener);
    }

    /** A mesh sub-device's details, through its mesh. */
    public void queryMeshSubDevInfo(String meshId, String devId, ResultListener<DevInfoBean> listener) {
        ApiParams params = params("tuya.m.device.net.get", devId);
        // Same API as queryDevInfo; the extra meshId post field is the only difference.
        params.putPostData("meshId", meshId);
        asyncRequest(params, DevInfoBean.class, listener);
    }

    /** The uploaded picture (its file name under the prefix) becomes the device's icon. */
    public void uploadDevice(String prefix, String devId, String fileName, ResultListener<String> listener) {
        ApiParams params = params("tuya.m.device.icon.save", devId);
        // The device id goes out twice, as devId from params() and as id.
        params.putPostData("id", devId);
        // Plain string concatenation: prefix "a/" with fileName "b.png" gives icon "a/b.png".
        params.putPostData("icon", prefix + fileName);
        asyncRequest(params, String.class, listener);
    }

    public void uploadGroupImg(long groupId, String imgKey, ResultListener<String> listener) {
        ApiParams params = params("tuya.m.group.icon.save", null);
        params.putPostData("id", groupId);
        params.putPostData("icon", imgKey);
        asyncRequest(params, String.class, listener);
    }

    public void getIsSupportOffLine(String devId, ResultListener<IsSupportOffLineBean> listener) {
        asyncRequest(params("tuya.m.device.offline.support.get", devId), IsSupportOffLineBean.class, listener);
    }

    public void getOffLineWarnText(ResultListener<OffLineWarnText> listener) {
        asyncRequest(params("tuya.m.device.offline.text.get", null), OffLineWarnText.class, listener);
    }

    /** One setting a device (its id names the record). */
    public void uploadOffLineWarnStatus(String devId, boolean enabled, ResultListener<Boolean> listener) {
        ApiParams params = params("tuya.m.device.offline.status.save", devId);
        // As in uploadDevice, the id is sent both as devId and as id.
        params.putPostData("id", devId);
        params.putPostData("enabled", enabled);
        // asyncRequestBoolean, not asyncRequest, hands the cloud's boolean answer to the listener.
        asyncRequestBoolean(params, listener);
    }

    public void getOffLineWarnStatus(String devId, ResultListener<ArrayList<OffLineStatusBean>> listener) {
        // asyncArrayList parses the answer as a list of OffLineStatusBean rather than as one
        // object.
        asyncArrayList(params("tuya.m.device.offline.status.get", devId), OffLineStatusBean.class, listener);
    }
}
