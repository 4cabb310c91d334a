/*
 * Builds an invitation form for the home given by the homeId extra and turns it into a MemberBean
 * for AddMemberPresenter.addMember. The presenter can fill the country and account through
 * setCountry and updateAccount. The admin checkbox sets both the admin flag and the role. On
 * success the page shows a toast, returns RESULT_OK and closes; on failure it shows the error and
 * keeps the form.
 */
package com.tuya.smart.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.MemberBean;
import com.tuya.smart.family.presenter.AddMemberPresenter;
import com.tuya.smart.family.presenter.FamilySettingPresenter;
import com.tuya.smart.family.utils.PageViews;
import com.tuya.smart.family.view.IAddMemberView;
import com.tuya.smart.utils.ToastUtil;

/**
 * Invites a member into a home (extras "homeId", "familyName"): name, account, country and whether
 * the member administers the home.
 */
public class AddMemberActivity extends AccountFormActivity implements IAddMemberView {
    private AddMemberPresenter presenter;
    private long homeId;
    private EditText name;
    private CheckBox admin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.family_add_member);
        // 0 when the extra is missing, and the presenter is then given homeId 0.
        homeId = getIntent().getLongExtra("homeId", 0);
        LinearLayout column = PageViews.column(this);
        familyName = PageViews.text(column, getIntent().getStringExtra("familyName"));
        name = PageViews.field(column, getString(R.string.family_member_name), null);
        // The button has no text until setCountry fills it with the country name and dial code.
        country = PageViews.button(column, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.selectCountry();
            }
        });
        account = PageViews.field(column, getString(R.string.family_member_account), null);
        admin = new CheckBox(this);
        admin.setText(R.string.family_role_admin);
        column.addView(admin);
        PageViews.button(column, getString(R.string.family_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberBean bean = new MemberBean();
                bean.setHomeId(homeId);
                bean.setMemberName(name.getText().toString().trim());
                bean.setAccount(account.getText().toString().trim());
                // countryCode is whatever setCountry stored last, or null if it never ran.
                bean.setCountryCode(countryCode);
                bean.setAdmin(admin.isChecked());
                // Example: checked gives admin true with TY_HOME_ROLE_TYPE_ADMIN; unchecked gives
                // false with TY_HOME_ROLE_TYPE_MEMBER.
                bean.setRole(admin.isChecked() ? FamilySettingPresenter.TY_HOME_ROLE_TYPE_ADMIN : FamilySettingPresenter.TY_HOME_ROLE_TYPE_MEMBER);
                presenter.addMember(bean, null, null);
            }
        });
        // Created after the views; the click handlers read it only when tapped, which is after
        // onCreate returns.
        presenter = new AddMemberPresenter(this, this);
        presenter.requestFamilyName(homeId);
    }

    @Override
    public void addMemberSuc(MemberBean memberBean) {
        ToastUtil.shortToast(this, R.string.add_success);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void addMemberFail(String error, String errorCode) {
        ToastUtil.shortToast(this, error);
    }

    @Override
    public void updateAccount(String account) {
        this.account.setText(account);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the presenter, which decides what it belongs to.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
