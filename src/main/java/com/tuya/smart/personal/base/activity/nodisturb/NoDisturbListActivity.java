/*
 * Shows a do-not-disturb switch row followed by one row per period, both filled in by
 * NodisturbListPresenter callbacks. The status and the list may arrive in either order, so each
 * callback stores its value and rebuilds every row. The switch, a tap on a period, a long press
 * and the bottom button all go to the presenter as status, edit, remove and add requests. Activity
 * results are forwarded to the presenter too.
 */
package com.tuya.smart.personal.base.activity.nodisturb;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.activity.BaseMenuActivity;
import com.tuya.smart.personal.base.bean.nodisturb.DeviceAlarmNotDisturbVO;
import com.tuya.smart.personal.base.presenter.nodisturb.NodisturbListPresenter;
import com.tuya.smart.personal.base.view.INoDisturbView;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Do-not-disturb of device alarms: the switch and its periods (a tap edits one, a long press
 * removes it), and a new period.
 */
public class NoDisturbListActivity extends BaseMenuActivity implements INoDisturbView {
    private NodisturbListPresenter presenter;
    private boolean status;
    /**
     * Starts empty so that refresh can run on a status reply that comes before the list;
     * refreshNoDisturbList replaces it whole.
     */
    private List<DeviceAlarmNotDisturbVO> periods = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.ty_message_alarm_dnd_title);
        presenter = new NodisturbListPresenter(this, this);
        showBottomButton(R.string.personal_nodisturb_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.gotoEditSetting(NoDisturbListActivity.this, false, null);
            }
        });
        presenter.getNoDisturbStatus();
        presenter.refreshList();
    }

    @Override
    public void changeNoDisturbStatus(Boolean status) {
        // A null status counts as off.
        this.status = Boolean.TRUE.equals(status);
        refresh();
    }

    @Override
    public void refreshNoDisturbList(ArrayList list) {
        periods = list;
        refresh();
    }

    private void refresh() {
        List<MenuBean> rows = new ArrayList<>();
        MenuBean switchRow = new MenuBean();
        switchRow.setTitle(getString(R.string.ty_message_alarm_dnd_title));
        switchRow.setSwitchMode(status ? 1 : 2);
        rows.add(switchRow);
        for (int i = 0; i < periods.size(); i++) {
            DeviceAlarmNotDisturbVO vo = periods.get(i);
            MenuBean row = new MenuBean();
            row.setTitle(vo.getStartTime() + " - " + vo.getEndTime());
            row.setSubTitle(vo.getLoops());
            // The tag is the period's index in periods, which onRowClick parses back; for example,
            // the third period gets the tag "2".
            row.setTag(String.valueOf(i));
            rows.add(row);
        }
        showRows(rows);
        for (int i = 0; i < periods.size(); i++) {
            final long id = periods.get(i).getId();
            // The index is i+1 because the switch row is child 0, so this relies on showRows
            // adding one child per row in order. With two periods, children 1 and 2 remove periods
            // 0 and 1 by their ids.
            container.getChildAt(i + 1).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    presenter.removeNodisturb(id);
                    return true;
                }
            });
        }
    }

    @Override
    protected void onRowSwitch(MenuBean bean, boolean checked) {
        presenter.changeNoDisturbStatus(checked);
    }

    @Override
    protected void onRowClick(MenuBean bean) {
        // The tag set in refresh maps the row back to its period, which the presenter is given for
        // editing.
        presenter.gotoEditSetting(this, true, periods.get(Integer.parseInt(bean.getTag())));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
