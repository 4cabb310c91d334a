package com.tuya.smart.panel.base.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.DevLinkBean;
import com.tuya.smart.panel.base.presenter.ChooseLinkPresenter;
import com.tuya.smart.panel.base.view.IDevLinkView;
import com.tuya.smart.uispecs.component.AdaptiveItemView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;

/**
 * The devices that can be linked to a device (extra devId): a tap checks one, "Done" links the checked ones.
 */
public class ChooseLinkActivity extends BaseActivity implements IDevLinkView {
    private ChooseLinkPresenter presenter;
    private final List<DevLinkBean> checked = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_rows);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.panel_add_device);
        presenter = new ChooseLinkPresenter(this, this);
        presenter.getData(getIntent().getStringExtra("devId"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, R.id.action_done, 0, R.string.panel_done).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            return presenter.save(item.getItemId(), getIntent().getStringExtra("devId"), checked);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void updateData(List<DevLinkBean> list) {
        LinearLayout rows = findViewById(R.id.ll_panel_rows);
        rows.removeAllViews();
        for (final DevLinkBean bean : list) {
            final AdaptiveItemView row = new AdaptiveItemView(this);
            row.setTitle(bean.getName());
            row.setOnClickListener(v -> {
                if (!checked.remove(bean)) {
                    checked.add(bean);
                }
                row.setSubtitle(checked.contains(bean) ? getString(R.string.panel_selected) : "");
            });
            rows.addView(row);
        }
    }

    @Override
    public void updateHead(String parentId) {
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
