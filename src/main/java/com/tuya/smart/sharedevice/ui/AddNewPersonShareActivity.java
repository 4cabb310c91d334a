/*
 * Builds a one-column form with PageViews: a country button, an account field, a contact picker
 * entry and a share button. The presenter fills the form through setCountry and setMobile, and
 * reads it back through getMobile. Activity results are forwarded to the presenter, so a picked
 * contact can reach the account field. On share, the intent's "add share user type" picks one of
 * three presenter calls, and each call carries devices or a group from the same intent.
 */
package com.tuya.smart.sharedevice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tuya.smart.family.utils.PageViews;
import com.tuya.smart.sharedevice.R;
import com.tuya.smart.sharedevice.presenter.AddNewPersonSharePresenter;
import com.tuya.smart.sharedevice.view.IAddNewPersonShareView;

import java.util.ArrayList;

import unnamed.PortraitBaseActivity;

/**
 * The person to share with: country and account (typed or from the contacts). It shares the chosen
 * devices ("devices list to share") with a new person, or ("add share user type") adds the person
 * to a device (65537) or a device group (65538, "groups list to share").
 */
public class AddNewPersonShareActivity extends PortraitBaseActivity implements IAddNewPersonShareView {
    /**
     * Compared against the "add share user type" extra in share().
     */
    public static final int TYPE_DEVICE = 65537;
    public static final int TYPE_GROUP = 65538;
    private AddNewPersonSharePresenter presenter;
    private Button country;
    private EditText account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.sharedevice_add_share);
        LinearLayout column = PageViews.column(this);
        country = PageViews.button(column, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.selectCountry();
            }
        });
        // Read by getMobile and overwritten by setMobile.
        account = PageViews.field(column, getString(R.string.family_member_account), null);
        PageViews.item(column, getString(R.string.contact), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.gotoPickContact();
            }
        });
        PageViews.button(column, getString(R.string.sharedevice_share), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        // Created only after country and account are assigned, so a view callback from getCountry
        // finds both views set. The click listeners above reach presenter only when clicked, which
        // is after onCreate returns.
        presenter = new AddNewPersonSharePresenter(this, this);
        presenter.getCountry();
    }

    private void share() {
        Intent intent = getIntent();
        ArrayList<String> devIds = intent.getStringArrayListExtra("devices list to share");
        // A missing extra gives 0. That matches neither constant, so addShare runs with the device
        // list.
        int type = intent.getIntExtra("add share user type", 0);
        if (type == TYPE_GROUP) {
            // A missing group extra yields group id 0.
            presenter.addGroupToMember(intent.getLongExtra("groups list to share", 0));
        } else if (type == TYPE_DEVICE) {
            presenter.addDevsToMember(devIds);
        } else {
            presenter.addShare(devIds);
        }
    }

    @Override
    public String getMobile() {
        // Trimmed, so "  12345 " is read as "12345".
        return account.getText().toString().trim();
    }

    @Override
    public void setMobile(String mobile) {
        account.setText(mobile);
    }

    @Override
    public void setCountry(String countryName, String phoneCode) {
        // For example, ("Canada", "1") shows "Canada +1".
        country.setText(countryName + " +" + phoneCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the presenter unfiltered; it is up to the presenter to tell
        // requests apart by requestCode.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
