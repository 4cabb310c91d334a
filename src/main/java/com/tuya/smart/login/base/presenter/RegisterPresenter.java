/*
 * Backs the registration screen: country selection, choosing the next registration screen from the
 * picked phone code, fetching service and privacy agreement links, and requesting verification
 * codes. selectCountry starts CountryListActivity with request code 1, and onActivityResult
 * handles that result plus a region result under REQUEST_REGION_AREA. Verification code results
 * come back from SDK callbacks as handler messages, which handleMessage passes to the view's
 * modelResult. Agreement link results go to the view directly through onServiceResult, with 2
 * marking the service agreement and 1 the privacy policy.
 */
package com.tuya.smart.login.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.activity.RegisterActivity;
import com.tuya.smart.login.base.activity.RegisterStyle3Activity;
import com.tuya.smart.login.base.business.LoginBusiness;
import com.tuya.smart.login.base.view.IRegisterView;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.MessageFactory;
import unnamed.PreferenceCache;

public class RegisterPresenter extends BasePresenter {
    public static final String TAG = "RegisterPresenter";

    public static final int MSG_SEND_VALIDATE_CODE_SUCCESS = 12;

    public static final int MSG_SEND_VALIDATE_CODE_ERROR = 13;

    public static final int REQUEST_REGION_AREA = 2;

    private LoginBusiness business;

    private Context context;

    private IRegisterView view;

    public RegisterPresenter(Context context, IRegisterView view) {
        this.context = context;
        this.view = view;

        business = new LoginBusiness();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The login business object is released together with the presenter.
        business.onDestroy();
    }

    public void initCountryInfo(String shortHand, String countryName, String phoneCode) {
        // get short Hand and auto show the country info
        view.setCountryInfo(shortHand, countryName, phoneCode, true);
        L.i(TAG, countryName);
    }

    public void selectCountry() {
        // Request code 1 must match the first case of onActivityResult, and the context must be an
        // Activity for the cast to work.
        Intent intent = new Intent(context, CountryListActivity.class);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<String> unsupportedType = new ArrayList<>();
        L.d(TAG, "onActivityResult " + requestCode + "   " + resultCode);
        switch (requestCode) {
            case 1:
                if (Activity.RESULT_OK == resultCode) {
                    String countryName = data.getStringExtra("COUNTRY_NAME");
                    String phoneCode = data.getStringExtra("PHONE_CODE");
                    String flagUrl = data.getStringExtra("flag_url");
                    // The resource holds a comma-separated list of phone codes; codes in it
                    // register through RegisterActivity, all others through
                    // RegisterStyle3Activity.
                    String unSupportPhoneCodes = context.getString(R.string.is_mobile_register_support);

                    boolean isChinaNotSupport = false;
                    // An empty resource leaves the list empty, so every country then goes to
                    // RegisterStyle3Activity.
                    if (!TextUtils.isEmpty(unSupportPhoneCodes)) {
                        List<String> phoneCodeList = Arrays.asList(unSupportPhoneCodes.split(","));
                        unsupportedType = new ArrayList<>(phoneCodeList);
                        // 86 is taken out of the list and tracked by the flag instead, which leads
                        // to the same screen: with "86,1", picking 86 or 1 opens RegisterActivity
                        // and picking 44 opens RegisterStyle3Activity.
                        if (unsupportedType.contains("86")) {
                            unsupportedType.remove("86");
                            isChinaNotSupport = true;
                        }
                    }

                    if (isChinaNotSupport && "86".equals(phoneCode)) {
                        Intent intent = new Intent(context, RegisterActivity.class);
                        intent.putExtra("countryName", countryName);
                        intent.putExtra("countryCode", phoneCode);
                        // Every target screen receives the country name and phone code as extras.
                        ActivityNavigator.startActivity((Activity) context, intent, 0, true);

                    } else {
                        if (unsupportedType.contains(phoneCode)) {
                            Intent intent = new Intent(context, RegisterActivity.class);
                            intent.putExtra("countryName", countryName);
                            intent.putExtra("countryCode", phoneCode);
                            ActivityNavigator.startActivity((Activity) context, intent, 0, true);

                        } else {
                            Intent intent = new Intent(context, RegisterStyle3Activity.class);
                            intent.putExtra("countryName", countryName);
                            intent.putExtra("countryCode", phoneCode);
                            ActivityNavigator.startActivity((Activity) context, intent, 0, true);
                        }
                    }

                }
                break;
            case REQUEST_REGION_AREA: {
                // Only the result code 54321 carries a server; any other result leaves the view
                // untouched.
                if (54321 == resultCode) {
                    Region.Server server = (Region.Server) data.getSerializableExtra("server");
                    view.showRegin(server);
                }
                break;
            }
        }
    }


