/*
 * Looks up regions and service config for data-area selection by calling the Tuya user SDK and
 * turning each callback into a numbered result for whoever holds the SafeHandler. getRegionList
 * posts messages straight to mHandler, using 15 on success and 14 on error. The other methods
 * report through BaseModel's resultSuccess and resultError instead. getService and getPrivacy
 * fetch the same common-services config and both use 18 for failure, so a listener cannot tell
 * their errors apart by code. getPrivacy also stores the privacy and FAQ values in
 * PreferenceCache.
 */
package com.tuya.smart.login.base.model;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.api.IGetRegionCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.business.LoginBusiness;

import unnamed.MessageFactory;
import unnamed.PreferenceCache;

public class DataAreaSelectModel extends BaseModel {
    /**
     * Created with the model and released in onDestroy.
     */
    private LoginBusiness loginBusiness;

    public DataAreaSelectModel(Context context, SafeHandler handler) {
        super(context, handler);
        loginBusiness = new LoginBusiness();
    }

    @Override
    public void onDestroy() {
        loginBusiness.onDestroy();
    }

    public void getRegionList(String countryCode){
        TuyaHomeSdk.getUserInstance().getRegionListWithCountryCode(countryCode, new IGetRegionCallback() {
            @Override
            public void onSuccess(Region region) {
                // The Region object travels as the result payload, so the receiving handler reads
                // it from the message rather than from this model.
                Message msg = MessageFactory.createResultMessage(15, region);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(String code, String error) {
                Message msg = MessageFactory.createMessage(14, code, error);
                mHandler.sendMessage(msg);
            }
        });
    }

    public void getService(String countryCode){
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean commonConfig) {
                // Only the service URL leaves this callback, and the rest of the config is
                // dropped.
                String service_url = commonConfig.getService_url();
                resultSuccess(16, service_url);
            }

            @Override
            public void onError(String code, String error) {
                resultError(18, code, error);
            }
        });
    }

    public void getPrivacy(String countryCode){
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean commonConfig) {
                String privacy = commonConfig.getPrivacy();
                // Privacy is written on every success, but FAQ is written only when it differs
                // from the cached value, so an unchanged FAQ causes no preference write.
                // TextUtils.equals treats two nulls as equal, so a null FAQ with nothing cached is
                // also skipped.
                PreferenceCache.set("common_config_privacy", privacy);
                String faq_local = PreferenceCache.getString("common_config_faq");
                String faq = commonConfig.getFaq();
                if(!TextUtils.equals(faq_local, faq)){
                    PreferenceCache.set("common_config_faq", faq);
                }
                resultSuccess(17, privacy);
            }

            @Override
            public void onError(String code, String error) {
                resultError(18, code, error);
            }
        });
    }

    public void changeRegion(String regionCode){
        TuyaHomeSdk.getUserInstance().switchUserRegion(regionCode, new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                // Success carries a new placeholder Object instead of the returned User, so
                // listeners learn only that the switch worked (19) or failed (20).
                resultSuccess(19, new Object());
            }

            @Override
            public void onError(String code, String error) {
                resultError(20, code, error);
            }
        });
    }

}
