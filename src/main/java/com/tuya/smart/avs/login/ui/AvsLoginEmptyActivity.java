package com.tuya.smart.avs.login.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.tuya.smart.avs.login.AvsLoginAuthorize;
import com.tuya.smart.family.utils.PageViews;
import com.tuya.smart.login.R;

import unnamed.PortraitBaseActivity;

/**
 * The Amazon sign-in for an Alexa device (extras key_avs_login_product_id, _serial_number,
 * _code_challenge). Amazon's sign-in service is not part of this app: signing in reports that no
 * Amazon account is signed in; Cancel reports the cancel.
 */
public class AvsLoginEmptyActivity extends PortraitBaseActivity {
    public static final int ERROR_NO_ACCOUNT = -1;
    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.avs_login_title);
        LinearLayout column = PageViews.column(this);
        PageViews.text(column, getString(R.string.avs_login_device, getIntent().getStringExtra("key_avs_login_product_id")));
        PageViews.button(column, getString(R.string.avs_login_sign_in), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answered = true;
                AvsLoginAuthorize.INSTANCE.onLoginError(ERROR_NO_ACCOUNT, getString(R.string.avs_login_no_account));
                finish();
            }
        });
        PageViews.button(column, getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!answered) {
            AvsLoginAuthorize.INSTANCE.onLoginCancel();
        }
    }
}
