/*
 * Lists a device's or group's functions through ActionCreateListPresenter: initList loads them and
 * the presenter calls updateList, which rebuilds the rows. A row tap asks the presenter for that
 * function's value dialog. The bottom Save button, which hands the choices to onTaskClick, is set
 * up only when the presenter is not editing an existing action.
 */
package com.tuya.smart.scene.action.activity;

import android.os.Bundle;
import android.view.View;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.adapter.SceneMenuItemListAdapter;
import com.tuya.smart.scene.action.presenter.ActListPresenter;
import com.tuya.smart.scene.action.presenter.ActionCreateListPresenter;
import com.tuya.smart.scene.action.view.IFuncListView;
import com.tuya.smart.scene.base.activity.SceneBaseActivity;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The settable functions of a device (or group) as actions: a tap opens the value dialog of the
 * function; "Save" makes the chosen values the scene's action (an edited action saves at once).
 */
public class ActionCreateListActivity extends SceneBaseActivity implements IFuncListView {
    private ActListPresenter presenter;
    private final SceneMenuItemListAdapter adapter = new SceneMenuItemListAdapter(this, new ArrayList<>());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupPage(R.string.scene_choose_function);
        // setupPage has already run, so content exists even if the presenter calls updateList
        // before initList returns.
        presenter = new ActionCreateListPresenter(this, this);
        presenter.initList();
        if (!presenter.isEdit()) {
            setBottomButton(R.string.save, v -> presenter.onTaskClick());
        }
    }

    @Override
    public void updateList(List<MenuBean> menuList) {
        adapter.setData(menuList);
        clearRows();
        for (int i = 0; i < adapter.getCount(); i++) {
            final MenuBean menu = adapter.getItem(i);
            // With no recycled view passed in, the adapter builds a fresh row for each item; here
            // it serves only as a row factory. Each row gets its own click listener bound to its
            // MenuBean.
            View row = adapter.getView(i, null, content);
            row.setOnClickListener(v -> presenter.showFunctionDialog(menu));
            content.addView(row);
        }
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
