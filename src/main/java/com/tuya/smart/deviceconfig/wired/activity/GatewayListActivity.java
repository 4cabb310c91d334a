/*
 * Shows the gateways found on the LAN and runs the binding of one. The list arrives over the
 * TuyaSdk event bus as a GatewayListModel and goes to the adapter. A row's action passes that
 * gateway's HgwBean to GatewayListPresenter.config, and the presenter then drives the binding
 * pages through IGatewayConfigView by swapping fragments into fl_config_content and hiding or
 * restoring the list. The bus registration made in initPresenter is undone in onDestroy.
 */
package com.tuya.smart.deviceconfig.wired.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.activity.ConfigBaseActivity;
import com.tuya.smart.deviceconfig.base.bean.GwInfoBean;
import com.tuya.smart.deviceconfig.wired.adapter.GatewayAdapter;
import com.tuya.smart.deviceconfig.wired.adapter.GatewayListAdapter;
import com.tuya.smart.deviceconfig.wired.eventbus.GatewayListModel;
import com.tuya.smart.deviceconfig.wired.presenter.GatewayListPresenter;
import com.tuya.smart.deviceconfig.wired.view.IGatewayConfigView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.event.PageCloseEvent;

import unnamed.BaseFragment;
import unnamed.PanelCloseEvent;

/**
 * The gateways found on the LAN (posted as a GatewayListModel); "Connect" binds one to the
 * current home and shows the run and its result.
 */
public class GatewayListActivity extends ConfigBaseActivity implements IGatewayConfigView, PageCloseEvent {
    private GatewayListPresenter presenter;
    private GatewayListAdapter adapter;
    private RecyclerView listView;

    @Override
    protected int getLayoutId() {
        return R.layout.config_activity_gateway_list;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.config_gateway_list_title);
    }

    @Override
    protected void initViews() {
        listView = findViewById(R.id.rv_gateway_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GatewayListAdapter(this);
        // The listener reads the presenter field only at click time, so initPresenter must have
        // run before any row is tapped.
        adapter.setOnActionClickListener(new GatewayAdapter.OnActionClickListener() {
            @Override
            public void onActionClick(GwInfoBean bean) {
                presenter.config(bean.getHgwBean());
            }
        });
        listView.setAdapter(adapter);
    }

    @Override
    protected void initPresenter() {
        presenter = new GatewayListPresenter(this, this);
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * Named for the event bus's main-thread delivery, so the adapter is updated on the UI thread.
     */
    public void onEventMainThread(GatewayListModel model) {
        adapter.setData(model.getList());
    }

    @Override
    public void showFragment(BaseFragment fragment) {
        // commitAllowingStateLoss does not throw when the activity state is already saved, but the
        // swap may then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_config_content, fragment).commitAllowingStateLoss();
    }

    @Override
    public void hidelistView() {
        listView.setVisibility(View.GONE);
    }

    @Override
    public void clearFragments() {
        // Removes the fragment in the content frame, if there is one, and shows the list again,
        // which returns the page to its list state.
        BaseFragment current = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fl_config_content);
        if (current != null) {
            getSupportFragmentManager().beginTransaction().remove(current).commitAllowingStateLoss();
        }
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        BaseFragment current = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fl_config_content);
        // With no fragment, or when the fragment's onBackDown returns true, the activity handles
        // back as usual; a false return keeps the page open.
        if (current == null || current.onBackDown()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onEvent(PanelCloseEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so that no GatewayListModel reaches the adapter while the presenter is
        // being destroyed.
        TuyaSdk.getEventBus().unregister(this);
        presenter.onDestroy();
        super.onDestroy();
    }
}
