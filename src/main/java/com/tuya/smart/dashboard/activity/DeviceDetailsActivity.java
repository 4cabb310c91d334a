/*
 * Lists the dashboard values as rows and lets the user change their units and their order; the
 * presenter fetches values and units and stores the order. Values arrive through updateData, which
 * rebuilds every row. A tap asks the presenter for that field's units, which come back in
 * showUnitSelect or resultError. A long press moves the row to the top, stores the order and
 * rebuilds.
 */
package com.tuya.smart.dashboard.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.dashboard.bean.DashBoardBean;
import com.tuya.smart.dashboard.bean.UnitBean;
import com.tuya.smart.dashboard.bean.WeatherBean;
import com.tuya.smart.dashboard.presenter.DeviceInfoSortPresenter;
import com.tuya.smart.dashboard.utils.UnitUtils;
import com.tuya.smart.dashboard.view.IDeviceInfoSortView;
import com.tuya.smart.dashboard.view.classic.R;
import com.tuya.smart.uispecs.component.AdaptiveItemView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;

import unnamed.BaseActivity;

/**
 * All the values of the home dashboard: a tap picks the unit of a value, a long press moves it to
 * the top (the order is stored and the card follows).
 */
public class DeviceDetailsActivity extends BaseActivity implements IDeviceInfoSortView {
    private DeviceInfoSortPresenter presenter;
    /**
     * The list the rows were built from; updateData replaces it with the presenter's list itself,
     * not a copy, and the row handlers change it in place.
     */
    private ArrayList<DashBoardBean> beans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_rows);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.dashboard_details);
        presenter = new DeviceInfoSortPresenter(this, this);
        AbsFamilyService family = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        // When no family service is found, home id 0 is passed.
        presenter.getDeviceInfoList(family == null ? 0 : family.getCurrentHomeId(), 100, null);
    }

    @Override
    public void updateData(ArrayList<DashBoardBean> list) {
        beans = list;
        LinearLayout rows = findViewById(R.id.ll_panel_rows);
        rows.removeAllViews();
        // Rows are rebuilt from scratch on every update, which keeps each captured position in
        // step with the list.
        for (int i = 0; i < list.size(); i++) {
            final DashBoardBean bean = list.get(i);
            final int position = i;
            AdaptiveItemView row = new AdaptiveItemView(this);
            row.setTitle(bean.getName());
            // A null unit shows the bare value; for example, value 23 with no unit reads 23.
            row.setSubtitle(bean.getValue() + (bean.getUnit() == null ? "" : bean.getUnit()));
            row.setOnClickListener(v -> presenter.getUnit(bean.getFieldName()));
            row.setOnLongClickListener(v -> {
                // Example: with values [a, b, c], a long press on c (position 2) gives [c, a, b],
                // which is stored and redrawn.
                beans.add(0, beans.remove(position));
                presenter.sortDeviceInfo(beans);
                updateData(beans);
                return true;
            });
            rows.addView(row);
        }
    }

    @Override
    public void updateWeatherView(WeatherBean bean) {
    }

    @Override
    public void showUnitSelect(final UnitBean bean) {
        // The dialog index points into this array, so the units keep the order the presenter gave.
        final String[] units = bean.getUnits().toArray(new String[0]);
        FamilyDialogUtils.showBottomChooseDialog(this, units, new FamilyDialogUtils.SingleChooseListener() {
            @Override
            public void onChoose(int index) {
                String unit = units[index];
                // Temperature, pressure and wind speed units are stored through UnitUtils; for any
                // other field only the rows shown here change.
                if ("temp".equals(bean.getFieldName())) {
                    UnitUtils.setTempUnitProxy(unit);
                } else if ("pressure".equals(bean.getFieldName())) {
                    UnitUtils.setPressureUnitNum(unit);
                } else if ("windSpeed".equals(bean.getFieldName())) {
                    UnitUtils.setWindSpeedUnitNum(unit);
                }
                // Every row of that field takes the new unit, and then all rows are redrawn.
                for (DashBoardBean b : beans) {
                    if (bean.getFieldName().equals(b.getFieldName())) {
                        b.setUnit(unit);
                    }
                }
                updateData(beans);
            }

            @Override
            public void onCancelClick() {
            }
        });
    }

    @Override
    public void resultError() {
        ToastUtil.showToast(this, R.string.dashboard_no_unit);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
