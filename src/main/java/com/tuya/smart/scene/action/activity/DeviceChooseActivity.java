/*
 * Loads the home's devices through DeviceChoosePresenter and shows one row per device or group. A
 * row is named by its group name or device name, with the room as subtitle. The integer "type"
 * extra picks both which list is loaded and where a tap leads; a missing or non-integer extra
 * means an action pick. The Zigbee flag together with a non-empty gateway id loads that gateway's
 * devices instead.
 */
package com.tuya.smart.scene.action.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.presenter.DeviceChoosePresenter;
import com.tuya.smart.scene.action.view.IDeviceChooseView;
import com.tuya.smart.scene.base.activity.SceneBaseActivity;
import com.tuya.smart.scene.base.bean.SceneDeviceBean;
import com.tuyasmart.stencil.bean.RoomUIBean;

import java.util.List;

/**
 * The devices and groups of the home, by room. For an action ("type" "onlyWeather") a pick opens
 * the device's functions; for a condition ("type" 1 device, 9 face, 11 door) it opens the
 * device's condition choices.
 */
public class DeviceChooseActivity extends SceneBaseActivity implements IDeviceChooseView {
    private DeviceChoosePresenter presenter;
    private int conditionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupPage(R.string.scene_choose_device);
        presenter = new DeviceChoosePresenter(this, this);
        // The extra is read as a plain Object because it may be a string such as "onlyWeather".
        // Anything that is not an Integer becomes 0, the action case.
        Object type = getIntent().getExtras() == null ? null : getIntent().getExtras().get("type");
        conditionType = type instanceof Integer ? (Integer) type : 0;
        String gwId = getIntent().getStringExtra("gwId");
        if (getIntent().getBooleanExtra("isRNZigbee", false) && !TextUtils.isEmpty(gwId)) {
            presenter.getZigbeeDevList(gwId);
        } else {
            // For an action the list is requested with type 2; otherwise it uses the condition's
            // own type.
            presenter.getDevList(conditionType == 0 ? 2 : conditionType);
        }
    }

    @Override
    public void updateData(List<RoomUIBean> rooms, List<SceneDeviceBean> devices) {
        clearRows();
        for (final SceneDeviceBean device : devices) {
            String name = device.isGroup() ? device.getGroupName() : device.getName();
            addRow(name, device.getRoomName(), v -> {
                if (conditionType == 9) {
                    presenter.gotoFaceDetectActivity(device.getDevId());
                } else if (conditionType == 11) {
                    presenter.gotoDoorRecoginition(device.getDevId());
                } else if (conditionType != 0) {
                    presenter.gotoConditionDevActionActivity(device.getDevId(), device.getRoomName());
                } else {
                    presenter.gotoActionActivity(device.getGroupName(), device.getDevId(), device.getRoomName(), device.isGroup(), device.getGroupId());
                }
            });
        }
    }

    @Override
    public void getDataFail(String error) {
        showToast(error);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
