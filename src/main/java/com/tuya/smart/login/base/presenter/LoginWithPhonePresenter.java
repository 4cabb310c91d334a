/*
 * Drives log-in by phone number and code. Sending the code and logging in both go through the
 * SDK's user instance, with the phone, code and country code read from the view at call time. Each
 * callback posts a message to the presenter's handler. handleMessage then passes each result to
 * the view, and a successful log-in also hands over to LoginHomeHelper, which opens the home and
 * finishes this screen. Subclasses may override handleValidateCodeError to handle a failed code
 * send another way.
 */
package com.tuya.smart.login.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.utils.LoginHomeHelper;
import com.tuya.smart.login.base.view.ILoginWithPhoneView;
import com.tuya.smart.sdk.api.IResultCallback;

import unnamed.MessageFactory;

/**
 * Log-in with a phone number and the code sent to it: 12 code sent, 13 sending failed, 15 logged
 * in (the home opens), 16 log-in failed.
 */
public class LoginWithPhonePresenter extends BasePresenter {
    public static final int MSG_SEND_VALIDATE_CODE_SUCCESS = 12;
    public static final int MSG_SEND_VALIDATE_CODE_ERROR = 13;
    public static final int MSG_LOGIN_SUCCESS = 15;
    public static final int MSG_LOGIN_ERROR = 16;
    /** The code's type when it is sent for a log-in. */
    public static final int CODE_TYPE_LOGIN = 2;

    /**
     * Must be an Activity once a log-in succeeds, because handleMessage casts it to one.
     */
    protected Context context;
    protected ILoginWithPhoneView view;

    public LoginWithPhonePresenter(Context context, ILoginWithPhoneView view) {
        super(context);
        this.context = context;
        this.view = view;
    }

    public void getValidateCode() {
        // Requests a code of the log-in type (2) for the view's phone number and country code.
        TuyaHomeSdk.getUserInstance().sendVerifyCodeWithUserName(view.getPhone(), "", view.getCountryCode(), CODE_TYPE_LOGIN, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                handleValidateCodeError(code, error);
            }

            @Override
            public void onSuccess() {
                // Success carries no data, so an empty message with what 12 is enough.
                mHandler.sendEmptyMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
            }
        });
    }

    public void login() {
        TuyaHomeSdk.getUserInstance().loginWithPhone(view.getCountryCode(), view.getPhone(), view.getValidateCode(), new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                mHandler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
            }

            @Override
            public void onError(String code, String error) {
                // MessageFactory packs the code and message into msg.obj, which handleMessage
                // reads as a Result.
                mHandler.sendMessage(MessageFactory.createMessage(MSG_LOGIN_ERROR, code, error));
            }
        });
    }

    /**
     * Hook for a failed code send; by default it posts what 13 with the error code and message.
     */
    protected void handleValidateCodeError(String code, String error) {
        mHandler.sendMessage(MessageFactory.createMessage(MSG_SEND_VALIDATE_CODE_ERROR, code, error));
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOGIN_SUCCESS:
                // Success reaches the view with no Result before the home screen opens and this
                // screen finishes.
                view.modelResult(msg.what, null);
                LoginHomeHelper.login((Activity) context);
                break;
            case MSG_SEND_VALIDATE_CODE_SUCCESS:
            case MSG_SEND_VALIDATE_CODE_ERROR:
            case MSG_LOGIN_ERROR:
                // The code-sent, code-failed and log-in-failed messages all carry their Result in
                // msg.obj.
                view.modelResult(msg.what, (Result) msg.obj);
                break;
            default:
                break;
        }
        // Every message, handled here or not, is also passed to the base presenter.
        return super.handleMessage(msg);
    }
}
