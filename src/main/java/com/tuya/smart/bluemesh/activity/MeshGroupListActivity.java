/*
 * Group-device picker whose list logic lives in the presenter from createPresenter. The activity
 * only draws the two lists it is handed and forwards back, Save and row taps. Both start methods
 * build the same extras, and startEdit adds groupId, whose presence also picks the edit title. A
 * subclass swaps in its presenter and passes its own class to intent().
 */
package com.tuya.smart.bluemesh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.presenter.IMeshGroupListPresenter;
import com.tuya.smart.bluemesh.presenter.MeshGroupDeviceListPresenter;
import com.tuya.smart.bluemesh.view.IMeshGroupDeviceListView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

import unnamed.BaseActivity;

/**
 * Picks the devices of a Bluetooth mesh group: a new group (startAdd) or an existing one
 * (startEdit). The group's devices are listed first, each with "Remove"; the mesh's other devices
 * of the kind follow, each with "Add"; "Save" applies the change.
 */
public class MeshGroupListActivity extends BaseActivity implements IMeshGroupDeviceListView {
    /**
     * Assigned at the end of onCreate, after the toolbar listeners that read it are set. Those
     * listeners read it only when tapped.
     */
    protected IMeshGroupListPresenter presenter;

    public static void startAdd(Context context, String productId, String meshId, String category) {
        context.startActivity(intent(context, MeshGroupListActivity.class, productId, meshId, category));
    }

    public static void startEdit(Context context, String productId, String meshId, long groupId, String category) {
        context.startActivity(intent(context, MeshGroupListActivity.class, productId, meshId, category).putExtra("groupId", groupId));
    }

    /**
     * category travels as extra_vendor_id. The screen parameter lets a subclass start itself with
     * the same extras.
     */
    protected static Intent intent(Context context, Class<?> screen, String productId, String meshId, String category) {
        return new Intent(context, screen).putExtra("productId", productId).putExtra("meshId", meshId)
                .putExtra("extra_vendor_id", category);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluemesh_activity_group_list);
        initToolbar();
        // The title is chosen by whether groupId is present, not by its value.
        setTitle(getString(getIntent().hasExtra("groupId") ? R.string.ty_mesh_ble_group_edit : R.string.ty_mesh_ble_group_add));
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.doBack();
            }
        });
        setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.doConfirm();
            }
        }).setText(R.string.save);
        // Created after the layout and toolbar are in place, so any callback the presenter makes
        // finds the views ready.
        presenter = createPresenter();
    }

    protected IMeshGroupListPresenter createPresenter() {
        return new MeshGroupDeviceListPresenter(this, this);
    }

    @Override
    public void updateAddDeviceList(List<DeviceBean> selected, List<DeviceBean> unselected) {
        // Action 1 marks a selected row (Remove) and 0 an unselected one (Add). The presenter
        // tells the two apart only by that number.
        fill((LinearLayout) findViewById(R.id.ll_group_selected), selected, 1, R.string.ty_mesh_ble_group_remove);
        fill((LinearLayout) findViewById(R.id.ll_group_unselected), unselected, 0, R.string.ty_mesh_ble_group_add_device);
    }

    private void fill(LinearLayout list, List<DeviceBean> devices, final int action, int actionText) {
        // Each call redraws the list from scratch, so the presenter must pass whole lists, not
        // changes.
        list.removeAllViews();
        for (final DeviceBean device : devices) {
            View row = LayoutInflater.from(this).inflate(R.layout.bluemesh_item_group_device, list, false);
            ((TextView) row.findViewById(R.id.tv_device_name)).setText(device.getName());
            TextView button = row.findViewById(R.id.tv_device_action);
            button.setText(actionText);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each row captures its own device and the list's action number.
                    presenter.onClickSelect(action, device);
                }
            });
            list.addView(row);
        }
    }

    @Override
    public void loadFinish() {
        findViewById(R.id.tv_group_loading).setVisibility(View.GONE);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // System back goes through the presenter like the toolbar's back, so the presenter alone
        // decides when finishActivity runs.
        presenter.doBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public String getPageName() {
        // Subclasses report their own class name.
        return getClass().getSimpleName();
    }
}
