/*
 * A settings menu driven entirely by SettingPresenter. Rows come in through updateItems and are
 * drawn by the inherited showRows. Row taps, switch changes and activity results go straight back
 * to the presenter. onCreate only sets the title and builds the presenter; it asks for no rows
 * itself.
 */
package com.tuya.smart.personal.base.activity;

import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.model.ISettingView;
import com.tuya.smart.personal.base.presenter.SettingPresenter;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

/**
 * Settings: voice, vibration, push, crash report, about, network check, cache and language.
 */
public class SettingActivity extends BaseMenuActivity implements ISettingView {
    private SettingPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.personal_setting);
        presenter = new SettingPresenter(this, this);
    }

    @Override
    public void updateItems(List<MenuBean> items) {
        showRows(items);
    }

    @Override
    protected void onRowClick(MenuBean bean) {
        presenter.onMenuClick(bean);
    }

    @Override
    protected void onRowSwitch(MenuBean bean, boolean checked) {
        presenter.onSwitchChecked(bean, checked);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlike the other forwarded calls, this one also passes the activity itself to the
        // presenter.
        presenter.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
