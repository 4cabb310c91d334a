/*
 * Shows BLEDevScanPresenter's scan results as rows and starts the scan through the presenter's
 * permission check. Devices arrive one at a time (addScanDeviceBean) or as a whole list
 * (updateList). Both paths go through add(), which merges devices into rows, and the presenter
 * reads the same rows back through getShowScanDevice. A tap hands the row's devices to the
 * presenter. The config screen's answer comes back to onActivityResult and is passed on as
 * success, already bound, or failure.
 */
package com.tuya.smart.bleconfig.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.R;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.bleconfig.bean.ScanDevItemBean;
import com.tuya.smart.bleconfig.presenter.BLEDevScanPresenter;
import com.tuya.smart.bleconfig.utils.CUtils;
import com.tuya.smart.bleconfig.view.IBLEScanView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;

/**
 * The Bluetooth scan screen (route "bleScan"): lists the devices found nearby, a mesh product's
 * devices gathered in one row; tapping a row adds its devices the way they pair.
 */
public class BLEScanActivity extends BaseActivity implements IBLEScanView {
    /**
     * The live row list, shared with the adapter and with the presenter; every change here is
     * followed by notifyDataSetChanged.
     */
    private final List<ScanDevItemBean> items = new ArrayList<>();
    private BLEDevScanPresenter presenter;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bleconfig_activity_scan);
        initToolbar();
        setTitle(R.string.bleconfig_scan_title);
        setDisplayHomeAsUpEnabled();
        RecyclerView list = findViewById(R.id.rv_ble_devices);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.bleconfig_item_scan_device, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final ScanDevItemBean item = items.get(position);
                ((TextView) holder.itemView.findViewById(R.id.tv_ble_device_name)).setText(item.getName());
                TextView add = holder.itemView.findViewById(R.id.tv_ble_device_add);
                // A row shows as added, with its button disabled, only when all its devices were
                // bound.
                add.setText(item.isBind() ? R.string.bleconfig_added : R.string.bleconfig_add);
                add.setEnabled(!item.isBind());
                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hands over a copy of the row's devices, so later results merged into
                        // this row do not change the presenter's list.
                        presenter.onDeviceClick(item.getConfigType(), new ArrayList<>(item.getDevices()), item);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
        list.setAdapter(adapter);
        presenter = new BLEDevScanPresenter(this, this);
        presenter.checkScanPermission();
    }

    @Override
    public void addScanDeviceBean(ScanDeviceBean bean) {
        add(bean);
        adapter.notifyDataSetChanged();
        // The first device found hides the scanning hint; updateList shows it again when the list
        // ends up empty.
        findViewById(R.id.tv_ble_scanning).setVisibility(View.GONE);
    }

    /**
     * Devices that pair together (a mesh product's) share a row per product and pairing type;
     * every other device has a row of its own.
     */
    private void add(ScanDeviceBean bean) {
        // A null or empty config type counts as not pairing together.
        boolean together = !TextUtils.isEmpty(bean.getConfigType()) && bean.getConfigType().contains("together");
        // Row key: config type "t_together" with product "p1" gives "t_together:p1", shared by all
        // such devices. Otherwise the key is the device's own id. A repeated key is merged into
        // the existing row.
        String id = together ? bean.getConfigType() + ":" + bean.getProductId() : bean.getId();
        for (ScanDevItemBean item : items) {
            if (TextUtils.equals(item.getId(), id)) {
                item.getDevices().add(bean);
                // One unbound device clears the row's bound flag, and later devices cannot set it
                // again.
                item.setBind(item.isBind() && bean.isIsbind());
                return;
            }
        }
        ScanDevItemBean item = new ScanDevItemBean();
        item.setId(id);
        // Falls back to the SDK name when the device name is empty.
        item.setName(!TextUtils.isEmpty(bean.getDeviceName()) ? bean.getDeviceName() : bean.getName());
        item.setConfigType(bean.getConfigType());
        item.setBind(bean.isIsbind());
        item.getDevices().add(bean);
        items.add(item);
    }

    @Override
    public void updateList(List<ScanDeviceBean> devices) {
        // Rebuilds all rows from the given list, so earlier rows not in it disappear.
        items.clear();
        for (ScanDeviceBean bean : devices) {
            add(bean);
        }
        adapter.notifyDataSetChanged();
        findViewById(R.id.tv_ble_scanning).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean checkAndOpenBle() {
        if (CUtils.isBluetoothEnabled()) {
            return true;
        }
        // Asks the system to turn Bluetooth on; false tells the caller Bluetooth is still off.
        startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        return false;
    }

    @Override
    public List<ScanDevItemBean> getShowScanDevice() {
        return items;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Re-runs the presenter's permission check after any answer; the result arrays are not
        // read here.
        presenter.checkScanPermission(false);
    }

    /**
     * A config screen answers with the device added ("key_deviceId"), with a device already bound
     * to another account ("key_error_code" and the rest), or with neither: it failed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 912 to 914 inclusive, with RESULT_OK and data, are handled. Codes 911
        // and 915, a cancel, or no data are ignored.
        if (requestCode < 912 || requestCode > 914 || resultCode != RESULT_OK || data == null) {
            return;
        }
        if (!TextUtils.isEmpty(data.getStringExtra("key_deviceId"))) {
            presenter.configSuccess(data.getStringExtra("key_deviceId"), data.getStringExtra("key_uuid"), data.getStringExtra("key_deviceName"));
        } else if (!TextUtils.isEmpty(data.getStringExtra("key_error_code"))) {
            presenter.alreadyBind(data.getStringExtra("key_error_code"), data.getStringExtra("key_error_devId"),
                    data.getStringExtra("key_error_msg"), data.getStringExtra("key_error_iconUrl"), data.getStringExtra("key_error_name"));
        } else {
            presenter.configFail();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return "BLEScanActivity";
    }
}
