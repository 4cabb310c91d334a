/*
 * Collects the new password and leaves the rest of the work to a PasswordInputPresenter.
 * Everything except the password comes from the launching intent through the IPasswordInputView
 * getters, so the screen holds no account state of its own. VerificationCodeActivity fills those
 * extras by copying its own and adding "code" and "platform". btnLoading(true) disables the
 * confirm button and btnLoading(false) enables it again. modelResult shows any error.
 */
package com.tuya.smart.login.base.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.family.utils.PageViews;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.presenter.PasswordInputPresenter;
import com.tuya.smart.login.base.view.IPasswordInputView;

import unnamed.PortraitBaseActivity;

/**
 * The new password of a registration (mode 1) or a reset (mode 3), for the account and the code
 * checked before (extras "userName", "countryCode", "code", "platform": 0 email, 1 phone, and the
 * data "region" a registration chose).
 */
public class PasswordInputActivity extends PortraitBaseActivity implements IPasswordInputView {
    private PasswordInputPresenter presenter;
    private EditText password;
    private Button confirm;
    private TextView error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.login_set_password);
        LinearLayout column = PageViews.column(this);
        password = PageViews.field(column, getString(R.string.login_password_hint), null);
        // Masks the typed characters. The text class has to be combined with the variation,
        // because the variation alone is not a complete input type.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        error = PageViews.text(column, "");
        confirm = PageViews.button(column, getString(R.string.ty_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.confirm();
            }
        });
        presenter = new PasswordInputPresenter(this, this);
    }

    @Override
    public int getMode() {
        // Falls back to MODE_REGISTER when no mode is passed, whereas VerificationCodeActivity
        // falls back to MODE_LOGIN.
        return getIntent().getIntExtra("mode", VerificationCodeActivity.MODE_REGISTER);
    }

    @Override
    public int getPlatform() {
        // A missing platform defaults to 0, which the class comment names as email.
        return getIntent().getIntExtra("platform", 0);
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
    public String getRegion() {
        String region = getIntent().getStringExtra("region");
        // A missing region becomes an empty string, the same value RegisterActivity sends when no
        // region was picked.
        return region == null ? "" : region;
    }

    @Override
    public String getVeitificationCode() {
        return getIntent().getStringExtra("code");
    }

    @Override
    public String getPassword() {
        // Not trimmed, unlike the code fields, so spaces typed at either end stay part of the
        // password.
        return password.getText().toString();
    }

    @Override
    public void btnLoading(boolean loading) {
        confirm.setEnabled(!loading);
    }

    @Override
    public void modelResult(int what, Result result) {
        // Every non-null result's error is shown, whatever the message type. A null result leaves
        // the text unchanged.
        if (result != null) {
            error.setText(result.getError());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
