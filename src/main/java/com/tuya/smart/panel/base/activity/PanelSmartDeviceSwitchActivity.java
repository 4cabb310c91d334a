package com.tuya.smart.panel.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.MenuSwitchBean;
import com.tuya.smart.panel.base.presenter.PanelSmartDeviceSwitchPresenter;
import com.tuya.smart.panel.base.view.IPanelDeviceSwitchView;
import com.tuya.smart.uispecs.component.AdaptiveItemView;

import java.util.List;

import unnamed.BaseActivity;

/**
 * The switches of a device (extra devId) to add to a multi-control group: those in groups and automations are
 * shown, a free one is picked (result: devId, dpId, switchName).
 */
public class PanelSmartDeviceSwitchActivity extends BaseActivity implements IPanelDeviceSwitchView {
    private PanelSmartDeviceSwitchPresenter presenter;
    private LinearLayout groups, rules, free;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_rows);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.panel_multi_control);
        LinearLayout rows = findViewById(R.id.ll_panel_rows);
        groups = section(rows, R.string.panel_multi_groups);
        rules = section(rows, R.string.panel_multi_rules);
        free = section(rows, R.string.panel_multi_free);
        presenter = new PanelSmartDeviceSwitchPresenter(this, this, getIntent().getStringExtra("devId"));
        showLoading();
        presenter.getDevSwitchList();
    }

    private LinearLayout section(LinearLayout rows, int title) {
        AdaptiveItemView head = new AdaptiveItemView(this);
        head.setTitle(getString(title));
        rows.addView(head);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        rows.addView(list);
        return list;
    }

    private void fill(LinearLayout list, List<MenuSwitchBean> items, boolean pick) {
        list.removeAllViews();
        for (final MenuSwitchBean item : items) {
            AdaptiveItemView row = new AdaptiveItemView(this);
            row.setTitle(item.getTitle());
            row.setSubtitle(item.getName());
            if (pick) {
                row.setOnClickListener(v -> {
                    setResult(RESULT_OK, new Intent().putExtra("devId", getIntent().getStringExtra("devId"))
                            .putExtra("dpId", item.getId()).putExtra("switchName", item.getTitle()));
                    finish();
                });
            }
            list.addView(row);
        }
    }

    @Override
    public void updateMcGroupsItemList(List<MenuSwitchBean> items) {
        fill(groups, items, false);
    }

    @Override
    public void updateParentRulesItemList(List<MenuSwitchBean> items) {
        fill(rules, items, false);
    }

    @Override
    public void updateDatapointsItemList(List<MenuSwitchBean> items) {
        fill(free, items, true);
    }

    @Override
    public void panelHideLoading() {
        hideLoading();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
