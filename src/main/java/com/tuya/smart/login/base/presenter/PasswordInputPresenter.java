/*
 * Drives the password step that follows code verification: it checks the typed password against
 * PASS_PATTERN, then either registers a new account or resets the password, depending on the
 * view's mode. SDK callbacks turn results into handler messages, and handleMessage then updates
 * the view, chains a login or shows dialogs. The country code, user name, email, region and
 * verification code are read from the view once in the constructor, while the password and
 * platform are read again on each use. During a reset the SDK's need-login listener is held in
 * needLoginListener and set back on failure, or on success once the follow-up login starts or the
 * dialog is confirmed.
 */
package com.tuya.smart.login.base.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Message;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.INeedLoginWithTypeListener;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.global.Constants;
import com.tuya.smart.login.base.utils.LoginHomeHelper;
import com.tuya.smart.login.base.view.IPasswordInputView;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.DialogUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.MessageFactory;

public class PasswordInputPresenter extends BasePresenter {
    private Activity activity;

    private IPasswordInputView view;

    private String region;

    private String countryCode;

    private String userName;

    private String email;

    private String verificationCode;

    public static final int MSG_RESET_PASSWORD_SUCC = 14;

    public static final int MSG_RESET_PASSWORD_FAIL = 15;

    public static final int MSG_REGISTER_SUCC = 16;

    public static final int MSG_REGISTER_FAIL = 17;

    public static final int MSG_LOGIN_FAIL = 18;

    /**
     * Requires 6 to 20 characters with at least one letter and one digit: the first lookahead
     * rejects input made only of non-letters, the second rejects input made only of non-digits.
     * For example "abc123" matches, while "abcdef" and "123456" fail.
     */
    public static Pattern PASS_PATTERN = Pattern.compile("^(?![^a-zA-Z]+$)(?!\\D+$).{6,20}$");

    private INeedLoginWithTypeListener needLoginListener;


    /**
     * Snapshots the account details from the view; email is taken from the same user name, so one
     * value serves as phone number or email depending on the platform used later.
     */
    public PasswordInputPresenter(Activity activity, IPasswordInputView view) {
        this.activity = activity;

        this.view = view;

        countryCode = this.view.getCountryCode();

        userName = this.view.getUserName();

        email = this.view.getUserName();

        region = this.view.getRegion();

        verificationCode = this.view.getVeitificationCode();
    }

