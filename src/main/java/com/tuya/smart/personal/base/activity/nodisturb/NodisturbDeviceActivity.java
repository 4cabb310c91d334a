/*
 * Lists the presenter's devices as switch rows, preset from the ids in the intent. Each switch
 * edits the selected set, and pressing back hands that set to NodisturbDevicePresenter.
 */
package com.tuya.smart.personal.base.activity.nodisturb;

import android.os.Bundle;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.activity.BaseMenuActivity;
import com.tuya.smart.personal.base.bean.nodisturb.NodisturbDevicesBean;
import com.tuya.smart.personal.base.presenter.nodisturb.NoDisturbSettingPresenter;
import com.tuya.smart.personal.base.presenter.nodisturb.NodisturbDevicePresenter;
import com.tuya.smart.personal.base.view.INodisturbDeviceView;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Picks the devices that a do-not-disturb period silences; back returns them.
 */
public class NodisturbDeviceActivity extends BaseMenuActivity implements INodisturbDeviceView {
    private NodisturbDevicePresenter presenter;
    /**
     * Preset from the intent and edited by the switches. Ids that are not in the loaded device
     * list stay selected, because the rows only read this set.
     */
    private final Set<String> selected = new LinkedHashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.personal_nodisturb_devices_title);
        String[] ids = getIntent().getStringArrayExtra(NoDisturbSettingPresenter.EXTRA_SELECTED_DEVICE);
        if (ids != null) {
            selected.addAll(Arrays.asList(ids));
        }
        presenter = new NodisturbDevicePresenter(this, this);
        presenter.getNoDisturbDeviceList();
    }

    @Override
    public void refreshDeviceList(ArrayList list) {
        List<MenuBean> rows = new ArrayList<>();
        for (Object o : list) {
            NodisturbDevicesBean device = (NodisturbDevicesBean) o;
            MenuBean row = new MenuBean();
            row.setTitle(device.getDevName());
            row.setTag(device.getDevId());
            // A device's switch starts on when its id is in the selection.
            row.setSwitchMode(selected.contains(device.getDevId()) ? 1 : 2);
            rows.add(row);
        }
        showRows(rows);
    }

    @Override
    protected void onRowSwitch(MenuBean bean, boolean checked) {
        if (checked) {
            selected.add(bean.getTag());
        } else {
            selected.remove(bean.getTag());
        }
    }

    @Override
    public void onBackPressed() {
        // The presenter is given the selection before the default back handling closes the screen.
        presenter.onBackPressed(selected);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
