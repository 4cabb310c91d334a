// Stand-in for the vendor's camera SDK: com.tuya.smart.camera.devicecontrol.operate.dp.BaseDpOperator (one camera data point:
// whether the device has it, its value in the in-memory cloud, sending a new value, and the event its reports raise).
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.sdk.bean.DeviceBean;

public abstract class BaseDpOperator {
    protected final DeviceBean deviceBean;

    public BaseDpOperator(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    protected abstract CameraNotifyModel.ACTION getAction();

    protected abstract CameraNotifyModel.SUB_ACTION getSubAction();

    protected abstract String getDpCode();

    public abstract String getDpId();

    public CameraNotifyModel.ACTION action() {
        return getAction();
    }

    public CameraNotifyModel.SUB_ACTION subAction() {
        return getSubAction();
    }

    /** The dp's entry in the device's schema, or null when the device has no such dp. */
    public JSONObject schema() {
        if (deviceBean == null || deviceBean.getSchema() == null) return null;
        for (Object o : JSON.parseArray(deviceBean.getSchema())) {
            JSONObject s = (JSONObject) o;
            if (getDpId().equals(s.getString("id")) || getDpCode().equals(s.getString("code"))) return s;
        }
        return null;
    }

    public boolean isSupport() {
        return schema() != null;
    }

    /** The value the cloud holds for the dp now, or null. */
    public Object getCurValue() {
        JSONObject d = deviceBean == null ? null : TuyaCloud.get().findDevice(deviceBean.getDevId());
        return d == null ? null : d.getJSONObject("dps").get(getDpId());
    }

    /** The enum range of the dp ("range" of its property), empty for other types. */
    public JSONArray range() {
        JSONObject s = schema();
        JSONArray r = s == null ? null : s.getJSONObject("property").getJSONArray("range");
        return r == null ? new JSONArray() : r;
    }

    /** A bound ("min"/"max") of a value dp, or the fallback. */
    public int bound(String key, int fallback) {
        JSONObject s = schema();
        return s == null || !s.getJSONObject("property").containsKey(key) ? fallback : s.getJSONObject("property").getIntValue(key);
    }

    /** Sends the value to the device (the cloud stores it and reports it to the listeners). */
    public void publish(Object value) {
        JSONObject dps = new JSONObject();
        dps.put(getDpId(), value);
        TuyaCloud.get().publishDps(deviceBean.getDevId(), dps.toJSONString());
    }
}
