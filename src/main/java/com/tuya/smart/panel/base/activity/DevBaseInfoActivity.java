package com.tuya.smart.panel.base.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.presenter.DevInfoPresenter;
import com.tuya.smart.panel.base.view.IDevInfoView;
import com.tuya.smart.uispecs.component.AdaptiveItemView;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

import unnamed.BaseActivity;

/**
 * A device's base information (extra intent_devid): its id, Wi-Fi signal, IP and MAC address,
 * time zone; a long press copies a value.
 */
public class DevBaseInfoActivity extends BaseActivity implements IDevInfoView {

    private DevInfoPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_rows);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.panel_device_info);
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
            row.setOnLongClickListener(v -> {
                presenter.clipDevInfo(value);
                ToastUtil.showToast(this, R.string.panel_copied);
                return true;
            });
            rows.addView(row);
        }
    }

    @Override
    public void updateDeviceImg(String devId, String imageUrl) {
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
