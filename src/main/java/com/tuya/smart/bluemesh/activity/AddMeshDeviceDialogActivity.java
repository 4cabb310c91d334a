/*
 * Picks a classic or SIG mesh dialog presenter from mesh_type. With type 0 it starts a fresh add;
 * with type 1 it rebuilds a finished session from the rows that session returned. In a rebuild,
 * each row's status sorts it into added devices, failed ids and retryable ids, which go to the
 * presenter's longer constructor along with the found nodes. The presenter reports back through
 * createMeshResult, updateView, openAnimationView and finishActivity, while row taps and Done call
 * into it.
 */
package com.tuya.smart.bluemesh.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.adapter.MeshNewAddDeviceAdapter;
import com.tuya.smart.bluemesh.bean.MeshAddDeviceBean;
import com.tuya.smart.bluemesh.presenter.AddMeshDeviceDialogPresenter;
import com.tuya.smart.bluemesh.presenter.AddSigMeshDeviceDialogPresenter;
import com.tuya.smart.bluemesh.view.IAddMeshDeviceDialogView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;

/**
 * Route "meshDialogConfig" (config_id, mesh_type bluemesh/sigmesh, data): type 0 adds the nodes
 * found (data: their search beans as JSON) to the home's mesh, a row per node; a failed row tries
 * again, or opens the help; "Done" returns config_data, success_data and config_id. Type 1 shows a
 * finished session again (data: its config_data).
 */
public class AddMeshDeviceDialogActivity extends BaseActivity implements IAddMeshDeviceDialogView {
    private AddMeshDeviceDialogPresenter presenter;
    private final MeshNewAddDeviceAdapter adapter = new MeshNewAddDeviceAdapter();
    private TextView title;
    private LinearLayout list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluemesh_activity_add_device);
        initToolbar();
        setTitle(R.string.ty_mesh_ble_add_device);
        title = findViewById(R.id.tv_add_mesh_title);
        list = findViewById(R.id.ll_add_mesh_devices);
        // The listener is set before the presenter is assigned. It reads the presenter only when
        // tapped.
        findViewById(R.id.btn_add_mesh_done).setOnClickListener(v -> presenter.finish());
        boolean sig = "sigmesh".equals(getIntent().getStringExtra("mesh_type"));
        // The mesh type decides which bean class each node string is parsed into, in both branches
        // below.
        Class<? extends SearchDeviceBean> beanClass = sig ? SigMeshSearchDeviceBean.class : SearchDeviceBean.class;
        String data = getIntent().getStringExtra("data");
        ArrayList<SearchDeviceBean> found = new ArrayList<>();
        // A missing type defaults to 0, a fresh add.
        if (getIntent().getIntExtra("type", 0) == 0) {
            // data is a JSON array of strings, each one a node's JSON object. Empty data gives no
            // nodes, and an array of two strings gives two beans.
            List<String> nodes = TextUtils.isEmpty(data) ? null : JSON.parseArray(data, String.class);
            if (nodes != null) for (String node : nodes) found.add(JSON.parseObject(node, beanClass));
            presenter = sig ? new AddSigMeshDeviceDialogPresenter(this, this, found) : new AddMeshDeviceDialogPresenter(this, this, found);
            // A home with a mesh adds at once; otherwise the new mesh's result comes to createMeshResult.
            if (!TextUtils.isEmpty(presenter.checkMesh())) presenter.doLocalConfig();
            // Returning here keeps the type-1 rebuild below from running.
            return;
        }
        List<MeshAddDeviceBean> rows = TextUtils.isEmpty(data) ? null : JSON.parseArray(data, MeshAddDeviceBean.class);
        // Empty or unparsable-to-null data rebuilds an empty session.
        if (rows == null) rows = new ArrayList<>();
        ArrayList<DeviceBean> added = new ArrayList<>();
        ArrayList<String> failed = new ArrayList<>();
        ArrayList<String> tryFailed = new ArrayList<>();
        for (MeshAddDeviceBean row : rows) {
            // A succeeded row's data is a devId, looked up in the home's cache. If the device is
            // gone, the row still counts as found but not as added. Its node is remade from the
            // row id as an address-only bean, since the data holds the devId, not the node.
            if (row.getStatus() == MeshNewAddDeviceAdapter.ADD_DEVICE_SUCC) {
                DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(row.getData());
                if (device != null) added.add(device);
                SearchDeviceBean node = new SearchDeviceBean();
                node.setMacAdress(row.getId());
                found.add(node);
            } else {
                // A failed row's data still holds the node's JSON, so the node is parsed back for
                // a retry. Every failure is listed, and ADD_DEVICE_FAIL_TRY rows are also listed
                // as retryable.
                found.add(JSON.parseObject(row.getData(), beanClass));
                failed.add(row.getId());
                if (row.getStatus() == MeshNewAddDeviceAdapter.ADD_DEVICE_FAIL_TRY) tryFailed.add(row.getId());
            }
        }
        presenter = sig ? new AddSigMeshDeviceDialogPresenter(this, this, found, added, failed, tryFailed)
                : new AddMeshDeviceDialogPresenter(this, this, found, added, failed, tryFailed);
        // The presenter gets the session's rows exactly as they came in.
        presenter.setCompleteData(rows);
        // found counts every row and added only the rows whose device is still cached. For
        // example, 3 rows with one device gone give 3 and 2.
        updateView(rows, StringUtils.format(this, R.string.ty_mesh_ble_add_complete, String.valueOf(found.size()), String.valueOf(added.size())));
    }

    @Override
    public void createMeshResult(boolean success) {
        // A failed mesh creation starts nothing.
        if (success) presenter.doLocalConfig();
    }

    @Override
    public void openAnimationView(boolean open) {
        // Done stays disabled while open is true, so the screen can't be finished through it
        // during the animation.
        findViewById(R.id.btn_add_mesh_done).setEnabled(!open);
    }

    @Override
    public void updateView(List<MeshAddDeviceBean> devices, String tip) {
        title.setText(tip);
        // The adapter only makes the row views. Rows are laid into a plain LinearLayout and
        // rebuilt from scratch on each call, so child i is row i.
        adapter.setData(devices);
        list.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final MeshAddDeviceBean bean = adapter.getItem(i);
            list.addView(adapter.getView(i, null, list));
            // Each row captures its own bean. A retryable failure retries that node, a tip failure
            // opens help, and any other status ignores the tap.
            list.getChildAt(i).setOnClickListener(v -> {
                if (bean.getStatus() == MeshNewAddDeviceAdapter.ADD_DEVICE_FAIL_TRY) {
                    presenter.retryConfig(bean);
                } else if (bean.getStatus() == MeshNewAddDeviceAdapter.ADD_DEVICE_FAIL_TIP) {
                    presenter.goForHelp();
                }
            });
        }
    }

    @Override
    public void finishActivity(Intent intent, boolean allConfigured) {
        // The result is RESULT_OK in every case; the intent carries the outcome.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both branches of onCreate assign the presenter, so it is set here.
        presenter.onDestroy();
    }
}
