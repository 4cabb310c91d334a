/*
 * Runs the main login screen: country selection, phone or email password login, forwarding of
 * social-login results, and agreement pages. Login results come from loginCallback and agreement
 * results from LoginModel, both as messages on mHandler. handleMessage saves state, updates the
 * view and moves on to the home flow. The presenter listens on the SDK event bus for a close event
 * that finishes the activity, so onDestroy must run to unregister. Selection, login and saving all
 * share the country name, code and flag URL fields.
 */
package com.tuya.smart.login.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.activity.CountryActivity;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.event.LoginCloseEvent;
import com.tuya.smart.login.base.model.LoginCloseModel;
import com.tuya.smart.login.base.model.LoginModel;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.login.base.utils.LoginHomeHelper;
import com.tuya.smart.login.base.view.ILoginView;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLogin;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLogin;
import com.tuya.smart.socialloginmanager.SocialLoginManager;

import unnamed.ActivityNavigator;
import unnamed.CacheStore;
import unnamed.DebugFlags;
import unnamed.EventTracker;
import unnamed.MessageFactory;
import unnamed.PreferenceCache;
import unnamed.TempUnitHelper;

public class LoginPresenter extends BasePresenter implements LoginCloseEvent {

    protected Activity activity;
    protected ILoginView view;
    public static final int MSG_LOGIN_SUCCESS = 15;
    public static final int MSG_LOGIN_FAILURE = 16;
    private LoginModel model;
    private String countryName;
    private String countryCode;
    private String countryFlagUrl;

    public LoginPresenter(Context context, ILoginView view) {
        // The context must be an Activity; it is kept for launching screens, reading strings and
        // finishing on close.
        this.activity = (Activity) context;
        this.view = view;
        // initCountry runs before the event bus registration and before the model is created, and
        // it needs view to be assigned already because it calls view methods.
        initCountry();
        TuyaSmartSdk.getEventBus().register(this);
        model = new LoginModel(context, mHandler);
    }

    private void initCountry() {
        // Seeds the country fields from CountryUtils and shows them with the final flag set to
        // true; onActivityResult passes false for a later choice by the user.
        CountryData country = CountryUtils.getCountryData(activity);

        countryName = country.getCountryName();
        countryCode = country.getCountryCode();
        countryFlagUrl = country.getCountryFlagUrl();
        view.initCountryForSocialLogin();
        view.setCountry(countryName, countryCode, countryFlagUrl, true);
    }

    /**
     * Changes only the stored name; the view and the flag URL are left as they are.
     */
    public void setmCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setmCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void selectCountry() {
        Intent intent = new Intent(activity, CountryListActivity.class);
        intent.putExtra("countryCode", countryCode);
        // onActivityResult matches request code 1 to read the chosen country back.
        activity.startActivityForResult(intent, 1);
    }

    public void selectCountryTemplate() {
        //埋点
        EventTracker.trackEvent(activity, "login_country");
        Intent intent = new Intent(activity, CountryActivity.class);
        intent.putExtra("countryCode", countryCode);
        ActivityNavigator.startActivityForResult(activity, intent, 1, 3, false);

    }


    /**
     * The country result is read only for request code 1 with RESULT_OK, using the same keys that
     * CountryPresenter.onItemClick writes. Every result, whatever its code, is then also offered
     * to the Twitter and Facebook login helpers when they are present and supported.
     */
    public void onActivityResult(int requestCode, int result, Intent data) {
        if (requestCode == 1 && result == Activity.RESULT_OK) {
            countryName = data.getStringExtra("COUNTRY_NAME");
            countryCode = data.getStringExtra("PHONE_CODE");
            countryFlagUrl = data.getStringExtra("flag_url");
            view.setCountry(countryName, countryCode, countryFlagUrl, false);
        }

        ITuyaTwitterLogin twitterLogin = SocialLoginManager.getTwitterLoginInstance();
        if (twitterLogin != null && twitterLogin.supportTwitter(activity)) {
            twitterLogin.onActivityResult(requestCode, result, data);
        }

        ITuyaFacebookLogin facebookLogin = SocialLoginManager.getFacebookLoginInstance();
        if (facebookLogin != null && facebookLogin.supportFacebook(activity)) {
            facebookLogin.onActivityResult(requestCode, result, data);
        }
    }

