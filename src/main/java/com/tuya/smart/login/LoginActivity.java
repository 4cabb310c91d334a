package com.tuya.smart.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

/**
 * The plain login screen: email and password, logged in through the SDK's user session; on
 * success the home screen opens in place of it.
 */
public class LoginActivity extends Activity {
    private EditText account;
    private EditText password;
    private TextView error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        setTitle(R.string.login_title);
        account = findViewById(R.id.login_account);
        password = findViewById(R.id.login_password);
        error = findViewById(R.id.login_error);
        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        String email = account.getText().toString().trim();
        String pwd = password.getText().toString();
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(pwd)) {
            return;
        }
        error.setVisibility(View.GONE);
        TuyaHomeSdk.getUserInstance().loginWithEmail(getString(R.string.login_country_code), email, pwd, new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                UrlRouter.execute(new UrlBuilder(LoginActivity.this, "home").putString("killOther", "true"));
                finish();
            }

            @Override
            public void onError(String code, String msg) {
                error.setText(msg);
                error.setVisibility(View.VISIBLE);
            }
        });
    }
}
