/*
 * Loads the devices a given device can be linked to and saves a chosen set of links, both through
 * one LinkBusiness instance. Each outcome is reported to the handler passed in, under one of the
 * four codes below. Both calls are asynchronous, so results arrive in the listeners, and onDestroy
 * cancels what is still pending.
 */
package com.tuya.smart.panel.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.base.bean.DevLinkBean;
import com.tuya.smart.panel.base.business.LinkBusiness;

import java.util.ArrayList;
import java.util.List;

public class ChooseLinkModel extends BaseModel {

    private LinkBusiness linkBusiness;

    /**
     * Failure and success codes for the two operations; the handler's receiver tells the results
     * apart only by these values.
     */
    public static final int FAILURE_GET_LINK_DEV = 1;
    public static final int SUCCESS_GET_LINK_DEV = 2;
    public static final int FAILURE_SAVE_LINK = 3;
    public static final int SUCCESS_SAVE_LINK = 4;

    public ChooseLinkModel(Context context, SafeHandler handler) {
        super(context, handler);
        linkBusiness = new LinkBusiness();
    }

    public void getData(String devId) {
        linkBusiness.queryEnableLinkList(devId, new Business.ResultListener<ArrayList<DevLinkBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<DevLinkBean> devLinkBeans, String apiName) {
                resultError(FAILURE_GET_LINK_DEV, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<DevLinkBean> devLinkBeans, String apiName) {
                // The server's list is passed on as is, without a null check.
                resultSuccess(SUCCESS_GET_LINK_DEV, devLinkBeans);
            }
        });
    }

    public void save(String devId, List<DevLinkBean> list) {
        linkBusiness.saveLink(devId, list, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                resultError(FAILURE_SAVE_LINK, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                // Save success sends a bare message with no payload, so the Boolean from the
                // server is not passed on and only the code signals success.
                mHandler.sendEmptyMessage(SUCCESS_SAVE_LINK);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancels the LinkBusiness requests started by getData and save.
        linkBusiness.cancelAll();
    }
}
