/*
 * Wires the screen's buttons to a LoginPresenter, which answers through the ILoginView methods:
 * the chosen country, loading dialogs and results. countryCode is set only by setCountry and is
 * passed on to registration, the code screens, the agreements and the social sign-ins. Password
 * login goes through the presenter, while QQ sign-in is finished here with the user SDK. Activity
 * results go to both the presenter and the QQ login.
 */
package com.tuya.smart.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.RegisterActivity;
import com.tuya.smart.login.base.activity.VerificationCodeActivity;
import com.tuya.smart.login.base.presenter.LoginPresenter;
import com.tuya.smart.login.base.view.ILoginView;
import com.tuya.smart.sociallogin_api.ISocialError;
import com.tuya.smart.sociallogin_api.ISocialListener;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLogin;
import com.tuya.smart.sociallogin_api.ITuyaQQLogin;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLogin;
import com.tuya.smart.sociallogin_api.SocialLoginUtils;
import com.tuya.smart.socialloginmanager.SocialLoginManager;
import com.tuya.smart.utils.ProgressUtil;

import org.json.JSONObject;

/**
 * The login screen (LoginPresenter's view): country, email or phone and password; log-in with a
 * code, register, a forgotten password, the agreements, and the sign-ins of the social accounts
 * that are set up. On success the home screen opens in place of it.
 */
public class LoginActivity extends Activity implements ILoginView {
    private LoginPresenter presenter;
    private EditText account;
    private EditText password;
    private TextView error;
    private Button country;
    /**
     * Null until the presenter calls setCountry; each screen opened from here gets whatever value
     * it holds at that moment.
     */
    private String countryCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        setTitle(R.string.login_title);
        account = findViewById(R.id.login_account);
        password = findViewById(R.id.login_password);
        error = findViewById(R.id.login_error);
        country = findViewById(R.id.login_country);
        country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.selectCountry();
            }
        });
        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.login_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The country goes along so registration starts with the same one.
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class).putExtra("countryCode", countryCode));
            }
        });
        findViewById(R.id.login_with_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCodeScreen(VerificationCodeActivity.MODE_LOGIN);
            }
        });
        findViewById(R.id.login_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCodeScreen(VerificationCodeActivity.MODE_RESET_PASSWORD);
            }
        });
        findViewById(R.id.login_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getPrivacyAgreement(countryCode);
            }
        });
        findViewById(R.id.login_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getServiceAgreement(countryCode);
            }
        });
        // Created after the listeners are set; they read the field only on a tap, which comes
        // after onCreate.
        presenter = new LoginPresenter(this, this);
    }

    /**
     * The code-login and forgotten-password screens both need an account, so a blank (after
     * trimming) shows an error and opens nothing.
     */
    private void openCodeScreen(int mode) {
        String name = account.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showError(getString(R.string.username_phone_is_null));
            return;
        }
        startActivity(VerificationCodeActivity.intent(this, mode, name, countryCode));
    }

    private void login() {
        String name = account.getText().toString().trim();
        // The password is not trimmed, so spaces at its ends stay part of it.
        String pwd = password.getText().toString();
        // Empty fields do nothing and show no message, unlike openCodeScreen.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
            return;
        }
        // Hides any earlier error before the new attempt.
        error.setVisibility(View.GONE);
        presenter.login(name, pwd, name.contains("@") ? 1 : 0);
    }

    private void showError(String text) {
        error.setText(text);
        error.setVisibility(View.VISIBLE);
    }

    /** The sign-in buttons of the social accounts whose keys the app has. */
    @Override
    public void initCountryForSocialLogin() {
        // Each instance may be null; a null or unsupported one leaves its button GONE.
        final ITuyaFacebookLogin facebook = SocialLoginManager.getFacebookLoginInstance();
        final ITuyaTwitterLogin twitter = SocialLoginManager.getTwitterLoginInstance();
        final ITuyaQQLogin qq = SocialLoginManager.getQQLoginInstance();
        View facebookButton = findViewById(R.id.login_facebook);
        View twitterButton = findViewById(R.id.login_twitter);
        View qqButton = findViewById(R.id.login_qq);
        facebookButton.setVisibility(facebook != null && facebook.supportFacebook(this) ? View.VISIBLE : View.GONE);
        twitterButton.setVisibility(twitter != null && twitter.supportTwitter(this) ? View.VISIBLE : View.GONE);
        qqButton.setVisibility(qq != null && qq.isSupportQQLogin() ? View.VISIBLE : View.GONE);
        // Listeners are set even on hidden buttons, but a GONE view gets no taps, so only a
        // visible button's instance is used.
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                facebook.facebookLogin(LoginActivity.this, countryCode);
            }
        });
        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                twitter.twitterLogin(LoginActivity.this, countryCode);
            }
        });
        qqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The QQ result reaches qqListener, which onActivityResult also passes along.
                qq.doLogin(LoginActivity.this, "all", qqListener);
            }
        });
    }

    /** A QQ sign-in gives the account's openid and token, with which the cloud logs the user in. */
    private final ISocialListener qqListener = new ISocialListener() {
        @Override
        public void onComplete(Object o) {
            // The QQ result arrives as a JSONObject holding openid and access_token.
            JSONObject session = (JSONObject) o;
            // The loading dialog opens before the cloud call, and each outcome of the callback
            // closes it.
            showLoginLoading();
            TuyaHomeSdk.getUserInstance().loginByQQ(countryCode, session.optString("openid"), session.optString("access_token"), new ILoginCallback() {
                @Override
                public void onSuccess(User user) {
                    hideLoginLoading();
                    SocialLoginUtils.loginSuccess(LoginActivity.this);
                }

                @Override
                public void onError(String code, String error) {
                    hideLoginLoading();
                    // Here error is the callback's message, hiding the TextView field of that
                    // name; showError still writes to the field.
                    showError(error);
                }
            });
        }

        @Override
        public void onError(ISocialError error) {
            // A failure of the QQ sign-in itself shows its message; no loading has been opened
            // yet, so none is closed.
            showError(error.getErrorMessage());
        }

        @Override
        public void onCancel() {
        }
    };

    @Override
    public void setCountry(String countryName, String countryCode, String countryFlagUrl, boolean isDefault) {
        // Stored for every later request; a name "X" with code "1" shows as "X +1".
        this.countryCode = countryCode;
        country.setText(countryName + " +" + countryCode);
    }

    @Override
    public void showLoginLoading() {
        ProgressUtil.showLoading(this, R.string.user_logining);
    }

    @Override
    public void hideLoginLoading() {
        ProgressUtil.hideLoading();
    }

    @Override
    public void showLoading() {
        // The general loading dialog has an empty message, unlike the login one.
        ProgressUtil.showLoading(this, "");
    }

    @Override
    public void hideLoading() {
        ProgressUtil.hideLoading();
    }

    @Override
    public void modelResult(int what, Result result) {
        // Only login failures are shown; other presenter messages are ignored here.
        if (what == LoginPresenter.MSG_LOGIN_FAILURE && result != null) {
            showError(result.getError());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the presenter and, when a QQ login exists, to it with qqListener,
        // so a finished QQ sign-in reaches onComplete.
        presenter.onActivityResult(requestCode, resultCode, data);
        ITuyaQQLogin qq = SocialLoginManager.getQQLoginInstance();
        if (qq != null) {
            qq.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is told the screen is gone.
        presenter.onDestroy();
    }
}
