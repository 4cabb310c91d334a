package com.tuya.smart.panel.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.presenter.DevInfoPresenter;
import com.tuya.smart.panel.base.presenter.GroupPanelMorePresenter;
import com.tuya.smart.panel.base.view.IDevInfoView;
import com.tuya.smart.uispecs.component.AdaptiveItemView;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

import unnamed.BaseActivity;

/**
 * A device's base information (extra intent_devid): its id, Wi-Fi signal, IP and MAC address,
 * time zone; a long press copies a value. With extra_is_group (and extra_panel_group_id): a group's id,
 * members and icon, a tap on the icon changes it.
 */
public class DevBaseInfoActivity extends BaseActivity implements IDevInfoView {

    private DevInfoPresenter presenter;
    private GroupPanelMorePresenter groupPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_rows);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.panel_device_info);
        if (getIntent().getBooleanExtra("extra_is_group", false)) {
            setTitle(R.string.panel_group_info);
            groupPresenter = new GroupPanelMorePresenter(this, getIntent(), (IDevInfoView) this);
            groupPresenter.getGroupBaseInfo();
            return;
        }
        presenter = new DevInfoPresenter(this, this);
        presenter.getData();
    }

    @Override
    public void updateData(List<MenuBean> items) {
        LinearLayout rows = findViewById(R.id.ll_panel_rows);
        rows.removeAllViews();
        for (final MenuBean item : items) {
            AdaptiveItemView row = new AdaptiveItemView(this);
            row.setTitle(item.getTitle());
            final String value = item.getSubTitle() == null ? "" : item.getSubTitle().toString();
            row.setSubtitle(value);
            if (groupPresenter != null && !"0".equals(item.getTag())) {
                row.setOnClickListener(v -> groupPresenter.onItemClick(Integer.parseInt(item.getTag())));
            }
            row.setOnLongClickListener(v -> {
                if (presenter != null) presenter.clipDevInfo(value);
                ToastUtil.showToast(this, R.string.panel_copied);
                return true;
            });
            rows.addView(row);
        }
    }

    @Override
    public void updateDeviceImg(String devId, String imageUrl) {
        groupPresenter.getGroupBaseInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (groupPresenter != null) groupPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (groupPresenter != null) groupPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        (presenter != null ? presenter : groupPresenter).onDestroy();
        super.onDestroy();
    }
}
