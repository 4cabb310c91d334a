/*
 * Runs a verification-code screen: it requests codes, checks them, logs in with a phone or email
 * code and binds a mobile number. It does this through the user SDK or LoginBusiness. Each async
 * callback posts one of the MSG_ codes to mHandler, and handleMessage passes the result to the
 * view as modelResult. A successful send starts a 60-second CodeCountDownTimer that disables the
 * resend control until it finishes, and a failed send clears isSending. The constructor takes the
 * user name and country code from the view, and onDestroy cancels the timer and releases
 * LoginBusiness.
 */
package com.tuya.smart.login.base.presenter;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.sdk.user.TuyaSmartUserManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.business.LoginBusiness;
import com.tuya.smart.login.base.global.Constants;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.login.base.utils.LoginHomeHelper;
import com.tuya.smart.login.base.view.IVertificationInputView;
import com.tuya.smart.sdk.api.IResultCallback;

import unnamed.MessageFactory;
import unnamed.CacheStore;

public class VerificationCodeInputPresenter extends BasePresenter {
    /**
     * Message codes posted to mHandler and handed back to the view through modelResult, so a view
     * that switches on the result must use these same values.
     */
    public static final int MSG_SEND_VALIDATE_CODE_SUCCESS = 12;
    public static final int MSG_SEND_VALIDATE_CODE_ERROR = 13;
    public static final int MSG_LOGIN_SUCCESS = 15;
    public static final int MSG_LOGIN_ERROR = 16;
    public static final int MSG_VERTIFY_CODE_ERROR = 17;
    public static final int MSG_VERTIFY_CODE_OK = 18;
    public static final int MSG_BIND_PHONE_ERROR = 19;
    public static final int MSG_BIND_PHONE_OK = 20;

    /**
     * Set back to false whenever a code send fails, so the caller can request another code.
     */
    protected boolean isSending;
    /**
     * Both values are read from the view once, in the constructor, and are not refreshed
     * afterwards.
     */
    private String countryCode;
    private String userName;
    private IValidateCallback validateCallback = new IValidateCallback() {
        @Override
        public void onSuccess() {
            mHandler.sendEmptyMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
        }

        @Override
        public void onError(String code, String error) {
            L.i("VerificationCodeInputPresenter", "onError" + code + " " + error);
        }
    };

