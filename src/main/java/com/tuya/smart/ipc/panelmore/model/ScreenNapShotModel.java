/*
 * Keeps one region shared by its calls. getScreenNapShot loads it from the stored value,
 * setScreenNapShot replaces it from the page's pixels, cancelSnapshot drops it, and
 * publishScreenNapshot writes it back to the camera. Publishing therefore needs a region set by
 * one of the first two calls beforehand. Reports on this model's own publish arrive through
 * onReport as 10001.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpMotionDesignatedScreenSetting;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.bean.CameraMotionDesignatedScreenBean;
import com.tuya.smart.ipc.panelmore.utils.PanelMoreUtils;
import com.tuya.smart.ipc.utils.DensityUtil;

/**
 * The detection area (dp 169, {"num":1,"region0":{x,y,xlen,ylen}} in hundredths of the picture): read (10002), edited in
 * the page's pixels, saved on the camera (10001 on its answer).
 */
public class ScreenNapShotModel extends FuncListModel implements IScreenNapShotModel {
    /**
     * Null means there is no area; publishing then sends nothing.
     */
    private CameraMotionDesignatedScreenBean.Region region;

    public ScreenNapShotModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
    }

    @Override
    public void getScreenNapShot() {
        Object value = mCameraDevice == null ? null : mCameraDevice.getValue(DpMotionDesignatedScreenSetting.CODE);
        CameraMotionDesignatedScreenBean bean = null;
        try {
            // Text that fastjson cannot parse throws, which is caught below, so the bean stays
            // null.
            bean = JSON.parseObject(String.valueOf(value), CameraMotionDesignatedScreenBean.class);
        } catch (RuntimeException e) {
            // not an area: none is stored
        }
        region = bean == null ? null : bean.getRegion0();
        // arg1 is 0 when a region was found and 1 when not. The whole bean, which may be null,
        // travels as the message object.
        mHandler.obtainMessage(10002, region == null ? 1 : 0, 0, bean).sendToTarget();
    }

    @Override
    public void setScreenNapShot(int left, int top, int right, int bottom) {
        // Converted to the stored units by PanelMoreUtils using the display scale and ratio values
        // from DensityUtil.
        region = PanelMoreUtils.nativeToRegion(left, top, right, bottom, DensityUtil.SCALEX, DensityUtil.SCALEY, DensityUtil.WRATIO, DensityUtil.HRATIO);
    }

    @Override
    public void cancelSnapshot() {
        region = null;
    }

    @Override
    public void publishScreenNapshot() {
        // Without a region or a device nothing is published, so no 10001 will follow.
        if (region == null || mCameraDevice == null) return;
        JSONObject area = new JSONObject();
        // Each field is rounded to a whole number before sending; for example, 12.5 becomes 13.
        area.put("x", Math.round(region.getX()));
        area.put("y", Math.round(region.getY()));
        area.put("xlen", Math.round(region.getXlen()));
        area.put("ylen", Math.round(region.getYlen()));
        JSONObject value = new JSONObject();
        // Always written as a single area named region0 with num set to 1.
        value.put("num", 1);
        value.put("region0", area);
        mCameraDevice.publish(DpMotionDesignatedScreenSetting.CODE, value.toJSONString());
    }

    @Override
    protected void onReport(CameraNotifyModel report, boolean success) {
        // arg1 is 1 on success and 0 on failure, with no object attached.
        mHandler.obtainMessage(10001, success ? 1 : 0, 0).sendToTarget();
    }
}
