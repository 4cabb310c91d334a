/*
 * Base for the OTA models of one device. It keeps the device id, an optional status listener and
 * an OTABusiness for cloud calls. Every constructor calls init(), which creates the business
 * object. Subclasses supply checkOTAInfo and startOTA and may override init and initListener.
 * queryRssiSupport adapts the business listener to an SDK result callback, and onDestroy releases
 * the business object.
 */
package com.tuya.smart.panel.newota.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.panel.newota.bean.RssiSupportBean;
import com.tuya.smart.panel.newota.business.OTABusiness;
import com.tuya.smart.panel.newota.view.IOTAView;
import com.tuya.smart.panel.newota.view.IUpdateInfoParse;

public abstract class OTABaseModel extends BaseModel {

    protected String devId;
    /**
     * Only the four-argument constructor sets this; the other two leave it null until a subclass
     * assigns it.
     */
    protected IOTAView.IOTAControlModel controlModel;
    protected OTABusiness business;

    public OTABaseModel(Context context, SafeHandler handle, String devId, IOTAView.IOTAControlModel controlModel) {
        super(context, handle);
        this.devId = devId;
        this.controlModel = controlModel;
        // init() is overridable and runs inside this constructor, so a subclass override executes
        // before the subclass constructor body and cannot rely on anything that body sets.
        init();
    }

    public OTABaseModel(Context context, SafeHandler handle, String devId) {
        super(context, handle);
        this.devId = devId;
        init();
    }

    /**
     * No handler is passed here, so handler-based results from BaseModel are not available to
     * models built this way.
     */
    public OTABaseModel(Context context, String devId) {
        super(context);
        this.devId = devId;
        init();
    }

    public void init() {
        business = new OTABusiness();
    }

    public void queryRssiSupport(String devId, final ITuyaResultCallback<RssiSupportBean> callBack){
        // Failure forwards the response's error code and message to callBack.onError; success
        // forwards only the parsed bean.
        business.queryRssiSupport(devId, new Business.ResultListener<RssiSupportBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, RssiSupportBean rssiSupportBean, String apiName) {
                onRssiFailure(businessResponse, rssiSupportBean, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, RssiSupportBean rssiSupportBean, String apiName) {
                onRssiSuccess(businessResponse, rssiSupportBean, apiName);
            }

            public void onRssiFailure(BusinessResponse businessResponse, RssiSupportBean rssiSupportBean, String apiName) {
                callBack.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            public void onRssiSuccess(BusinessResponse businessResponse, RssiSupportBean rssiSupportBean, String apiName) {
                callBack.onSuccess(rssiSupportBean);
            }
        });
    }

    /**
     * Empty hook; subclasses override it to register their own listeners.
     */
    public void initListener() {

    }

    public abstract void checkOTAInfo(IUpdateInfoParse infoParse);

    public abstract void startOTA();

    @Override
    public void onDestroy() {
        // business is null only if a subclass's init override skips creating it.
        if(business != null){
            business.onDestroy();
        }
    }
}
