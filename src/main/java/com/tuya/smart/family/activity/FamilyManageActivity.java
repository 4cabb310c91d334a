/*
 * Lists the user's homes as rows that open each home's settings, with a button to add a home, all
 * handled by FamilyManagePresenter. The list is reloaded on every resume, after a save and after
 * any activity result, and each reload rebuilds the rows from scratch.
 */
package com.tuya.smart.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.presenter.FamilyManagePresenter;
import com.tuya.smart.family.utils.PageViews;
import com.tuya.smart.family.view.IFamilyManageView;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

import unnamed.PortraitBaseActivity;

/**
 * The user's homes ("family_manage"): each opens its settings; "Add home" makes a new one.
 */
public class FamilyManageActivity extends PortraitBaseActivity implements IFamilyManageView {
    private FamilyManagePresenter presenter;
    private LinearLayout list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.family_manage_title);
        LinearLayout column = PageViews.column(this);
        list = PageViews.section(column);
        PageViews.button(column, getString(R.string.family_add_home), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.addFamily();
            }
        });
        presenter = new FamilyManagePresenter(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the page comes to the front, so homes added or changed elsewhere show
        // on return.
        presenter.getFamilyData();
    }

    @Override
    public void updateData(List<FamilyBean> familyBeans) {
        // The old rows go first, so a null list leaves the section empty instead of stale.
        list.removeAllViews();
        if (familyBeans == null) {
            return;
        }
        for (final FamilyBean bean : familyBeans) {
            // Each row captures its own bean for the settings call.
            PageViews.item(list, bean.getFamilyName(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.gotoFamilySetting(bean);
                }
            });
        }
    }

    @Override
    public void saveSuc() {
        presenter.getFamilyData();
    }

    @Override
    public void saveFail(String error, String errorCode) {
        ToastUtil.shortToast(this, error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes whatever the request or result code is, including a cancelled one.
        presenter.getFamilyData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
