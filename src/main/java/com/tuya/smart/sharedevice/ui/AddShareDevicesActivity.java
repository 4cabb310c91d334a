/*
 * Lists the home's devices as checkboxes and collects the checked ones on "next".
 * presenter.getData delivers the home through updateDeviceShareList, which rebuilds the list and
 * the boxes together. The activity registers on the SDK event bus in onCreate and unregisters in
 * onDestroy; a PanelCloseEvent in between finishes it. next either adds the chosen ids to an
 * existing share or passes them on to the new-person screen.
 */
package com.tuya.smart.sharedevice.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.tuya.smart.family.utils.PageViews;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sharedevice.R;
import com.tuya.smart.sharedevice.presenter.DeviceToSharePresenter;
import com.tuya.smart.sharedevice.view.ISelectDevsToShareView;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.event.PageCloseEvent;

import java.util.ArrayList;
import java.util.List;

import unnamed.PortraitBaseActivity;
import unnamed.PanelCloseEvent;

/**
 * The home's devices to share: for a new person ("intent action type" 4098, the person is asked
 * next) or added to a share ("intent action type" 4097, "intent action userId"; the devices of
 * "device shared list" are already in it). A new person's share, once stored, closes it (PanelCloseEvent).
 */
public class AddShareDevicesActivity extends PortraitBaseActivity implements ISelectDevsToShareView, PageCloseEvent {
    /**
     * Any other "intent action type", including a missing extra (0), takes the new-person path.
     */
    public static final int TYPE_ADD_TO_SHARE = 4097;
    private DeviceToSharePresenter presenter;
    private LinearLayout list;
    /**
     * Mirrors the checkboxes in list, in the same order; each box's tag holds its device id.
     */
    private final List<CheckBox> boxes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.sharedevice_choose_devices);
        LinearLayout column = PageViews.column(this);
        list = PageViews.section(column);
        PageViews.button(column, getString(R.string.login_next), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        presenter = new DeviceToSharePresenter(this, this);
        presenter.getData();
        // Registered here and unregistered in onDestroy, so onEvent can only fire while the
        // activity exists.
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void onEvent(PanelCloseEvent event) {
        finish();
    }

    private void next() {
        ArrayList<String> chosen = new ArrayList<>();
        for (CheckBox box : boxes) {
            if (box.isChecked()) {
                // The tag is always the device id String set in updateDeviceShareList, so the cast
                // holds.
                chosen.add((String) box.getTag());
            }
        }
        // With nothing checked, a toast asks for a choice and no presenter call is made.
        if (chosen.isEmpty()) {
            ToastUtil.shortToast(this, R.string.sharedevice_choose_devices);
            return;
        }
        if (getIntent().getIntExtra("intent action type", 0) == TYPE_ADD_TO_SHARE) {
            presenter.addDevicesToMember(chosen);
        } else {
            presenter.gotoAddNewPersonShareActivity(chosen);
        }
    }

    @Override
    public void updateDeviceShareList(HomeBean homeBean) {
        // Views and boxes are cleared together so that a repeated call neither duplicates rows nor
        // leaves stale boxes that next would read.
        list.removeAllViews();
        boxes.clear();
        List<String> shared = getIntent().getStringArrayListExtra("device shared list");
        // A null home or device list leaves the list empty; next will then only toast.
        if (homeBean == null || homeBean.getDeviceList() == null) {
            return;
        }
        for (DeviceBean device : homeBean.getDeviceList()) {
            // Devices already in the share are skipped. For example, shared ["a"] and home devices
            // a, b show only b.
            if (shared != null && shared.contains(device.getDevId())) {
                continue;
            }
            CheckBox box = new CheckBox(this);
            box.setText(device.getName());
            box.setTag(device.getDevId());
            boxes.add(box);
            list.addView(box);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        presenter.onDestroy();
    }
}
