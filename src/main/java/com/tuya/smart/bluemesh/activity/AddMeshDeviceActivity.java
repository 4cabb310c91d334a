/*
 * Screen that picks a classic or SIG mesh presenter from the intent's meshType and lets that
 * presenter run the add. The local config starts in one of two ways: from onCreate when the home
 * already has a mesh, or from createMeshResult once a new mesh is made. The presenter calls back
 * through the view methods to redraw rows, change the title, show pages and end the screen. Row
 * taps and Done go back to the presenter.
 */
package com.tuya.smart.bluemesh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.bean.MeshUiBean;
import com.tuya.smart.bluemesh.presenter.AddMeshDevicePresenter;
import com.tuya.smart.bluemesh.presenter.AddSigMeshDevicePresenter;
import com.tuya.smart.bluemesh.view.IAddMeshDeviceView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.MessageTipRequestEventModel;

/**
 * Adds Bluetooth mesh nodes to the current home's mesh (made first when the home has none): the
 * found nodes, or those that a search finds; a row renames the added device, "Done" returns home.
 */
public class AddMeshDeviceActivity extends BaseActivity implements IAddMeshDeviceView {
    private AddMeshDevicePresenter presenter;
    private TextView title;
    private LinearLayout list;
    /**
     * Rows last drawn. updateView keeps them when passed null devices, so a call that only changes
     * the title still redraws the same rows.
     */
    private ArrayList<MeshUiBean> shown = new ArrayList<>();

    /** meshType 1 a Bluetooth mesh, 2 a SIG mesh; entryType 2 returns at once from "Done". */
    public static void gotoAddMeshDeviceActivity(Context context, ArrayList<SearchDeviceBean> devices, int meshType, int entryType, String helpUrl) {
        Intent intent = new Intent(context, AddMeshDeviceActivity.class);
        // An empty list is allowed, and the route passes one. onCreate hands whatever arrives to
        // the presenter unchanged.
        intent.putParcelableArrayListExtra("devices", devices);
        intent.putExtra("meshType", meshType);
        intent.putExtra("entryType", entryType);
        intent.putExtra("helpUrl", helpUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluemesh_activity_add_device);
        initToolbar();
        setTitle(R.string.ty_mesh_ble_add_device);
        title = findViewById(R.id.tv_add_mesh_title);
        list = findViewById(R.id.ll_add_mesh_devices);
        // The listener is set before the presenter exists. A tap reads the presenter only when it
        // fires, which is after onCreate has assigned it.
        findViewById(R.id.btn_add_mesh_done).setOnClickListener(v -> presenter.finishToHome());
        ArrayList<SearchDeviceBean> devices = getIntent().getParcelableArrayListExtra("devices");
        // A missing entryType defaults to 1. A missing meshType also defaults to 1, so any value
        // other than 2 takes the classic mesh presenter.
        int entryType = getIntent().getIntExtra("entryType", 1);
        presenter = getIntent().getIntExtra("meshType", 1) == 2 ? new AddSigMeshDevicePresenter(this, this, devices, entryType)
                : new AddMeshDevicePresenter(this, this, devices, entryType);
        // A home with a mesh adds at once; otherwise the new mesh's result comes to createMeshResult.
        if (!TextUtils.isEmpty(presenter.checkMesh())) presenter.doLocalConfig();
    }

    @Override
    public void createMeshResult(boolean success) {
        // A failed mesh creation leaves the screen as it is, with no config started.
        if (success) presenter.doLocalConfig();
    }

    @Override
    public void updateView(ArrayList<MeshUiBean> devices, String text) {
        // A null or empty text keeps the previous title.
        if (!TextUtils.isEmpty(text)) title.setText(text);
        if (devices != null) shown = devices;
        // Every call rebuilds all rows from shown, so no stale row survives a redraw.
        list.removeAllViews();
        for (final MeshUiBean bean : shown) {
            TextView row = (TextView) LayoutInflater.from(this).inflate(R.layout.bluemesh_item_add_device, list, false);
            row.setText(bean.getDeviceName());
            row.setOnClickListener(v -> presenter.showRenameDialog(bean));
            // New rows copy the list's enabled flag, so rows redrawn while renaming is off stay
            // disabled.
            row.setEnabled(list.isEnabled());
            list.addView(row);
        }
    }

    @Override
    public void setRename(boolean rename) {
        // The flag is also stored on the list itself, so updateView applies it to rows drawn
        // later.
        list.setEnabled(rename);
        for (int i = 0; i < list.getChildCount(); i++) list.getChildAt(i).setEnabled(rename);
    }

    @Override
    public void localConfigFinish(ArrayList<DeviceBean> addedDevices) {
        // addedDevices must not be null, since its size goes into the title together with the
        // presenter's fail count. For example, 3 added and 1 failed fill the result text with 3
        // and 1.
        updateView(presenter.changeMeshUiBeans(addedDevices), getString(R.string.bluemesh_add_result, addedDevices.size(), presenter.getFailCount()));
    }

    @Override
    public void finishActivity(Intent intent, boolean toHome) {
        setResult(toHome ? RESULT_OK : RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void addFragmentWithDefaultAnimation(Fragment fragment) {
        // commitAllowingStateLoss lets the presenter add a page even after the activity's state is
        // saved; such a page may not come back if the activity is recreated.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_add_mesh_fragment, fragment).commitAllowingStateLoss();
    }

    @Override
    public void showBgViewWithoutAnimation() {
        findViewById(R.id.fl_add_mesh_fragment).setVisibility(View.VISIBLE);
    }

    /**
     * Message tips are not shown on this screen.
     */
    @Override
    public void showMessageTip(MessageTipRequestEventModel event) {
    }

    @Override
    public void hideMessageTip() {
    }

    @Override
    public void finishBackMode(int backMode) {
        // Every back mode ends the screen the same way: cancelled, with an empty intent.
        finishActivity(new Intent(), false);
    }

    @Override
    public void showSuccess(ArrayList<MeshUiBean> devices) {
        updateView(devices, getString(R.string.success));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onCreate assigns the presenter on every path, so it is set here and is told after the
        // activity's own teardown.
        presenter.onDestroy();
    }
}
