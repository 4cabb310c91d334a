/*
 * Parses the gateway nodes from the data extra and hands them to AddMeshGwDialogPresenter, which
 * opens the Wi-Fi choice page at once. From there the presenter swaps its pages into the fragment
 * container and ends the screen through finishActivity.
 */
package com.tuya.smart.bluemesh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.presenter.AddMeshGwDialogPresenter;
import com.tuya.smart.bluemesh.view.IAddMeshGwDeviceDialogView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;

/**
 * Route "meshGwDialogConfig" (config_id, data: the gateway's search beans as JSON): the Wi-Fi form,
 * then the gateway joins that Wi-Fi and the home's mesh; returns devId and config_id.
 */
public class AddMeshGwDialogActivity extends BaseActivity implements IAddMeshGwDeviceDialogView {
    private AddMeshGwDialogPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluemesh_activity_add_device);
        initToolbar();
        setTitle(R.string.ty_mesh_ble_add_device);
        String data = getIntent().getStringExtra("data");
        // Empty data gives an empty list. Every node is parsed as a classic search bean.
        List<String> nodes = TextUtils.isEmpty(data) ? null : JSON.parseArray(data, String.class);
        ArrayList<SearchDeviceBean> found = new ArrayList<>();
        if (nodes != null) for (String node : nodes) found.add(JSON.parseObject(node, SearchDeviceBean.class));
        presenter = new AddMeshGwDialogPresenter(this, this, found);
        presenter.showWifiChooseFragment();
    }

    @Override
    public void addFragmentWithDefaultAnimation(Fragment fragment) {
        // The container is made visible before each page. replace, unlike the add screen's add,
        // keeps exactly one page in the container.
        findViewById(R.id.fl_add_mesh_fragment).setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_add_mesh_fragment, fragment).commitAllowingStateLoss();
    }

    @Override
    public void finishActivity(Intent intent, boolean success) {
        // success gives RESULT_OK and anything else RESULT_CANCELED, for the route's
        // startActivityForResult caller.
        setResult(success ? RESULT_OK : RESULT_CANCELED, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
