package com.tuya.smart.panel.base.activity;

import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.panel.base.adapter.PanelRoomAdapter;
import com.tuya.smart.panel.base.bean.PanelDeviceBean;
import com.tuya.smart.panel.base.presenter.PanelDeviceChoosePresenter;
import com.tuya.smart.panel.base.view.IPanelDevicesChooseView;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

import unnamed.BaseActivity;

/**
 * The home's devices by room (extras devId, seletedDevIds) to add to a multi-control group: a tap opens the device's
 * switches, whose pick goes back to the one that opened this screen.
 */
public class PanelDeviceChooseActivity extends BaseActivity implements IPanelDevicesChooseView {
    private PanelDeviceChoosePresenter presenter;
    private PanelDevListManager listManager;
    private PanelRoomAdapter roomAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listManager = new PanelDevListManager(this);
        setContentView(listManager.getContentView());
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(com.tuya.smart.panel.R.string.panel_add_device);
        roomAdapter = new PanelRoomAdapter(this);
        roomAdapter.setOnItemClickListener(bean -> {
            startActivity(new Intent(this, PanelSmartDeviceSwitchActivity.class).putExtra("devId", bean.getDevId())
                    .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
            finish();
        });
        presenter = new PanelDeviceChoosePresenter(this, this, getIntent());
        presenter.getDevList();
    }

    @Override
    public void updateData(List rooms, List<PanelDeviceBean> devices) {
        roomAdapter.updateData(rooms, devices);
        listManager.setRoomViewPagerAdapter(roomAdapter);
    }

    @Override
    public void getDataFail(String error) {
        ToastUtil.showToast(this, error);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        roomAdapter.onDestroy();
        listManager.onDestroy();
        super.onDestroy();
    }
}
