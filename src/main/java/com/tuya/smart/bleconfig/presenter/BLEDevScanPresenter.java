/*
 * Runs the Bluetooth device scan-and-add screen. The model reports back through mHandler, and
 * handleMessage turns those messages into list updates or dialogs. checkScanPermission guards each
 * scan: it checks Bluetooth permissions, then whether Bluetooth is on, then location permission
 * and the GPS provider, and only after all of that asks the model to scan. A click on a device
 * hands the chosen devices to one of the model's startConfig overloads. The configSuccess,
 * configFail and alreadyBind callbacks drive the result dialogs. A Bluetooth state receiver and an
 * event-bus registration live from the constructor until onDestroy, which releases both and
 * destroys the model.
 */
package com.tuya.smart.bleconfig.presenter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.ble.api.BleConfigType;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.bleconfig.bean.ScanDevItemBean;
import com.tuya.smart.bleconfig.model.BLEConfigConfigModel;
import com.tuya.smart.bleconfig.model.IBLEConfigModel;
import com.tuya.smart.bleconfig.view.IBLEScanView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.base.activity.BrowserActivity;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceEventSender;
import unnamed.PanelCloseEvent;
import unnamed.R;

public class BLEDevScanPresenter extends BasePresenter implements PageCloseEvent{
    public static final String TAG = "scan:Presenter";

    /**
     * Message codes the model posts to mHandler; handleMessage switches on them.
     */
    public static final int MSG_CONFIG_GET = 1013;
    public static final int MSG_SCAN_UPDATE = 1015;
    public static final int MSG_SCAN_NOTHING = 1018;

    private IBLEConfigModel model;
    private IBLEScanView view;
    private Activity activity;
    private CheckPermissionUtils permissionUtils;

    /**
     * Set while the failure dialog is open, so repeated configFail calls show only one dialog;
     * either dialog button clears it.
     */
    private boolean isConfiguring = false;

    /**
     * Kept so onDestroy can dismiss the failure dialog if it is still showing.
     */
    private Dialog configDialog;

