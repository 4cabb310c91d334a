/*
 * A form that links an entered account to an existing home member, so that the account joins the
 * home with the plain member role. The views fill fields inherited from AccountFormActivity.
 * LinkAccountPresenter loads the home name, handles the country choice and sends the link,
 * reporting back through linkAccountSuc or linkAccountFail.
 */
package com.tuya.smart.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.tuya.smart.family.R;
import com.tuya.smart.family.presenter.FamilySettingPresenter;
import com.tuya.smart.family.presenter.LinkAccountPresenter;
import com.tuya.smart.family.utils.PageViews;
import com.tuya.smart.family.view.ILinkAccountView;
import com.tuya.smart.utils.ToastUtil;

/**
 * Links an app account to a member of a home (extras "homeId", "memberId", "name"): the account
 * joins the home as a member.
 */
public class LinkAccountActivity extends AccountFormActivity implements ILinkAccountView {
    private LinkAccountPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.family_link_account);
        final Intent intent = getIntent();
        // A missing homeId reads as 0.
        final long homeId = intent.getLongExtra("homeId", 0);
        LinearLayout column = PageViews.column(this);
        familyName = PageViews.text(column, "");
        PageViews.text(column, intent.getStringExtra("name"));
        country = PageViews.button(column, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.selectCountry();
            }
        });
        // No preset value; the account is trimmed when saved.
        account = PageViews.field(column, getString(R.string.family_member_account), null);
        PageViews.button(column, getString(R.string.family_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The member id and name are read from the intent at click time. The role is
                // always TY_HOME_ROLE_TYPE_MEMBER and the last two arguments are left null.
                presenter.linkAccount(homeId, intent.getLongExtra("memberId", 0), intent.getStringExtra("name"),
                        account.getText().toString().trim(), FamilySettingPresenter.TY_HOME_ROLE_TYPE_MEMBER, null, null);
            }
        });
        // Made after the views, before any click can reach it, and it starts loading the home name
        // at once.
        presenter = new LinkAccountPresenter(this, this);
        presenter.requestFamilyName(homeId);
    }

    @Override
    public void linkAccountSuc(String account) {
        ToastUtil.shortToast(this, R.string.add_success);
        finish();
    }

    @Override
    public void linkAccountFail(String error, String errorCode) {
        ToastUtil.shortToast(this, error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes to the presenter so that screens it opens can report back.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
