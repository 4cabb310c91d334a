/*
 * Drives the Bluetooth mesh search screen: it checks Bluetooth support, GPS and permissions, then
 * asks MeshViewModel to scan, and turns the model's handler messages into view states such as
 * "mesh_scanning" and "mesh_scanned". The constructor registers a receiver for adapter state
 * changes. Switching Bluetooth on re-runs the permission check, and switching it off shows
 * "bluetooth_closed". A created mesh leads straight to a new scan. Found devices go on to
 * AddMeshDeviceActivity, either as one batch or, for some vendor ids, one device alone. onDestroy
 * unregisters the receiver and destroys the model.
 */
package com.tuya.smart.bluemesh.presenter;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Message;
import android.provider.Settings;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.activity.AddMeshDeviceActivity;
import com.tuya.smart.bluemesh.model.MeshViewModel;
import com.tuya.smart.bluemesh.view.IMeshView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.util.ArrayList;

public class MeshViewPresenter extends BasePresenter {

    public static final String TAG = "MeshViewPresenter huohuo";
    /**
     * Request code passed with both location permission checks in checkScanPermission.
     */
    public static final int REQUEST_CODE_FOR_PERMISSION = 222;
    /**
     * Request code used when the GPS dialog opens the system location settings for a result.
     */
    public static final int GPS_REQUEST_CODE = 223;

    private IMeshView view;
    private MeshViewModel model;
    private Context context;
    private CheckPermissionUtils permissionUtils;

    public MeshViewPresenter(Context context, IMeshView view) {
        super(context);
        this.context = context;
        this.view = view;
        // The model gets the presenter's mHandler so it can post its results as messages, which
        // handleMessage dispatches by msg.what.
        model = new MeshViewModel(context, mHandler);
        // The cast means this presenter can only be built with an Activity as context; any other
        // Context throws ClassCastException here.
        permissionUtils = new CheckPermissionUtils((Activity) context);
        // Registered for the presenter's whole life; onDestroy is the only place that unregisters
        // it, so every constructed presenter must be destroyed.
        registerStateReceiver();
    }

