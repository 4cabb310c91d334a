package com.tuya.smart.panel.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.DevLinkBean;
import com.tuya.smart.panel.base.presenter.DevLinkPresenter;
import com.tuya.smart.panel.base.view.IDevLinkView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.AdaptiveItemView;

import java.util.List;

import unnamed.BaseActivity;

/**
 * The linkage of a device (extra devId, route devLink): its main device on top, then the linked devices; a tap sets
 * which data points one follows, a long press removes it, "Add device" chooses more.
 */
public class DevLinkActivity extends BaseActivity implements IDevLinkView {
    private static final int REQUEST_CHOOSE = 1;
    private DevLinkPresenter presenter;
    private String devId;
    private AdaptiveItemView head;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_rows);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.panel_linkage);
        devId = getIntent().getStringExtra("devId");
        presenter = new DevLinkPresenter(this, this);
        updateData(java.util.Collections.<DevLinkBean>emptyList());
        presenter.getData(devId);
    }

    @Override
    public void updateData(List<DevLinkBean> list) {
        LinearLayout rows = findViewById(R.id.ll_panel_rows);
        rows.removeAllViews();
        head = new AdaptiveItemView(this);
        head.setTitle(getString(R.string.panel_link_none));
        head.setSubtitle(getString(R.string.panel_link_remove_tip));
        rows.addView(head);
        for (int i = 0; i < list.size(); i++) {
            final DevLinkBean bean = list.get(i);
            final int pos = i;
            AdaptiveItemView row = new AdaptiveItemView(this);
            row.setTitle(bean.getName());
            if (!devId.equals(bean.getDevId())) {
                row.setOnClickListener(v -> startActivity(new Intent(this, SettingLinkActivity.class)
                        .putExtra("devId", devId).putExtra("entityId", bean.getDevId())));
            }
            row.setOnLongClickListener(v -> {
                presenter.removeData(pos, devId);
                return true;
            });
            rows.addView(row);
        }
        AdaptiveItemView add = new AdaptiveItemView(this);
        add.setTitle(getString(R.string.panel_add_device));
        add.setOnClickListener(v -> startActivityForResult(new Intent(this, ChooseLinkActivity.class).putExtra("devId", devId), REQUEST_CHOOSE));
        rows.addView(add);
    }

    @Override
    public void updateHead(String parentId) {
        DeviceBean parent = TuyaHomeSdk.getDataInstance().getDeviceBean(parentId);
        head.setTitle(getString(R.string.panel_link_main, parent == null ? parentId : parent.getName()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHOOSE && resultCode == RESULT_OK) {
            presenter.getData(devId);
        }
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
