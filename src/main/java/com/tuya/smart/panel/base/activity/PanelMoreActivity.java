package com.tuya.smart.panel.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.mesh.BlueMeshService;
import com.tuya.smart.mesh.IBlueMeshMoreManager;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.presenter.DevPanelMorePresenter;
import com.tuya.smart.panel.base.presenter.GroupPanelMorePresenter;
import com.tuya.smart.panel.base.presenter.PanelMorePresenter;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.uispecs.component.AdaptiveItemView;
import com.tuya.smart.utils.ProgressUtil;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

import unnamed.BaseActivity;

/**
 * The settings ("more") of a device's panel: panelAction {action=gotoPanelMore}, extras
 * extra_panel_dev_id, extra_panel_group_id, extra_panel_name, extra_panel_more_type (see
 * PanelMoreModel).
 */
public class PanelMoreActivity extends BaseActivity implements IPanelMoreView {

    private PanelMorePresenter presenter;

    public static void gotPanelMoreActivity(Activity activity, int moreType, String devId, String name, long groupId) {
        Intent intent = new Intent(activity, PanelMoreActivity.class);
        intent.putExtra("extra_panel_more_type", moreType);
        intent.putExtra("extra_panel_dev_id", devId);
        intent.putExtra("extra_panel_name", name);
        intent.putExtra("extra_panel_group_id", groupId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_rows);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        boolean group = getIntent().getLongExtra("extra_panel_group_id", -1) > 0;
        int moreType = getIntent().getIntExtra("extra_panel_more_type", 1);
        // Mesh types 6/7/8 (PanelMoreModel) take the mesh module's presenters.
        IBlueMeshMoreManager mesh = moreType >= 6 && moreType <= 8 ? ((BlueMeshService) MicroServiceManager.getInstance().findServiceByInterface(BlueMeshService.class.getName())).getBlueMeshMoreManager() : null;
        presenter = mesh != null ? (PanelMorePresenter) (group ? mesh.getMeshGroupPanelPresenter(this, getIntent(), this) : mesh.getMeshMorePresenter(this, getIntent(), this))
                : group ? new GroupPanelMorePresenter(this, getIntent(), this) : new DevPanelMorePresenter(this, getIntent(), this);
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
    public void showLoading() {
        ProgressUtil.showLoading(this, R.string.loading);
    }

    @Override
    public void hideLoading() {
        ProgressUtil.hideLoading();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