    Business.ResultListener<String> verifyListener = new Business.ResultListener<String>() {

        @Override
        public void onFailure(BusinessResponse bizResponse, String date, String errorMsg) {

            Message message = MessageFactory.createMessage(MSG_VERTIFY_CODE_ERROR, date, bizResponse.getErrorMsg());
            mHandler.sendMessage(message);

        }

        @Override
        public void onSuccess(BusinessResponse bizResponse, String date, String errorMsg) {
            L.d("VerificationCodeInputPresenter", "onSuccess" + bizResponse.getResult());
            // A business-level success can still carry the result string "false", which is
            // reported as a verification error with the server's message, like a failure.
            if (bizResponse.getResult().equals("false")) {
                Message message = MessageFactory.createMessage(MSG_VERTIFY_CODE_ERROR, date, bizResponse.getErrorMsg());
                mHandler.sendMessage(message);
            } else {
                Message message = MessageFactory.createMessage(MSG_VERTIFY_CODE_OK);
                mHandler.sendMessage(message);
            }
        }
    };
    Business.ResultListener<String> codeGetListener = new Business.ResultListener<String>() {
        @Override
        public void onFailure(BusinessResponse bizResponse, String date, String errorMsg) {
            L.e("VerificationCodeInputPresenter", "codeGetListener onFailure");
            // Failures go through notifyCodeError so that isSending is cleared along with the
            // error message.
            notifyCodeError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
        }

        @Override
        public void onSuccess(BusinessResponse bizResponse, String date, String errorMsg) {
            L.d("VerificationCodeInputPresenter", "codeGetListener onSuccess" + bizResponse.getResult());
            mHandler.sendEmptyMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);


        }


    };
    private IVertificationInputView view;
    private CountDownTimer countDownTimer;
    private LoginBusiness loginBusiness;
    private String countryTitle;
    protected String phoneCode;
    /**
     * Used for the country lookup and for LoginHomeHelper.login after a successful login.
     */
    private Activity activity;

    public VerificationCodeInputPresenter(Activity activity, IVertificationInputView view) {
        this.activity = activity;
        this.view = view;
        if (this.view != null) {
            userName = view.getUserName();
            countryCode = view.getCountryCode();
        }
        initCountry();
        // In mode 3 a code is requested as soon as the screen opens, unless
        // Constants.CHANGE_PASSWORD_FROM is 1.
        if (view.getMode() == 3 && Constants.CHANGE_PASSWORD_FROM != 1) {
            sendVerifyCode(countryCode, userName, view.getMode());
        }
        // emailCodeLogin and onDestroy rely on this instance.
        loginBusiness = new LoginBusiness();
    }

    /**
     * Prefers the stored country key and falls back to the device default; saveCountryInfo
     * persists the title and phone code only after a successful login.
     */
    private void initCountry() {
        String key = CountryUtils.getCountryKey(activity);
        if (!TextUtils.isEmpty(key)) {
            countryTitle = CountryUtils.getCountryTitle(key);
            phoneCode = CountryUtils.getCountryNum(key);
        } else {
            String countryDefault = CountryUtils.getCountryDefault(activity);
            countryTitle = CountryUtils.getCountryTitle(countryDefault);
            phoneCode = CountryUtils.getCountryNum(countryDefault);
        }
    }

    /**
     * Its results use the same send-success and send-error messages, so a successful bind-code
     * send also starts the countdown.
     */
    public void sendBindVerifyCode(String phoneNumber, String uid) {
        TuyaHomeSdk.getUserInstance().sendBindVerifyCode(phoneNumber, uid, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Message message = MessageFactory.createMessage(MSG_SEND_VALIDATE_CODE_ERROR, code, error);
                mHandler.sendMessage(message);
            }

            @Override
            public void onSuccess() {
                mHandler.sendEmptyMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SEND_VALIDATE_CODE_SUCCESS:
                L.i("VerificationCodeInputPresenter", "MSG_SEND_VALIDATE_CODE_SUCCESS");
                // Only this case and login success do more than forward the message to the view.
                startCountDown();
                break;
            case MSG_LOGIN_SUCCESS:
                L.i("VerificationCodeInputPresenter", "MSG_LOGIN_SUCCESS");
                // Login success reaches the view with a null Result; after that the home screen is
                // opened and the country is saved.
                view.modelResult(msg.what, null);
                LoginHomeHelper.login(activity);
                saveCountryInfo();
                break;
            case MSG_VERTIFY_CODE_OK:
                L.i("VerificationCodeInputPresenter", "MSG_VERTIFY_CODE_OK");
                view.modelResult(msg.what, (Result) msg.obj);
                break;

            case MSG_BIND_PHONE_OK:
                view.modelResult(msg.what, (Result) msg.obj);
                break;
            case MSG_BIND_PHONE_ERROR:
                view.modelResult(msg.what, (Result) msg.obj);
                break;
            case MSG_LOGIN_ERROR:
                L.i("VerificationCodeInputPresenter", "MSG_LOGIN_ERROR");
                view.modelResult(msg.what, (Result) msg.obj);
                break;
            case MSG_VERTIFY_CODE_ERROR:
                L.i("VerificationCodeInputPresenter", "MSG_VERTIFY_CODE_ERROR");
                view.modelResult(msg.what, (Result) msg.obj);
                break;
            case MSG_SEND_VALIDATE_CODE_ERROR:
                L.i("VerificationCodeInputPresenter", "FAIL");
                view.modelResult(msg.what, (Result) msg.obj);
                // Clears the flag so that the user can retry sending.
                isSending = false;
                break;
            default:
                break;
        }

        // The base class's return value is passed on, so the base presenter still sees every
        // message.
        return super.handleMessage(msg);
    }

    private void saveCountryInfo() {
        // Keys "countryName" and "phoneCode" in CacheStore hold the country chosen at login.
        CacheStore.putString("countryName", countryTitle);
        CacheStore.putString("phoneCode", phoneCode);
    }


    /**
     * Uses the countryCode captured at construction, but reads the user name and code from the
     * view at the time of the call.
     */
    public void login() {

        String mUserName = view.getUserName();
        String code = view.getValidateCode();
        TuyaHomeSdk.getUserInstance().loginWithPhone(countryCode, mUserName, code, new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                mHandler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
            }

            @Override
            public void onError(String code, String error) {
                Message msg = MessageFactory.createMessage(MSG_LOGIN_ERROR, code, error);
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Goes through LoginBusiness instead of the SDK login call; on success it also passes the
     * returned User to the SDK's loginSuccess after posting MSG_LOGIN_SUCCESS.
     */
    public void emailCodeLogin(String countryCode, String userName, String code) {
        loginBusiness.emailCodeLogin(countryCode, userName, code, new Business.ResultListener<User>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, User user, String error) {
                Message msg = MessageFactory.createMessage(MSG_LOGIN_ERROR, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, User user, String error) {
                mHandler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
                TuyaHomeSdk.getUserInstance().loginSuccess(user);
            }
        });
    }

    /**
     * Subclasses may call this; it posts the send error and clears isSending right away instead of
     * waiting for the handler.
     */
    protected void notifyCodeError(String code, String error) {
        Message message = MessageFactory.createMessage(MSG_SEND_VALIDATE_CODE_ERROR, code, error);
        mHandler.sendMessage(message);
        isSending = false;
    }

    private void startCountDown() {
        // Cancelling first keeps two timers from ticking on the same view after a resend.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // 60000 ms with 1000 ms ticks, so the view counts down from about 59 to 1 before onFinish.
        countDownTimer = new CodeCountDownTimer(60000, 1000);
        countDownTimer.start();
        view.disableGetValidateCode();
    }

    /**
     * Inner, not static, so that it can reach the presenter's view.
     */
    class CodeCountDownTimer extends CountDownTimer {


        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates: 42999 ms left shows as 42.
            view.setCountdown((int) (millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            view.enableGetValidateCode();
            // After the resend control is re-enabled, the view is asked to re-check the entered
            // code.
            view.checkValidateCode();
        }
    }


    /**
     * Phone and email verification both end in checkCodeVerify with the same arguments.
     */
    public void mobileCodeVerify(String code, String countryCode, String userName, String password, int mode) {

        checkCodeVerify(code, countryCode, userName, password, mode);

    }

    private void checkCodeVerify(String code, String countryCode, String userName, String password, int mode) {
        // An SDK error becomes MSG_VERTIFY_CODE_ERROR with its code and text, and success becomes
        // MSG_VERTIFY_CODE_OK.
        TuyaHomeSdk.getUserInstance().checkCodeWithUserName(countryCode, userName, code, password, mode, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Message message = MessageFactory.createMessage(MSG_VERTIFY_CODE_ERROR, code, error);
                mHandler.sendMessage(message);
            }

            @Override
            public void onSuccess() {
                Message message = MessageFactory.createMessage(MSG_VERTIFY_CODE_OK);
                mHandler.sendMessage(message);
            }
        });
    }

    public void emailCodeVerify(String code, String countryCode, String userName, String password, int mode) {
        checkCodeVerify(code, countryCode, userName, password, mode);
    }

    private void sendVerifyCode(String countryCode, String userName, int mode) {
        // The mode chosen by the caller is passed through unchanged to pick the kind of code.
        TuyaHomeSdk.getUserInstance().sendVerifyCodeWithUserName(userName, "", countryCode, mode, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.i("VerificationCodeInputPresenter", "codeGetListene " + code + "   " + error);
                Message message = MessageFactory.createMessage(MSG_SEND_VALIDATE_CODE_ERROR, code, error);
                mHandler.sendMessage(message);
            }

            @Override
            public void onSuccess() {
                Message message = MessageFactory.createMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * mobileCodeGet and emailCodeGet do the same thing; both call sendVerifyCode.
     */
    public void mobileCodeGet(String countryCode, String userName, int mode) {
        sendVerifyCode(countryCode, userName, mode);
    }

    public void emailCodeGet(String countryCode, String userName, int mode) {
        sendVerifyCode(countryCode, userName, mode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (loginBusiness != null) {
            loginBusiness.onDestroy();
        }
        // Stops a running countdown so its ticks no longer reach a destroyed view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * countryCode is final because the success callback stores it on the cached user.
     */
    public void bindMobile(final String countryCode, String mobile, String code) {
        TuyaHomeSdk.getUserInstance().bindMobile(countryCode, mobile, code, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Message msg = MessageFactory.createMessage(MSG_BIND_PHONE_ERROR, code, error);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess() {
                // The view is notified first; the cached user's phone code is then updated and
                // saved only if a user is present.
                mHandler.sendEmptyMessage(MSG_BIND_PHONE_OK);
                User user = TuyaSmartUserManager.getInstance().getUser();
                if (user != null) {
                    user.setPhoneCode(countryCode);
                    TuyaSmartUserManager.getInstance().saveUser(user);
                    L.i("VerificationCodeInputPresenter", "bindMobile success ");

                }
            }
        });
    }
}