    public void login(String username, String password, int type) {
        if (DebugFlags.debugMode) {
            PreferenceCache.set("cache_username", username);
            PreferenceCache.set("cache_password", password);
        }
        // Type 0 logs in by phone and type 1 by email, both with the selected country code. Any
        // other type does nothing and shows no loading.
        if (type == 0) {
            view.showLoginLoading();
            TuyaHomeSdk.getUserInstance().loginWithPhonePassword(countryCode, username, password, loginCallback);
        } else if (type == 1) {
            view.showLoginLoading();
            TuyaHomeSdk.getUserInstance().loginWithEmail(countryCode, username, password, loginCallback);
        }
    }

    /**
     * Only the name and phone code are stored; the flag URL is not.
     */
    private void saveCountryInfo() {
        CacheStore.putString("countryName", countryName);
        CacheStore.putString("phoneCode", countryCode);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOGIN_SUCCESS:
                // Country info is saved before the view is told and before the home flow starts.
                saveCountryInfo();
                view.modelResult(msg.what, null);
                LoginHomeHelper.login(activity);
                break;
            case MSG_LOGIN_FAILURE:
                // Failure hides the login loading that login showed and hands the Result in
                // msg.obj to the view.
                view.hideLoginLoading();
                view.modelResult(msg.what, (Result) msg.obj);
                break;
            case LoginModel.RESULT_GET_PRIVACY_OK: {
                Result result = (Result) msg.obj;
                CommonConfigBean data = (CommonConfigBean) result.getObj();
                view.hideLoading();
                String privacy = data.getPrivacy();
                openWebPage(privacy, activity.getString(R.string.privacy));
            }
            break;
            case LoginModel.RESULT_GET_SERVICE_OK: {
                Result result = (Result) msg.obj;
                CommonConfigBean data = (CommonConfigBean) result.getObj();
                view.hideLoading();
                String serviceUrl = data.getService_url();
                openWebPage(serviceUrl, activity.getString(R.string.service_agreement));
            }
            break;
            // Both agreement failures only hide the loading indicator and show no message.
            case LoginModel.RESULT_GET_PRIVACY_FAIL:
            case LoginModel.RESULT_GET_SERVICE_FAIL: {
                view.hideLoading();
            }
            break;
            default:
        }
        // Every message, handled or not, also reaches the parent handler.
        return super.handleMessage(msg);
    }


    @Override
    public void onDestroy() {
        // Unregistering from the event bus first means no close event reaches a presenter whose
        // model has already been released.
        TuyaSmartSdk.getEventBus().unregister(this);
        model.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onEvent(LoginCloseModel bean) {
        activity.finish();
    }

    public void getPrivacyAgreement(String countryCode) {
        if (model != null) {
            view.showLoading();
            model.getPrivacyAgreement(countryCode);
        }
    }

    public void getServiceAgreement(String countryCode) {
        if (model != null) {
            view.showLoading();
            model.getServiceAgreement(countryCode);
        }
    }

    /**
     * Opens the link through UrlRouter, with the title and a false Login flag in the bundle.
     */
    void openWebPage(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("Title", title);
        bundle.putBoolean("Login", false);
        UrlRouter.execute(activity, url, bundle);
    }

    /**
     * Field initializers run before the constructor body, so this callback exists before any login
     * call can pass it.
     */
    ILoginCallback loginCallback = new ILoginCallback() {
        @Override
        public void onSuccess(User user) {
            // The success message is queued before the temperature unit is set. Unit 1 stores
            // Celsius, 2 stores Fahrenheit, and any other value leaves the current unit unchanged.
            mHandler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
            int tempPref = user.getTempUnit();
            if (tempPref == 1) {
                TempUnitHelper.setTempUnit("℃");
            } else if (tempPref == 2) {
                TempUnitHelper.setTempUnit("℉");
            }
        }

        @Override
        public void onError(String code, String error) {
            // The error code and text are packed into one message, which handleMessage hands to
            // the view as a Result.
            Message msg = MessageFactory.createMessage(MSG_LOGIN_FAILURE, code, error);
            mHandler.sendMessage(msg);
        }
    };

}
