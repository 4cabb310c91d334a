/*
 * Binds a phone number to the current account, reusing the phone-login screen flow from the parent
 * presenter. getValidateCode asks the SDK to send a bind verification code, and login submits the
 * phone and code from the view through a BindBusiness instance. Bind outcomes come back as handler
 * messages 1111 and 1112. handleMessage turns these into view.modelResult calls, and every other
 * message falls through to the parent's handler.
 */
package com.tuya.smart.login.base.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.view.ILoginWithPhoneView;
import com.tuya.smart.sdk.api.IResultCallback;

import unnamed.BindBusiness;
import unnamed.MessageFactory;

public class BindCellPhonePresenter extends LoginWithPhonePresenter {

    public static final int MSG_BING_SUCC = 1111;
    public static final int MSG_BING_FAIL = 1112;
    private BindBusiness business = new BindBusiness();
    public BindCellPhonePresenter(Context context, ILoginWithPhoneView view){
        super(context,view);
    }
    @Override
    public void getValidateCode() {
        TuyaHomeSdk.getUserInstance().sendBindVerifyCode(context, view.getPhone(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                handleValidateCodeError(code, error);
            }

            @Override
            public void onSuccess() {
                // This class's handleMessage does not match message 12, so the parent presenter
                // handles the code-sent step.
                mHandler.sendEmptyMessage(12);
            }
        });
    }
    @Override
    public void login() {
        String phone = view.getPhone();
        String validateCode = view.getValidateCode();
        // Both listener callbacks cast the untyped argument to Boolean and forward it with the
        // url, but neither helper reads those two values.
        business.bindPhone(context, phone, validateCode, new Business.ResultListener() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Object o, String s) {
                sendFailureMessage(bizResponse, (Boolean) o, s);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Object o, String s) {
                sendSuccessMessage(bizResponse, (Boolean) o, s);
            }


            public void sendFailureMessage(BusinessResponse response, Boolean isForever, String url) {
                // The response travels as msg.obj, and handleMessage later reads it back as a
                // Result for the view.
                Message msg = MessageFactory.createMessage(MSG_BING_FAIL, response);
                mHandler.sendMessage(msg);
            }


            public void sendSuccessMessage(BusinessResponse response, Boolean isForever, String url) {
                mHandler.sendEmptyMessage(MSG_BING_SUCC);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_BING_SUCC) {
            // A successful bind carries no result object, so the view gets null.
            view.modelResult(msg.what, null);
            return true;
        }

        if(msg.what == MSG_BING_FAIL){
            view.modelResult(msg.what, (Result) msg.obj);
            return true;
        }
        return super.handleMessage(msg);
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Releases the bind business object after the parent's cleanup.
        if (business != null) {
            business.onDestroy();
        }
    }
}
