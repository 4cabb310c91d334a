/*
 * Lists the sub-device kinds that a gateway accepts and opens pairing for the kind tapped.
 * loadData reads the gateway named by the gwId extra from the SDK's data instance and asks the
 * presenter for kinds matching its capability bits. updateList replaces the contents of the
 * adapter's list in place and refreshes it. A tap stores the chosen kind in ConfigConstant before
 * starting DeviceGWSubConfigActivity, which gets the same gateway id as devid.
 */
package com.tuya.smart.deviceconfig.wired.activity;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.activity.ConfigBaseActivity;
import com.tuya.smart.deviceconfig.base.bean.CategoryLevelThirdBean;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.tuya.smart.deviceconfig.sub.activity.DeviceGWSubConfigActivity;
import com.tuya.smart.deviceconfig.sub.activity.kotlin.help.SubDeviceConfigHelpListAdapter;
import com.tuya.smart.deviceconfig.wired.presenter.AddChildDevPresenter;
import com.tuya.smart.deviceconfig.wired.view.IAddChild;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * The sub-device kinds that the gateway of the "gwId" extra takes (the kinds of its capability,
 * less the gateway's own Wi-Fi bit); the kind tapped opens the sub-device pairing on that gateway.
 */
public class AddChildDevActivity extends ConfigBaseActivity implements IAddChild.IAddChildDevView {
    private AddChildDevPresenter presenter;
    /**
     * The adapter is built on this same list, so updateList refills it instead of replacing it.
     */
    private final List<CategoryLevelThirdBean> kinds = new ArrayList<>();
    private SubDeviceConfigHelpListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.config_activity_device_config_help;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.config_sub_device_help_list_title);
    }

    @Override
    protected void initViews() {
        RecyclerView listView = findViewById(R.id.rv);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SubDeviceConfigHelpListAdapter(kinds);
        // The listener is a Kotlin function type, so it has to return Unit.INSTANCE.
        adapter.setOnItemClickListener(position -> {
            // The chosen kind travels through ConfigConstant rather than the intent, so it is
            // stored before the page starts.
            ConfigConstant.setLevelThirdBean(kinds.get(position));
            startActivity(new Intent(this, DeviceGWSubConfigActivity.class)
                    .putExtra("devid", getIntent().getStringExtra("gwId")));
            return Unit.INSTANCE;
        });
        listView.setAdapter(adapter);
    }

    @Override
    protected void initPresenter() {
        presenter = new AddChildDevPresenter(this, this);
    }

    @Override
    protected void loadData() {
        DeviceBean gateway = TuyaHomeSdk.getDataInstance().getDeviceBean(getIntent().getStringExtra("gwId"));
        // Clears bit 0 of the capability: capability 5 (bits 0 and 2) queries with 4. A gateway
        // missing from the SDK data queries with 0.
        presenter.queryList(gateway == null ? 0 : gateway.getProductBean().getCapability() & ~1);
    }

    @Override
    public void updateList(List<CategoryLevelThirdBean> list) {
        kinds.clear();
        kinds.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.shortToast(this, msg);
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the activity itself is destroyed.
        presenter.onDestroy();
        super.onDestroy();
    }
}
