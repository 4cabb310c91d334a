package com.tuya.smart.family.activity;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.family.view.IRightSettingView;

import unnamed.PortraitBaseActivity;

/**
 * Base of the pages that put an account into a home ({@link AddMemberActivity},
 * {@link LinkAccountActivity}): they show the home's name and the chosen country; member right
 * results are not shown on them.
 */
abstract class AccountFormActivity extends PortraitBaseActivity implements IRightSettingView {
    protected TextView familyName;
    protected Button country;
    protected EditText account;
    protected String countryCode;

    public void setCountry(String countryName, String countryCode, boolean isDefault) {
        this.countryCode = countryCode;
        country.setText(countryName + " +" + countryCode);
    }

    public void onGetFamilyName(String name) {
        familyName.setText(name);
    }

    @Override
    public void showRightSettingDialog(Context context, long homeId, long memberId, int role, int rightId, boolean editEnabled, boolean isAdmin) {
    }

    @Override
    public void getRoomAuthSuc(int count) {
    }

    @Override
    public void getRoomAuthFail(String error, String errorCode) {
    }

    @Override
    public void getSceneAuthSuc(int count) {
    }

    @Override
    public void getSceneAuthFail(String error, String errorCode) {
    }
}
