package com.tuya.smart.panel.base.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.LinkInfoBean;
import com.tuya.smart.panel.base.presenter.SettingLinkPresenter;
import com.tuya.smart.panel.base.view.ISettingLinkView;
import com.tuya.smart.uispecs.component.AdaptiveItemView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseActivity;

/**
 * Which switch data points of a linked device (extra entityId) follow those of the device (extra devId): a row per
 * switch point of the device, a tap picks the linked device's point, "Done" saves.
 */
public class SettingLinkActivity extends BaseActivity implements ISettingLinkView {
    private SettingLinkPresenter presenter;
    private final Map<String, String> condition = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_rows);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.panel_linkage);
        presenter = new SettingLinkPresenter(this, this);
        presenter.getDate(getIntent().getStringExtra("devId"), getIntent().getStringExtra("entityId"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, R.id.action_done, 0, R.string.panel_done).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            return presenter.saveInfo(item.getItemId(), getIntent().getStringExtra("devId"), getIntent().getStringExtra("entityId"), condition);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void updateData(LinkInfoBean bean) {
        condition.clear();
        if (bean.getDps() != null) {
            condition.putAll(bean.getDps());
        }
        final List<SchemaBean> targets = switches(bean.getEntityId());
        final String[] names = new String[targets.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = targets.get(i).getName();
        }
        LinearLayout rows = findViewById(R.id.ll_panel_rows);
        rows.removeAllViews();
        for (final SchemaBean dp : switches(bean.getDevId())) {
            final AdaptiveItemView row = new AdaptiveItemView(this);
            row.setTitle(dp.getName());
            row.setSubtitle(nameOf(targets, condition.get(dp.getId())));
            row.setOnClickListener(v -> FamilyDialogUtils.showBottomChooseDialog(this, names, new FamilyDialogUtils.SingleChooseListener() {
                @Override
                public void onChoose(int position) {
                    condition.put(dp.getId(), targets.get(position).getId());
                    row.setSubtitle(names[position]);
                }

                @Override
                public void onCancelClick() {
                }
            }));
            rows.addView(row);
        }
    }

    /** The device's bool data points. */
    private static List<SchemaBean> switches(String devId) {
        List<SchemaBean> out = new ArrayList<>();
        Map<String, SchemaBean> schema = TuyaHomeSdk.getDataInstance().getSchema(devId);
        if (schema != null) {
            for (SchemaBean s : schema.values()) {
                if ("bool".equals(s.getSchemaType())) {
                    out.add(s);
                }
            }
        }
        return out;
    }

    private static String nameOf(List<SchemaBean> dps, String id) {
        for (SchemaBean s : dps) {
            if (s.getId().equals(id)) {
                return s.getName();
            }
        }
        return "";
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
