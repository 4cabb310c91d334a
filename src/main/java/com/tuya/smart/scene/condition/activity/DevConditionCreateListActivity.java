/*
 * Lists a device's data points as rows. The presenter fills the rows through updateList, and a
 * tapped row goes to the presenter's chooseAct with its MenuBean. The presenter comes from the
 * createPresenter factory, so a subclass can supply another DevConditionListPresenter before
 * onCreate runs.
 */
package com.tuya.smart.scene.condition.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.view.IFuncListView;
import com.tuya.smart.scene.base.activity.SceneBaseActivity;
import com.tuya.smart.scene.condition.presenter.DevConditionCreateListPresenter;
import com.tuya.smart.scene.condition.presenter.DevConditionListPresenter;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * The data points of a device ("devId") as conditions: a pick opens its value or operator.
 */
public class DevConditionCreateListActivity extends SceneBaseActivity implements IFuncListView {
    /**
     * A field initializer, so it is set before onCreate; a subclass can assign its own factory in
     * its initializers.
     */
    protected Callable<DevConditionListPresenter> createPresenter = () -> new DevConditionCreateListPresenter(this, this);
    private DevConditionListPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupPage(R.string.scene_add_condition_device);
        try {
            presenter = createPresenter.call();
        } catch (Exception e) {
            // Any exception from the factory is rethrown unchecked, so the activity fails to start
            // rather than running without a presenter.
            throw new IllegalStateException(e);
        }
        presenter.initList();
    }

    @Override
    public void updateList(List<MenuBean> menuList) {
        // Rows are cleared first, so each call shows only the latest list; an empty subtitle is
        // passed as null.
        clearRows();
        for (final MenuBean menu : menuList) {
            addRow(menu.getTitle(), TextUtils.isEmpty(menu.getSubTitle()) ? null : menu.getSubTitle(),
                    v -> presenter.chooseAct(this, menu));
        }
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
