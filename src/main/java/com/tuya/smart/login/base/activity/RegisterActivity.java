/*
 * Gathers a country, an account and an optional data region, then asks a RegisterPresenter to send
 * a registration code. countryCode is set only in setCountryInfo, the view callback for the
 * displayed country. The code request and the region screen therefore both rely on the country
 * having been set after initCountryInfo. Results of activities started from here are forwarded to
 * the presenter, and region details arrive through showRegin. A successful send opens
 * VerificationCodeActivity in register mode with the account, the country, the region and a flag
 * saying the code is already sent.
 */
package com.tuya.smart.login.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.family.utils.PageViews;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.presenter.RegisterPresenter;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.login.base.view.IRegisterView;

import unnamed.PortraitBaseActivity;

/**
 * Registration, first step: country and the account (email or phone) that a code is sent to; the
 * agreements. Extras "countryName", "countryCode" preset the country.
 */
public class RegisterActivity extends PortraitBaseActivity implements IRegisterView {
    /** The code's type when it is sent for a registration. */
    public static final int CODE_TYPE_REGISTER = 1;
    /**
     * protected, so subclasses such as RegisterStyle3Activity can reach the presenter.
     */
    protected RegisterPresenter presenter;
    private Button country;
    private EditText account;
    private TextView error;
    /**
     * Dialing code of the selected country; null until setCountryInfo first runs.
     */
    private String countryCode;
    private TextView region;
    /**
     * Stays empty until a region is picked. The empty string is what reaches the code screen when
     * the user skips the region step.
     */
    private String regionCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.login_register);
        LinearLayout column = PageViews.column(this);
        country = PageViews.button(column, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.selectCountry();
            }
        });
        account = PageViews.field(column, getString(R.string.login_account_or_phone), null);
        error = PageViews.text(column, "");
        region = PageViews.item(column, getString(R.string.login_data_region), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the region list for the current dialing code. Its result,
                // DataAreaSelectActivity.RESULT_REGION with "server", comes back through
                // onActivityResult below.
                startActivityForResult(new Intent(RegisterActivity.this, DataAreaSelectActivity.class).putExtra("countryCode", countryCode),
                        RegisterPresenter.REQUEST_REGION_AREA);
            }
        });
        PageViews.button(column, getString(R.string.login_get_code), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        PageViews.item(column, getString(R.string.privacy), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getPrivacy();
            }
        });
        PageViews.item(column, getString(R.string.service_agreement), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getService();
            }
        });
        // Must come before initCountryInfo, which is a call on the presenter.
        presenter = new RegisterPresenter(this, this);
        CountryData data = CountryUtils.getCountryData(this);
        String name = getIntent().getStringExtra("countryName");
        String code = getIntent().getStringExtra("countryCode");
        // Each intent extra is used only when it is non-empty; otherwise the stored CountryUtils
        // value is used. For example, a missing "countryCode" falls back to data.getCountryCode().
        // The pinyin always comes from the stored data.
        presenter.initCountryInfo(data.getPinyin(), TextUtils.isEmpty(name) ? data.getCountryName() : name,
                TextUtils.isEmpty(code) ? data.getCountryCode() : code);
    }

    private void sendCode() {
        // Trimmed before the emptiness check, so input of only spaces counts as empty and shows
        // the empty-username error.
        String name = account.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            error.setText(R.string.username_phone_is_null);
            return;
        }
        // Any text containing "@" is treated as an email and everything else as a phone number:
        // "a@b" goes to emailCodeGet, and "12345" goes to mobileCodeGet.
        if (name.contains("@")) {
            presenter.emailCodeGet(countryCode, name, "", CODE_TYPE_REGISTER);
        } else {
            presenter.mobileCodeGet(countryCode, name, "", CODE_TYPE_REGISTER);
        }
    }

    @Override
    public void setCountryInfo(String shortHand, String countryName, String phoneCode, boolean isDefault) {
        // The dialing code stored here is the value that later code requests and the region screen
        // use.
        countryCode = phoneCode;
        country.setText(countryName + " +" + phoneCode);
    }

    /** The data region chosen: the account is registered there. */
    @Override
    public void showRegin(Region.Server server) {
        regionCode = server.getRegionCode();
        // The label shows the data-region title followed by the chosen region's name.
        region.setText(getString(R.string.login_data_region) + ": " + server.getRegionName());
    }

    @Override
    public void onServiceResult(boolean success, String errorText, String url, int type) {
        // A failure shows the error text and opens no page.
        if (!success) {
            error.setText(errorText);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("Uri", url);
        // A type of 1 titles the page as the privacy text; any other type is titled as the service
        // agreement.
        bundle.putString("Title", getString(type == 1 ? R.string.privacy : R.string.service_agreement));
        UrlRouter.execute(this, "tuyaweb", bundle);
    }

    /** A code was sent: its screen follows (it registers the account), else the error shows. */
    @Override
    public void modelResult(int what, Result result) {
        if (what == RegisterPresenter.MSG_SEND_VALIDATE_CODE_SUCCESS) {
            // The account is read and trimmed again, so it matches what sendCode used unless the
            // field was edited in between. EXTRA_CODE_SENT makes the code screen start with its
            // resend button disabled. The region is carried on so that it reaches the password
            // step.
            startActivity(VerificationCodeActivity.intent(this, VerificationCodeActivity.MODE_REGISTER, account.getText().toString().trim(), countryCode)
                    .putExtra(VerificationCodeActivity.EXTRA_CODE_SENT, true).putExtra("region", regionCode));
        } else if (result != null) {
            error.setText(result.getError());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class runs first. The presenter then receives every result, including the
        // region list's RESULT_REGION for REQUEST_REGION_AREA.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
