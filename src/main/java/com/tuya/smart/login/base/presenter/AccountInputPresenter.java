/*
 * Drives an account-input screen. It keeps the selected country (name, dialing code and flag URL),
 * opens a chooser activity to change it, requests verification codes through the Tuya user SDK,
 * and reacts to activities that return. Each SDK callback posts MSG_SEND_VALIDATE_CODE_SUCCESS or
 * MSG_SEND_VALIDATE_CODE_ERROR to mHandler instead of touching the view. handleMessage then clears
 * the button loading state and either moves on to code entry or shows the error. The country
 * starts from CountryUtils' default or from the constructor arguments, and it is replaced whenever
 * a chooser returns RESULT_OK.
 */
package com.tuya.smart.login.base.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.CountryActivity;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.business.LoginBusiness;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.login.base.view.IAccountInputView;
import com.tuya.smart.sdk.api.IResultCallback;

import unnamed.ActivityNavigator;
import unnamed.MessageFactory;

public class AccountInputPresenter extends BasePresenter {
    public static final String TAG = "AccountInputPresenter";
    public static final int MSG_SEND_VALIDATE_CODE_SUCCESS = 12;
    public static final int MSG_SEND_VALIDATE_CODE_ERROR = 13;
    public static final int REQUEST_BIND_PHONE = 1001;

    private Activity activity;
    private IAccountInputView view;
    private LoginBusiness loginBusiness;
    private String countryName;
    private String countryCode;
    private String countryFlagUrl;

    public AccountInputPresenter(Activity activity, IAccountInputView view) {
        // loadDefaultCountry pushes the country to the view, so activity and view must be assigned
        // before it runs.
        this.activity = activity;
        this.view = view;
        loadDefaultCountry();
        loginBusiness = new LoginBusiness();
    }

    public AccountInputPresenter(Activity activity, IAccountInputView view, String countryCode, String countryName) {
        this.activity = activity;
        this.view = view;
        // The given country replaces the stored default, and the flag URL stays null both here and
        // in the field.
        this.view.setCountryInfo(countryName, countryCode, null, true);
        loginBusiness = new LoginBusiness();
        this.countryCode = countryCode;
        this.countryName = countryName;
    }

    /**
     * These setters change only the stored field and do not refresh the view.
     */
    public void setmCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setmCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    private void loadDefaultCountry() {
        CountryData data = CountryUtils.getCountryData(activity);
        countryName = data.getCountryName();
        countryCode = data.getCountryCode();
        countryFlagUrl = data.getCountryFlagUrl();
        view.setCountryInfo(countryName, countryCode, countryFlagUrl, true);
        L.i(TAG, countryCode);
    }

    public void selectCountry() {
        // Both choosers pass the current code and use request code 998, so their results land in
        // the same onActivityResult branch.
        Intent intent = new Intent(activity, CountryListActivity.class);
        intent.putExtra("country_code", countryCode);
        activity.startActivityForResult(intent, 998);
    }