    private BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing extra reads as 0. Intermediate states such as turning on or off
                    // fall through the inner switch and change nothing.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    L.d(TAG, "bluetooth state change:" + state);
                    switch (state) {
                        case BluetoothAdapter.STATE_ON:
                            checkScanPermission();
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            view.updateView("bluetooth_closed");
                            break;
                    }
                    break;
            }
        }
    };

    private void registerStateReceiver() {
        IntentFilter intentFilter;
        intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        context.registerReceiver(bluetoothStateReceiver, intentFilter);
    }

    @Override
    public boolean handleMessage(Message msg) {
        L.d(TAG, "msg what:" + msg.what);
        switch (msg.what) {
            case MeshViewModel.WHAT_MESH_CREATE_MESH_SUCC:
                doScan();
                break;
            case MeshViewModel.WHAT_MESH_FOUND_DEVICE:
                L.d(TAG, "showFoundDeviceDialog");
                // msg.obj must be a Result whose payload is an ArrayList of SearchDeviceBean; the
                // cast is unchecked, so a different payload fails only when the list is read.
                view.showFoundDeviceDialog((ArrayList<SearchDeviceBean>) ((Result) msg.obj).getObj());
                view.updateView("mesh_scanned");
                break;
            case MeshViewModel.WHAT_MESH_FOUND_DEVICE_NULL://搜索不到
                view.updateView("mesh_scan_not_found");
                break;
            case MeshViewModel.WHAT_MESH_CREATE_MESH_FAIL:
                view.toastMessage(context.getString(R.string.ty_mesh_ble_add_failure));
                break;
        }
        // Every message, handled here or not, is also passed to the base class.
        return super.handleMessage(msg);
    }


    /**
     * Bluetooth on with GPS on runs the permission check. Bluetooth on with GPS off shows the same
     * "bluetooth_closed" state as Bluetooth off. An unknown code changes nothing.
     */
    public void checkBluetooth() {
        switch (model.checkBluetooth()) {
            case MeshViewModel.MESH_BLUETOOTH_OPEN://支持并打开
                if (checkGps()) {
                    checkScanPermission();
                } else {
                    view.updateView("bluetooth_closed");
                }
                break;
            case MeshViewModel.MESH_BLUETOOTH_CLOSE://支持没有打开
                view.updateView("bluetooth_closed");
                break;
            case MeshViewModel.MESH_BLUETOOTH_NULL://不支持
                view.updateView("bluetooth_not");
                break;
            default:
                break;
        }
    }

    public boolean checkGps() {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // 判断GPS模块是否开启
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return false;
        }
        return true;
    }

    /**
     * Returns true only when a scan was actually started. Every other path returns false: the
     * enable-Bluetooth request, a failed location permission check, the GPS dialog, or missing
     * Bluetooth permissions.
     */
    public boolean checkScanPermission() {
        if (CheckPermissionUtils.hasPermission(context, Manifest.permission.BLUETOOTH_ADMIN)
                && CheckPermissionUtils.hasPermission(context, Manifest.permission.BLUETOOTH)) {
            // When the model reports 2, the system enable request is started instead of a scan;
            // once the adapter turns on, the state receiver calls this method again.
            if (model.checkBluetooth() == 2) {
                L.d(TAG, "openBluetooth");
                Intent bltOpen = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                context.startActivity(bltOpen);
            } else {
                L.d(TAG, "check location permission");
                // Both location permissions must pass before GPS is looked at; because of &&, the
                // fine permission is not checked when the coarse one fails.
                if (permissionUtils.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, REQUEST_CODE_FOR_PERMISSION)
                        && permissionUtils.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, REQUEST_CODE_FOR_PERMISSION)) {
                    L.d(TAG, "check location gps");
                    LocationManager locationManager
                            = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    // 判断GPS模块是否开启，如果没有开启，则开启
                    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        doScan();
                        return true;
                    } else {
                        // With GPS off, a confirm dialog is shown; confirming opens location
                        // settings for a result with GPS_REQUEST_CODE, and cancelling does
                        // nothing, so no scan starts either way.
                        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) context, context.getString(R.string.ty_simple_confirm_title), "Please Open GPS", context.getString(R.string.ty_confirm), context.getString(R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                            @Override
                            public void onConfirmClick() {
                                // 转到手机设置界面，用户设置GPS
                                Intent intent = new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                ((Activity) context).startActivityForResult(intent,
                                        GPS_REQUEST_CODE); // 设置完成后返回原来的界面
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
                    }
                }
            }
        } else {
            ToastUtil.showToast(context, "This version not support bluetooth");
        }
        return false;
    }

    /**
     * The view is switched to "mesh_scanning" before the model scan starts, so results posted back
     * later replace that state.
     */
    public void doScan() {
        L.d(TAG, "mModel.doScan()");
        view.updateView("mesh_scanning");
        model.scanDevice();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (context != null && bluetoothStateReceiver != null) {
            context.unregisterReceiver(bluetoothStateReceiver);
        }
        model.onDestroy();
    }

    public void gotoLoadingActivity() {

        ArrayList<SearchDeviceBean> list = new ArrayList<>();
        // Builds the batch from model.getAddDevice() in order; the first device whose hex vendor
        // id ends in "08" stops the loop.
        for (SearchDeviceBean bean : model.getAddDevice()) {

            // For example, vendor id 0x1008 gives "1008", which ends in "08". Any devices
            // collected before it are cleared, and only that device is sent.
            String hexVendorId = Integer.toHexString(bean.getVendorId()).toUpperCase();
            L.e(TAG, "bean.getVendorId():" + hexVendorId);
            if (hexVendorId.endsWith("08")) {// vendor id ending in 08: add this device alone
                list.clear();
                list.add(bean);
                AddMeshDeviceActivity.gotoAddMeshDeviceActivity(context, list, 2, 2, "");
                return;
            }
            list.add(bean);
        }

        // Reached only when no vendor id ended in "08"; all devices go in one call, with 1 rather
        // than 2 as the first numeric argument.
        AddMeshDeviceActivity.gotoAddMeshDeviceActivity(context, list, 1, 2, "");
    }

    public void gotoMergeConfigActivity() {
        // Hands navigation to the router under the "bleScan" target.
        UrlRouter.execute(UrlRouter.makeBuilder(context, "bleScan"));
    }
}