    public void getService() {
        // Fetches the common config and hands only the service agreement URL to the view, tagged
        // 2; on error the URL is null and the error text is passed.
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean bean) {
                String url = bean.getService_url();
                view.onServiceResult(true, null, url, 2);
            }

            @Override
            public void onError(String code, String error) {
                view.onServiceResult(false, error, null, 2);
                L.e(TAG, "getServiceAgreement onFailure:" + error);
            }
        });
    }

    public void getPrivacy() {
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean bean) {
                // Besides returning the privacy URL, caches it and the FAQ URL, writing the FAQ
                // only when it differs from the cached value.
                String url = bean.getPrivacy();
                PreferenceCache.set("common_config_privacy", url);
                String faqUrl = PreferenceCache.getString("common_config_faq");
                String newFaqUrl = bean.getFaq();
                if (!TextUtils.equals(faqUrl, newFaqUrl)) {
                    PreferenceCache.set("common_config_faq", newFaqUrl);
                }
                view.onServiceResult(true, null, url, 1);
            }

            @Override
            public void onError(String code, String error) {
                L.e("Guide", "get netprivate error");
                view.onServiceResult(false, error, null, 1);
            }
        });
    }


    public void mobileCodeGet(String countryCode, String phone, String token, int type) {
        // The phone number is passed as the user name; the outcome is posted as a send-code
        // message for handleMessage.
        TuyaHomeSdk.getUserInstance().sendVerifyCodeWithUserName(phone, token, countryCode, type, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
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

    public void emailCodeGet(String countryCode, String emial, String token, int type) {
        // Same flow as mobileCodeGet, with the email as the user name.
        TuyaHomeSdk.getUserInstance().sendVerifyCodeWithUserName(emial, token, countryCode, type, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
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

    /**
     * Posts the same send-code messages from a Business response, taking the error code and
     * message from the response rather than the callback arguments.
     */
    Business.ResultListener<String> codeListener = new Business.ResultListener<String>() {
        @Override
        public void onFailure(BusinessResponse bizResponse, String countryCode, String error) {
            L.i(TAG, "codeGetListene " + bizResponse.getErrorMsg() + "   " + bizResponse.getErrorCode());
            Message msg = MessageFactory.createMessage(MSG_SEND_VALIDATE_CODE_ERROR, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            mHandler.sendMessage(msg);
        }

        @Override
        public void onSuccess(BusinessResponse bizResponse, String countryCode, String error) {
            L.i(TAG, "onSuccess");
            Message msg = MessageFactory.createMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
            mHandler.sendMessage(msg);
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        // Both outcomes go to modelResult, which tells them apart by msg.what.
        switch (msg.what) {
            case MSG_SEND_VALIDATE_CODE_ERROR:
                L.i(TAG, "MSG_SEND_VALIDATE_CODE_ERROR");
                view.modelResult(msg.what, (Result) msg.obj);
                break;
            case MSG_SEND_VALIDATE_CODE_SUCCESS:
                L.i(TAG, "MSG_SEND_VALIDATE_CODE_SUCCESS");
                view.modelResult(msg.what, (Result) msg.obj);
                break;
            default:
                break;
        }

        return super.handleMessage(msg);
    }
}
