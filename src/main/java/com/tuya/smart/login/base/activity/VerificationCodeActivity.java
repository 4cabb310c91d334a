/*
 * Reads mode, account and country from its launching intent on every call, so it keeps no copies
 * of them. Next either logs in directly in mode 2 or asks the presenter to verify the code in any
 * other mode. A verification success arrives in modelResult as MSG_VERTIFY_CODE_OK and moves on to
 * PasswordInputActivity with all of this screen's extras plus the code and the platform.
 * disableGetValidateCode, setCountdown and enableGetValidateCode are the view calls that control
 * the resend button.
 */
package com.tuya.smart.login.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.family.utils.PageViews;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.presenter.VerificationCodeInputPresenter;
import com.tuya.smart.login.base.view.IVertificationInputView;

import unnamed.PortraitBaseActivity;

/**
 * The code sent to an account (extras "mode", "userName", "countryCode"): it logs in (mode 2), or,
 * checked, leads to the password of a registration (1) or of a reset (3; the code is sent on
 * opening).
 */
public class VerificationCodeActivity extends PortraitBaseActivity implements IVertificationInputView {
    public static final int MODE_REGISTER = 1;
    public static final int MODE_LOGIN = 2;
    public static final int MODE_RESET_PASSWORD = 3;
    /**
     * A boolean extra; when it is true, the resend button starts disabled.
     */
    public static final String EXTRA_CODE_SENT = "codeSent";
    private VerificationCodeInputPresenter presenter;
    private EditText code;
    private Button getCode;
    private TextView error;

    /**
     * Builds the launch intent with the three extras the getters read. Callers that need more,
     * such as EXTRA_CODE_SENT or "region", add them to the returned intent.
     */
    public static Intent intent(Context context, int mode, String userName, String countryCode) {
        return new Intent(context, VerificationCodeActivity.class).putExtra("mode", mode).putExtra("userName", userName)
                .putExtra("countryCode", countryCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.login_enter_code);
        LinearLayout column = PageViews.column(this);
        // getUserName reads only the intent, so it works before the presenter exists. A null
        // account is formatted into the text as "null".
        PageViews.text(column, getString(R.string.login_code_sent_to, getUserName()));
        code = PageViews.field(column, getString(R.string.login_code_hint), null);
        error = PageViews.text(column, "");
        getCode = PageViews.button(column, getString(R.string.login_get_code), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.mobileCodeGet(getCountryCode(), getUserName(), getMode());
            }
        });
        PageViews.button(column, getString(R.string.login_next), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login mode skips verification here. Every other mode verifies the code together
                // with the country, the account and an empty string before the password step.
                if (getMode() == MODE_LOGIN) {
                    presenter.login();
                } else {
                    presenter.mobileCodeVerify(getValidateCode(), getCountryCode(), getUserName(), "", getMode());
                }
            }
        });
        presenter = new VerificationCodeInputPresenter(this, this);
        // When the caller has already sent a code, the button starts disabled; only
        // enableGetValidateCode turns it back on.
        if (getIntent().getBooleanExtra(EXTRA_CODE_SENT, false)) {
            disableGetValidateCode();
        }
    }

    @Override
    public int getMode() {
        // The default is MODE_LOGIN, unlike PasswordInputActivity, which defaults to
        // MODE_REGISTER.
        return getIntent().getIntExtra("mode", MODE_LOGIN);
    }

    @Override
    public String getUserName() {
        return getIntent().getStringExtra("userName");
    }

    @Override
    public String getCountryCode() {
        return getIntent().getStringExtra("countryCode");
    }

    @Override
    public String getValidateCode() {
        return code.getText().toString().trim();
    }

    @Override
    public void disableGetValidateCode() {
        getCode.setEnabled(false);
    }

    @Override
    public void enableGetValidateCode() {
        getCode.setEnabled(true);
        // Restores the label that setCountdown replaced.
        getCode.setText(R.string.login_get_code);
    }

    @Override
    public void setCountdown(int seconds) {
        // Replaces the label with the remaining time; for example, 30 formats login_resend_in with
        // 30.
        getCode.setText(getString(R.string.login_resend_in, seconds));
    }

    @Override
    public void checkValidateCode() {
    }

    /** A checked code leads to the password; an error shows. */
    @Override
    public void modelResult(int what, Result result) {
        if (what == VerificationCodeInputPresenter.MSG_VERTIFY_CODE_OK) {
            // putExtras copies every extra of this screen, such as mode, userName, countryCode and
            // region, and then code and platform are added. platform is 0 when the account
            // contains "@" and 1 otherwise, so a phone number gives 1. finish() removes this
            // screen from the back stack, so Back from the password screen skips past it.
            startActivity(new Intent(this, PasswordInputActivity.class).putExtras(getIntent()).putExtra("code", getValidateCode())
                    .putExtra("platform", getUserName().contains("@") ? 0 : 1));
            finish();
        } else if (result != null && !result.success) {
            error.setText(result.getError());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
