/*
 * Wraps two LinkBusiness calls, reading and saving a device's link settings for an entity, and
 * turns each cloud answer into a handler message through BaseModel's resultSuccess and
 * resultError. The four constants are the message codes a presenter switches on. Each call answers
 * with one code of its own pair.
 */
package com.tuya.smart.panel.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.base.bean.LinkInfoBean;
import com.tuya.smart.panel.base.business.LinkBusiness;

/**
 * Reads and saves which data points a linked device follows. Codes: 1 read failed, 2 read (LinkInfoBean), 3 save
 * failed, 4 saved.
 */
public class SettingLinkModel extends BaseModel {
    public static final int FAILURE_GET_INFO = 1;
    public static final int SUCCESS_GET_INFO = 2;
    public static final int FAILURE_SAVE_INFO = 3;
    public static final int SUCCESS_SAVE_INFO = 4;

    private final LinkBusiness linkBusiness = new LinkBusiness();

    public SettingLinkModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /**
     * Read codes: SUCCESS_GET_INFO carries the LinkInfoBean, and FAILURE_GET_INFO carries the
     * cloud error code and message.
     */
    public void getDate(String devId, String entityId) {
        linkBusiness.queryLinkInfo(devId, entityId, new Business.ResultListener<LinkInfoBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, LinkInfoBean bean, String apiName) {
                resultError(FAILURE_GET_INFO, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, LinkInfoBean bean, String apiName) {
                resultSuccess(SUCCESS_GET_INFO, bean);
            }
        });
    }

    /**
     * dpJSON is handed to the cloud unchanged as the data points to save; this model doesn't parse
     * or check it.
     */
    public void save(String devId, String entityId, String dpJSON) {
        linkBusiness.saveLinkInfo(devId, entityId, dpJSON, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                resultError(FAILURE_SAVE_INFO, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                // The saved flag from the cloud becomes the message payload.
                resultSuccess(SUCCESS_SAVE_INFO, aBoolean);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancels this model's pending LinkBusiness requests.
        linkBusiness.cancelAll();
    }
}
