/*
 * Starts its only request in the constructor: a camera message query for the device's newest
 * doorbell message, limited to one. The first item's attachPics is posted as 1001 with the url. A
 * missing device, an empty list, a missing picture or a request error is posted as 1002 with a
 * code and text. onDestroy disposes the pending request and releases the business object.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.model;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.ipc.messagecenter.business.CameraMessageBusiness;
import com.tuya.smart.sdk.bean.DeviceBean;

import io.reactivex.disposables.Disposable;

import unnamed.MessageFactory;

/** Loads the picture of the doorbell's latest ring (its newest "doorbell" camera message): 1001 with its url, else 1002. */
public class DoorBellModel extends BaseModel implements IDoorBellModel {
    private final CameraMessageBusiness business = new CameraMessageBusiness();
    private Disposable request;

    public DoorBellModel(Context context, SafeHandler handler, DeviceBean deviceBean) {
        super(context, handler);
        if (deviceBean == null) {
            // With no device, 1002 is posted and the constructor returns before any request, so
            // request stays null; onDestroy checks for that.
            mHandler.sendMessage(MessageFactory.createMessage(1002, new Result<>("DEVICE_NOT_FOUND", "no such doorbell")));
            return;
        }
        JSONObject query = new JSONObject();
        query.put("msgSrcId", deviceBean.getDevId());
        query.put("msgCodes", new JSONArray().fluentAdd("doorbell"));
        query.put("limit", 1);
        request = business.getMotionMessageList(query.toJSONString()).subscribe(page -> {
            JSONArray datas = page.getJSONArray("datas");
            // A null or empty list and an item without attachPics all give a null picture, which
            // leads to 1002.
            String picture = datas == null || datas.isEmpty() ? null : datas.getJSONObject(0).getString("attachPics");
            if (picture != null) mHandler.sendMessage(MessageFactory.createMessage(1001, new Result<>(picture)));
            else mHandler.sendMessage(MessageFactory.createMessage(1002, new Result<>("NO_PICTURE", "no ring picture")));
        }, error -> mHandler.sendMessage(MessageFactory.createMessage(1002, new Result<>("REQUEST_FAILED", String.valueOf(error.getMessage())))));
    }

    @Override
    public void onDestroy() {
        // Disposing drops the subscription, so a late reply posts nothing after destroy.
        if (request != null) request.dispose();
        business.onDestroy();
        super.onDestroy();
    }
}
