/*
 * Shows the About menu: onCreate asks the presenter for the menu list, the presenter answers
 * through updateViewWithAdapter, which draws the rows, and each row tap goes back to the
 * presenter's onMenuItemClick.
 */
package com.tuya.smart.personal.base.activity;

import android.os.Bundle;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.model.IAboutView;
import com.tuya.smart.personal.base.presenter.AboutPresenter;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

/**
 * About the app: rating, the maker's page, privacy, agreement, open source, log upload, version
 * and the update check.
 */
public class AboutActivity extends BaseMenuActivity implements IAboutView {
    private AboutPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.menu_title_about);
        presenter = new AboutPresenter(this, this);
        updateMenuList();
    }

    @Override
    public void updateViewWithAdapter(List<MenuBean> menuBeans) {
        showRows(menuBeans);
    }

    @Override
    public void updateMenuList() {
        // The first load in onCreate also goes through here, with the same three flags.
        presenter.getAboutMenuList(false, true, true);
    }

    @Override
    protected void onRowClick(MenuBean bean) {
        presenter.onMenuItemClick(bean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The activity is torn down before the presenter is released.
        presenter.onDestroy();
    }
}