    public BLEDevScanPresenter(Activity activity, IBLEScanView view) {
        this.view = view;
        this.activity = activity;
        this.permissionUtils = new CheckPermissionUtils(activity);
        // Registered here and unregistered in onDestroy, so the pairing depends on onDestroy being
        // called.
        this.activity.registerReceiver(bluetoothStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

        Intent intent = activity.getIntent();
        // Stays empty without an intent; with an intent, getStringExtra returns null when
        // "helpUrl" is absent, and that null is what reaches the model.
        String helpUrl = "";
        List<ScanDeviceBean> list = new ArrayList<>();
        if (intent != null) {
            helpUrl = intent.getStringExtra("helpUrl");
            List<String> deviceJson = intent.getStringArrayListExtra("key_device_json");
            if (deviceJson != null) {
                // One try wraps the whole loop, so a JSON entry that fails to parse stops the
                // loop: beans parsed before it are kept and later ones are dropped.
                try {
                    if (deviceJson.size() > 0) {
                        for (String s : deviceJson) {
                            ScanDeviceBean bean = JSON.parseObject(s, ScanDeviceBean.class);
                            list.add(bean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The model receives mHandler, which is how its scan and config results come back to
        // handleMessage.
        model = new BLEConfigConfigModel(activity, helpUrl, mHandler, list);

        TuyaSdk.getEventBus().register(this);
    }

    public void onDeviceClick(String configType, List<ScanDeviceBean> datas, ScanDevItemBean devItemBean) {
        L.d(TAG, "onDeviceClick() called with: configType = [" + configType + "], datas = [" + datas + "]");
        // For single and Wi-Fi types the code reads datas.get(0), so datas must not be empty
        // there. A configType that matches no branch does nothing.
        if (BleConfigType.CONFIG_TYPE_SINGLE.getType().equals(configType)) {
            if (datas.get(0).getProviderName().equals(BleConfigType.PROVIDER_SINGLE_BLE.getType())){
                model.startConfig(datas.get(0));
            }else {
                // Mode 2 when every other shown device is already bound, otherwise 1; see
                // allDevicesBound.
                model.startConfig(datas,configType,allDevicesBound(devItemBean)? 2:1);
            }
        } else if (BleConfigType.CONFIG_TYPE_TOGETHER.getType().equals(configType) || BleConfigType.CONFIG_TYPE_SIG_TOGETHER.getType().equals(configType)) {
            model.startConfig(datas, configType,allDevicesBound(devItemBean)? 2:1);
        } else if (BleConfigType.CONFIG_TYPE_WIFI.getType().equals(configType)) {
            model.startConfig(datas.get(0));
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CONFIG_GET:
                // The model wraps the found device in a Result, and its obj is cast to
                // ScanDeviceBean.
                Result res = (Result) msg.obj;
                ScanDeviceBean deviceBean = (ScanDeviceBean) res.getObj();
                view.addScanDeviceBean(deviceBean);
                break;
            case MSG_SCAN_UPDATE:
                L.d(TAG, "MSG_SCAN_UPDATE");
                updateList();
                break;
            case MSG_SCAN_NOTHING:
                showNoConnectDialog();
                break;
            default:
                // Codes not handled here go to BasePresenter; handled codes return true.
                return super.handleMessage(msg);
        }
        return true;
    }

    private void showNoConnectDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(activity, activity.getString(R.string.ty_simple_confirm_title),
                activity.getString(R.string.ty_mesh_ble_discover_noconnect),
                activity.getString(R.string.ty_mesh_ble_rescan),
                activity.getString(R.string.ty_cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Rescan goes through the full permission chain and clears the old results
                        // first.
                        checkScanPermission();
                    }

                    @Override
                    public void onCancelClick() {
                        activity.finish();
                    }
                });
    }

    public void updateList() {
        L.d(TAG, "MSG_SCAN_UPDATE");
        view.updateList(model.getBLEDevList());
    }


    public void configSuccess(final String devId, String bindData, String deviceName) {
        // The bind data must be set before the list is read again, so the refreshed list reflects
        // the newly bound device.
        model.setBindData(bindData);
        view.updateList(model.getBLEDevList());
        FamilyDialogUtils.showConfirmAndCancelDialog(activity,
                activity.getString(R.string.bluetooth_on_ok),
                CommonUtil.formatString(activity.getString(R.string.bluetooth_on_ok_ex), deviceName),
                activity.getString(R.string.bluetooth_on_viewdevices),
                activity.getString(R.string.bluetooth_on_add),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Only "view devices" opens the panel; the cancel button leaves the user
                        // on the scan page to add more.
                        openDevicePanel(devId);
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });


    }

    public void alreadyBind(String id, final String devId, String deviceName, String icon, String homeName) {
        model.jumpToSuccessFragment("", id, devId, deviceName, icon, homeName);
    }

    public void configFail() {
        if (!isConfiguring) {
            isConfiguring = true;
            // The false argument is passed to the dialog helper along with the listener; confirm
            // closes the screen, and cancel opens the help page.
            configDialog = FamilyDialogUtils.showConfirmAndCancelDialog(activity,
                    activity.getString(R.string.bluetooth_on_failure),
                    activity.getString(R.string.bluetooth_on_failure_ex),
                    activity.getString(R.string.ty_ez_status_failed_know),
                    activity.getString(R.string.ty_ez_help),false, new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object var) {
                            isConfiguring = false;
                            activity.finish();
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object var) {
                            isConfiguring = false;
                            showHelpPage();
                            // This listener returns false here but true in onConfirm; the return
                            // value goes back to the dialog helper.
                            return false;
                        }
                    });
        }
    }

    private void showHelpPage() {
        ProgressUtils.showLoadingViewFullPage(activity);
        // Looks up the help page address with biz code "faq" and key "mesh4". The loading view is
        // hidden in both callbacks, so it never stays up after the query ends.
        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey("faq", "mesh4", new IQurryDomainCallback() {
            @Override
            public void onSuccess(String url) {
                ProgressUtils.hideLoadingViewFullPage();
                openHelpPage(url);
            }

            @Override
            public void onError(String code, String error) {
                ProgressUtils.hideLoadingViewFullPage();
                ToastUtil.showToast(activity, error);
            }
        });
    }

    private void openHelpPage(String url) {
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("Login", false);
        intent.putExtra("Refresh", true);
        intent.putExtra("Toolbar", true);
        intent.putExtra("Title", activity.getString(R.string.ty_ez_help));
        intent.putExtra("Uri", url);
        activity.startActivity(intent);
    }

    private void openDevicePanel(String devId) {
        // Sends the panel-open event for the new device, then closes the earlier activities
        // through DeviceEventSender.
        DeviceEventSender.sendDevControlPanelOpenedEvent(devId);
        DeviceEventSender.closeBeforeActivity();
    }

    private void showBleNotOpenDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(activity, activity.getString(R.string.ty_simple_confirm_title),
                activity.getString(R.string.bleconfig_ble_not_open),
                activity.getString(R.string.ty_mesh_ble_rescan),
                activity.getString(R.string.ty_cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Same rescan path as the no-device dialog, offered after Bluetooth is
                        // switched off.
                        checkScanPermission();
                    }

                    @Override
                    public void onCancelClick() {
                        activity.finish();
                    }
                });
    }

