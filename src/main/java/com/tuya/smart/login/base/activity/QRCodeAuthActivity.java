/*
 * Reads the scanned "token" once and passes it to a QRCodeAuthPresenter on two occasions. On
 * opening, it fetches the requesting app's name, which is shown through reFreshAppInfo. On
 * Confirm, it authorizes the log-in. loginSuccess returns RESULT_OK and closes the screen.
 * loginFailure keeps the screen open with the error, so Confirm can be pressed again.
 */
package com.tuya.smart.login.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.family.utils.PageViews;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.presenter.QRCodeAuthPresenter;
import com.tuya.smart.login.base.view.IQRCodeAuthView;

import unnamed.PortraitBaseActivity;

/**
 * Confirms the log-in of another device whose QR code was scanned ("login_qrlogin", extra "token").
 */
public class QRCodeAuthActivity extends PortraitBaseActivity implements IQRCodeAuthView {
    private QRCodeAuthPresenter presenter;
    private TextView device;
    private TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.login_qr_title);
        // final so the Confirm listener can capture it. A missing extra yields null, which is
        // passed on unchanged.
        final String token = getIntent().getStringExtra("token");
        LinearLayout column = PageViews.column(this);
        device = PageViews.text(column, "");
        message = PageViews.text(column, "");
        PageViews.button(column, getString(R.string.login_qr_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.qrCodeAuthLogin(token);
            }
        });
        PageViews.button(column, getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel finishes without setResult, so the caller receives the default
                // RESULT_CANCELED.
                finish();
            }
        });
        presenter = new QRCodeAuthPresenter(this, this);
        // The info request needs the presenter, so it is made only after the presenter has been
        // constructed.
        presenter.getAppInfo(token);
    }

    @Override
    public void loginSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void loginFailure(String error) {
        message.setText(error);
    }

    @Override
    public void reFreshAppInfo(String appName) {
        device.setText(getString(R.string.login_qr_device, appName));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
