/*
 * Builds a single-column form in code and hands each button press to a BindCellPhonePresenter
 * created with this activity as its view. The presenter can read the typed number, the code and
 * the country only through the ILoginWithPhoneView getters below, and it reports outcomes to
 * modelResult. modelResult either closes the screen with RESULT_OK, says where a code was sent, or
 * shows the result's error.
 */
package com.tuya.smart.login.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.family.utils.PageViews;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.presenter.BindCellPhonePresenter;
import com.tuya.smart.login.base.view.ILoginWithPhoneView;
import com.tuya.smart.login.base.utils.CountryUtils;

import unnamed.PortraitBaseActivity;

/**
 * Binds a phone number to the account ("bind_cellphone", "bind_cellphone_change"): the number, the
 * code sent to it, Bind.
 */
public class BindCellPhoneActivity extends PortraitBaseActivity implements ILoginWithPhoneView {
    private BindCellPhonePresenter presenter;
    private EditText phone;
    private EditText code;
    private TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.login_bind_phone);
        LinearLayout column = PageViews.column(this);
        phone = PageViews.field(column, getString(R.string.login_phone), null);
        // The listener passes no arguments, so the presenter sees whatever getPhone and
        // getCountryCode return at the moment of the tap.
        final Button getCode = PageViews.button(column, getString(R.string.login_get_code), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getValidateCode();
            }
        });
        code = PageViews.field(column, getString(R.string.login_code_hint), null);
        message = PageViews.text(column, "");
        PageViews.button(column, getString(R.string.login_bind_phone), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.login();
            }
        });
        // The presenter is built after the views, so the fields the getters read already exist.
        // The click listeners use presenter only on a tap, after onCreate has returned.
        presenter = new BindCellPhonePresenter(this, this);
    }

    @Override
    public String getPhone() {
        // Trimmed, so spaces typed around the number are dropped. An empty field gives an empty
        // string, never null.
        return phone.getText().toString().trim();
    }

    @Override
    public String getValidateCode() {
        return code.getText().toString().trim();
    }

    @Override
    public String getCountryCode() {
        // The country comes from CountryUtils' stored country data, not from any field on this
        // screen, so it cannot be changed here.
        return CountryUtils.getCountryData(this).getCountryCode();
    }

    /** Bound: back with OK; a code sent: says so; else the error. */
    @Override
    public void modelResult(int what, Result result) {
        // RESULT_OK lets a caller that started this screen for a result react; LoginApp starts it
        // that way when requestCode > 0.
        if (what == BindCellPhonePresenter.MSG_BING_SUCC) {
            setResult(RESULT_OK);
            finish();
        } else if (what == BindCellPhonePresenter.MSG_SEND_VALIDATE_CODE_SUCCESS) {
            message.setText(getString(R.string.login_code_sent_to, getPhone()));
        } else if (result != null) {
            message.setText(result.getError());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