    /**
     * Returns whether the whole string matches PASS_PATTERN, e.g. false for "123456" since it has
     * no letter.
     */
    public boolean pwdPatten(String password) {
        Matcher matcher = PASS_PATTERN.matcher(password);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    public void confirm() {
        // On a mismatch only the rule dialog is shown and no request is sent.
        Matcher matcher = PASS_PATTERN.matcher(view.getPassword());
        if (!matcher.matches()) {
            FamilyDialogUtils.showConfirmAndCancelDialog(activity, null, activity.getString(R.string.modify_password_rule), (FamilyDialogUtils.ConfirmListener)null);
            return;
        }

        L.i("PasswordInputPresenter", "" + view.getMode());
        // Mode 1 registers and mode 3 resets; any other mode sends nothing, and the button goes
        // into loading only when a request starts.
        switch (view.getMode()) {
            case 1:
                view.btnLoading(true);
                registerUser();
                break;
            case 3:
                view.btnLoading(true);
                resetPassword();
                break;
        }
    }

    private void registerUser() {
        // Platform 1 passes the country code captured at construction, platform 0 reads it from
        // the view again; other platform values send nothing.
        switch (view.getPlatform()) {
            case 1:
                TuyaHomeSdk.getUserInstance().registerWithUserName(view.getUserName(), region, countryCode, verificationCode, view.getPassword(), registerCallback);
                break;
            case 0:
                TuyaHomeSdk.getUserInstance().registerWithUserName(view.getUserName(), region, view.getCountryCode(), verificationCode, view.getPassword(), registerCallback);
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message first ends the button's loading state, so each result path leaves the
        // button usable again.
        view.btnLoading(false);
        switch (msg.what) {
            case MSG_RESET_PASSWORD_SUCC:
                // When CHANGE_PASSWORD_FROM is 1 the flag is cleared and the user is logged in at
                // once with the new password; otherwise a success dialog leads to a relogin
                // through the login event service.
                if (Constants.CHANGE_PASSWORD_FROM == 1) {
                    Constants.CHANGE_PASSWORD_FROM = 0;
                    loginWithPassword();
                    if (null != needLoginListener) {
                        TuyaHomeSdk.setOnNeedLoginWithTypeListener(needLoginListener);
                    }
                } else {
                    FamilyDialogUtils.showConfirmAndCancelDialogWithCancleAble(activity, "", activity.getString(com.tuya.smart.login.R.string.modify_password_success),
                            activity.getString(R.string.ty_confirm), "", false, false, new BooleanConfirmAndCancelListener() {

                                @Override
                                public boolean onCancel(Object args) {
                                    return true;
                                }

                                @Override
                                public boolean onConfirm(Object args) {
                                    // The need-login listener suspended in resetPassword is put
                                    // back only when the dialog is confirmed.
                                    if (null != needLoginListener) {
                                        TuyaHomeSdk.setOnNeedLoginWithTypeListener(needLoginListener);
                                    }
                                    // The service is looked up at runtime and may be absent, in
                                    // which case no relogin happens.
                                    AbsLoginEventService loginEventService = (AbsLoginEventService) MicroContext.findServiceByInterface(AbsLoginEventService.class.getName());
                                    if (loginEventService != null) {
                                        loginEventService.reLogin(activity, false);
                                    }
                                    return true;
                                }
                            });
                }
                break;
            case MSG_RESET_PASSWORD_FAIL:
                view.modelResult(msg.what, (Result) msg.obj);
                break;
            case MSG_REGISTER_SUCC:
                LoginHomeHelper.login(activity);
                break;
            case MSG_REGISTER_FAIL:
                // An already registered account on platform 1 offers a choice: the positive button
                // logs in with the verification code and the negative one resets the password to
                // the one just typed; all other failures go to the view.
                if ("IS_EXISTS".equals(((Result) msg.obj).getErrorCode())) {
                    if (1 == view.getPlatform()) {
                        DialogUtil.simpleConfirmDialog(activity, activity.getString(com.tuya.smart.login.R.string.user_exists), activity.getString(R.string.direct_login), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ViewTrackerAgent.onClick(dialog, which);
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    loginByPhone();
                                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                                    resetPassword();
                                }
                            }
                        });
                    } else {
                        view.modelResult(msg.what, (Result) msg.obj);
                    }
                } else {
                    view.modelResult(msg.what, (Result) msg.obj);
                }
                break;
            case MSG_LOGIN_FAIL:
                view.modelResult(msg.what, (Result) msg.obj);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void loginByPhone() {
        // Logs in by phone with the captured verification code instead of a password; the result
        // goes through loginCallback.
        TuyaHomeSdk.getUserInstance().loginWithPhone(countryCode, userName, verificationCode, loginCallback);
    }

    /**
     * Register callbacks only post messages, so view work happens in handleMessage; a failure
     * carries the SDK's code and error, read back there as a Result.
     */
    private IRegisterCallback registerCallback = new IRegisterCallback() {
        @Override
        public void onSuccess(User user) {
            mHandler.sendEmptyMessage(MSG_REGISTER_SUCC);
        }

        @Override
        public void onError(String code, String error) {
            Message message = MessageFactory.createMessage(MSG_REGISTER_FAIL, code, error);
            mHandler.sendMessage(message);
        }


    };

    /**
     * Used by every login path here; success moves straight on through LoginHomeHelper, while
     * failure is posted as MSG_LOGIN_FAIL.
     */
    private ILoginCallback loginCallback = new ILoginCallback() {
        @Override
        public void onSuccess(User user) {
            LoginHomeHelper.login(activity);
        }

        @Override
        public void onError(String code, String error) {
            Message message = MessageFactory.createMessage(MSG_LOGIN_FAIL, code, error);
            mHandler.sendMessage(message);
        }
    };


    private void resetPassword() {
        // Suspend the need-login listener while the password is being reset
        needLoginListener = TuyaHomeSdk.getNeedLoginWithTypeListener();
        TuyaHomeSdk.setOnNeedLoginWithTypeListener(null);
        // Platform 0 resets by email, platform 1 by phone; both send the new password from the
        // view with the stored verification code.
        switch (view.getPlatform()) {
            case 0:
                TuyaHomeSdk.getUserInstance().resetEmailPassword(countryCode, email, verificationCode, view.getPassword(), resetPasswordCallback);
                break;
            case 1:
                TuyaHomeSdk.getUserInstance().resetPhonePassword(countryCode, userName, verificationCode, view.getPassword(), resetPasswordCallback);
                break;
        }
    }

    /**
     * On success the listener is restored later in handleMessage; on failure it is restored here,
     * right after posting the message.
     */
    private IResetPasswordCallback resetPasswordCallback = new IResetPasswordCallback() {
        @Override
        public void onSuccess() {
            mHandler.sendEmptyMessage(MSG_RESET_PASSWORD_SUCC);
        }

        @Override
        public void onError(String code, String error) {
            Message message = MessageFactory.createMessage(MSG_RESET_PASSWORD_FAIL, code, error);
            mHandler.sendMessage(message);
            // Restore the suspended need-login listener
            if (null != needLoginListener) {
                TuyaHomeSdk.setOnNeedLoginWithTypeListener(needLoginListener);
            }
        }
    };



    /**
     * Reached after a successful reset on the flag path, logging in with the password just set;
     * platform 1 uses phone login, any other value email login.
     */
    private void loginWithPassword() {
        if (view.getPlatform() == 1) {
            TuyaHomeSdk.getUserInstance().loginWithPhonePassword(countryCode, userName, view.getPassword(), loginCallback);
        } else {
            TuyaHomeSdk.getUserInstance().loginWithEmail(countryCode, email, view.getPassword(), loginCallback);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