    public void selectCountryTemplate() {
        Intent intent = new Intent(activity, CountryActivity.class);
        intent.putExtra("country_code", countryCode);
        ActivityNavigator.startActivityForResult(activity, intent, 998, 3, false);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.d(TAG, "onActivityResult " + requestCode + "   " + resultCode);
        // Requests 998 and 1 are handled the same way. A RESULT_OK reply replaces all three
        // country fields from the extras and refreshes the view with false as the last flag, where
        // startup passes true. Any other result code leaves the selection unchanged.
        switch (requestCode) {
            case 998:
                if (resultCode == Activity.RESULT_OK) {
                    countryName = data.getStringExtra("COUNTRY_NAME");
                    countryCode = data.getStringExtra("PHONE_CODE");
                    countryFlagUrl = data.getStringExtra("flag_url");
                    view.setCountryInfo(countryName, countryCode, countryFlagUrl, false);
                }
                break;
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    countryName = data.getStringExtra("COUNTRY_NAME");
                    countryCode = data.getStringExtra("PHONE_CODE");
                    countryFlagUrl = data.getStringExtra("flag_url");
                    view.setCountryInfo(countryName, countryCode, countryFlagUrl, false);
                }
                break;
            // Request 999 closes this screen only when the launched activity reported success.
            case 999:
                if (resultCode == Activity.RESULT_OK) {
                    activity.finish();
                }
                break;
            // After a successful bind, the account and country code currently in the view are
            // returned to this screen's caller before the screen finishes.
            case REQUEST_BIND_PHONE:
                if (resultCode == Activity.RESULT_OK) {
                    Intent intent = new Intent();
                    intent.putExtra("phone", view.getAccount());
                    intent.putExtra("country_code", view.getCountryCode());
                    activity.setResult(Activity.RESULT_OK, intent);
                    ActivityNavigator.finishActivity(activity, 1);
                }
                break;
        }
    }

    /**
     * The email and mobile paths both end in sendVerifyCode, so they produce the same messages and
     * the same handling.
     */
    public void emailCodeGet(String userAccount, String region, int countryCode) {
        sendVerifyCode(userAccount, region, countryCode);
    }

    private void sendVerifyCode(String userAccount, String region, int countryCode) {
        // The region comes first, then an empty string, the account and the numeric country code;
        // either outcome is posted as a message.
        TuyaHomeSdk.getUserInstance().sendVerifyCodeWithUserName(region, "", userAccount, countryCode, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.i(TAG, "codeGetListene " + code + "   " + error);
                Message msg = MessageFactory.createMessage(MSG_SEND_VALIDATE_CODE_ERROR, code, error);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess() {
                Message msg = MessageFactory.createMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
                mHandler.sendMessage(msg);
            }
        });
    }


    public void sendBindVerifyCode(String email, String phone) {
        // Unlike the other senders, this method turns on the button spinner itself; handleMessage
        // turns it off for either outcome.
        view.btnLoading(true);
        TuyaHomeSdk.getUserInstance().sendBindVerifyCode(email, phone, new IResultCallback() {
            @Override
            public void onSuccess() {
                mHandler.sendEmptyMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
            }

            @Override
            public void onError(String code, String error) {
                Message msg = MessageFactory.createMessage(MSG_SEND_VALIDATE_CODE_ERROR, code, error);
                mHandler.sendMessage(msg);
            }
        });
    }

    public void mobileCodeGet(String userAccount, String regCountryCode, int countryCode) {
        sendVerifyCode(userAccount, regCountryCode, countryCode);
    }

    /**
     * Maps LoginBusiness-style responses onto the same two messages, so handleMessage treats them
     * exactly like the SDK callbacks.
     */
    Business.ResultListener<String> codeListener = new Business.ResultListener<String>() {
        @Override
        public void onFailure(BusinessResponse bizResponse, String o, String errorMsg) {
            L.i(TAG, "codeGetListene " + bizResponse.getErrorMsg() + "   " + bizResponse.getErrorCode());
            Message msg = MessageFactory.createMessage(MSG_SEND_VALIDATE_CODE_ERROR, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            mHandler.sendMessage(msg);
        }

        @Override
        public void onSuccess(BusinessResponse bizResponse, String s, String errorMsg) {
            L.i(TAG, "onSuccess:" + bizResponse.getErrorMsg());
            Message msg = MessageFactory.createMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
            mHandler.sendMessage(msg);
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        // Loading is cleared for every message, including ones not handled below, before the
        // message passes to the base handler.
        view.btnLoading(false);
        switch (msg.what) {
            case MSG_SEND_VALIDATE_CODE_SUCCESS:
                view.gotoVertifyCodeActivity();
                break;
            case MSG_SEND_VALIDATE_CODE_ERROR:
                // This relies on the message built from the code and error carrying a Result in
                // obj.
                view.modelResult(msg.what, (Result) msg.obj);
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // The base cleanup runs first, then the business object is released.
        super.onDestroy();
        if (loginBusiness != null) {
            loginBusiness.onDestroy();
        }
    }
}
