package com.tuya.smart.panel.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.presenter.PanelMorePresenter;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.uispecs.component.AdaptiveItemView;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

import unnamed.BaseActivity;

/**
 * The settings ("more") of a device's panel: panelAction {action=gotoPanelMore}, extras
 * extra_panel_dev_id, extra_panel_group_id, extra_panel_name, extra_panel_more_type.
 */
public class PanelMoreActivity extends BaseActivity implements IPanelMoreView {

    private PanelMorePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_rows);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        presenter = new PanelMorePresenter(this, getIntent(), this);
        presenter.updateData();
    }

    @Override
    public void updateItems(List<MenuBean> items) {
        LinearLayout rows = findViewById(R.id.ll_panel_rows);
        rows.removeAllViews();
        for (final MenuBean item : items) {
            AdaptiveItemView row = new AdaptiveItemView(this);
            row.setTitle(item.getTitle());
            row.setSubtitle(item.getSubTitle() == null ? "" : item.getSubTitle().toString());
            row.setOnClickListener(v -> presenter.onItemClick(Integer.parseInt(item.getTag())));
            rows.addView(row);
        }
    }

    @Override
    public void updateName(String name) {
        setTitle(name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