    /**
     * check permission
     */
    public void checkScanPermission() {
        checkScanPermission(true);
    }

    /**
     * Steps run in a fixed order, and each early return skips everything after it. If the
     * Bluetooth permissions are missing, the user only sees a toast and nothing is cleared.
     */
    public void checkScanPermission(boolean isNeedClearData) {
        if (!CheckPermissionUtils.hasPermission(activity, Manifest.permission.BLUETOOTH_ADMIN) || !CheckPermissionUtils.hasPermission(activity, Manifest.permission.BLUETOOTH)) {
            ToastUtil.showToast(activity, "This version not support bluetooth");
            return;
        }
        if (isNeedClearData) {
            // Clearing happens before the Bluetooth and location checks, so the list is emptied
            // even when a later check stops the scan.
            clearSearchData();//clear data
            updateList();
        }
        // The view decides whether Bluetooth is usable. A false result ends the call without
        // scanning.
        if (!view.checkAndOpenBle()) {
            return;
        }

        // Request code 222 identifies the location-permission check. When checkPermission returns
        // false, no scan is requested in this call.
        if (permissionUtils.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, 222)) {
            // location switch status
            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            // A null LocationManager skips the GPS check and goes straight to scanning.
            if (locationManager != null && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                FamilyDialogUtils.showDefaultConfirmAndCancelDialog(activity, activity.getString(R.string.ty_simple_confirm_title),
                        activity.getString(R.string.bleconfig_open_gps_tip),
                        new FamilyDialogUtils.ConfirmAndCancelListener() {
                            @Override
                            public void onConfirmClick() {
                                Intent enableLocationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                // Request code 223 tags the return from system location settings.
                                // No scan is started here, so scanning must be triggered again
                                // after the user comes back.
                                activity.startActivityForResult(enableLocationIntent, 223);
                            }

                            @Override
                            public void onCancelClick() {
                                activity.finish();
                            }
                        });
            } else {
                model.requestScan();
            }
        }
    }

    private BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing extra reads as 0, which is not STATE_OFF, so it is ignored.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    L.d(TAG, "bluetooth state change:" + state);
                    switch (state) {
                        // Only the switch to off reacts. Turning on, or the transitional states,
                        // show nothing.
                        case BluetoothAdapter.STATE_OFF:
                            showBleNotOpenDialog();
                            break;
                    }
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver and event-bus registrations made in the constructor are released here.
        activity.unregisterReceiver(bluetoothStateReceiver);
        // Must run before model is set to null below, because clearSearchData calls into the
        // model.
        clearSearchData();
        TuyaSdk.getEventBus().unregister(this);

        if (model != null) {
            ((BaseModel) model).onDestroy();
            model = null;
        }

        if (configDialog != null && configDialog.isShowing()) {
            configDialog.dismiss();
        }
    }

    public void clearSearchData() {
        model.clearData();
    }


    /**
     * True when every shown device other than the clicked one is bound. Example: shown [A bound, B
     * clicked and unbound, C bound] gives true, so mode 2; if C were unbound the result is false,
     * so mode 1. An empty shown list also gives true.
     */
    private boolean allDevicesBound(ScanDevItemBean devItemBean) {
        boolean bindAll = true;
        List<ScanDevItemBean> showScanDevice = view.getShowScanDevice();
        for (ScanDevItemBean scanDevItemBean : showScanDevice) {
            // Items are matched by id with TextUtils.equals, so two null ids count as the clicked
            // item and are skipped.
            if (!TextUtils.equals(devItemBean.getId(), scanDevItemBean.getId())){
                if (!scanDevItemBean.isBind()) {
                    bindAll = false;
                    break;
                }
            }
        }
        return bindAll;
    }


    @Override
    public void onEvent(final PanelCloseEvent event) {
        // A panel-close event from anywhere in the app ends this screen.
        activity.finish();
    }
}
