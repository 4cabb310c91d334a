/*
 * Provides a header view for scanning nearby mesh devices and mirrors the scan state pushed by
 * MeshViewPresenter. getView builds the view only when the mesh resource flag is on, both
 * Bluetooth permissions are granted and BLE is supported. Otherwise it returns null and leaves
 * every view field and the presenter unset. After inflation the views are bound, a hint animation
 * starts, any ongoing mesh search is stopped and the presenter checks Bluetooth. The presenter
 * then calls back through IMeshView, mainly updateView with one of the state constants, which
 * switches between the scanning and scanned layouts; onDestroy cancels the animation and releases
 * the presenter.
 */
package com.tuya.smart.bluemesh.widget;

import android.Manifest;
import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.presenter.MeshViewPresenter;
import com.tuya.smart.bluemesh.util.BluetoothUtils;
import com.tuya.smart.bluemesh.view.IMeshView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.mesh.IBlueMeshViewManager;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.util.ArrayList;

public class MeshViewManager implements IMeshView, IBlueMeshViewManager {

    public static final String TAG = "MeshViewManager";
    /**
     * State keys passed to updateView; any other string leaves the view unchanged.
     */
    public static final String MESH_SCANNING = "mesh_scanning";
    public static final String MESH_SCANNED = "mesh_scanned";
    public static final String MESH_SCAN_NOT_FOUND = "mesh_scan_not_found";
    public static final String BLUETOOTH_CLOSE = "bluetooth_closed";
    public static final String BLUETOOTH_NOT = "bluetooth_not";

    private View meshHeadView;
    private Activity activity;
    private TextView scanButton;
    private RelativeLayout scanningLayout;
    private RelativeLayout scannedLayout;
    private TextView scanHintText;
    /**
     * Four animation frames built by setScanText, running from the text minus its last three
     * characters up to the full text.
     */
    private String[] hintTexts = new String[4];
    private int hintIndex = 0;
    /**
     * Bound to the looper of the thread that constructs this manager, so the hint animation runs
     * on that thread.
     */
    private Handler handler = new Handler();
    private MeshViewPresenter presenter;

    public MeshViewManager(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup, boolean attachToRoot) {

        if (!activity.getResources().getBoolean(R.bool.is_need_blemesh_support)) {
            L.e(TAG, "mesh not support");
            return null;
        }
        // Both BLUETOOTH_ADMIN and BLUETOOTH must pass; if either is missing, the feature is
        // hidden by returning null.
        if (!CheckPermissionUtils.hasPermission(activity, Manifest.permission.BLUETOOTH_ADMIN) || !CheckPermissionUtils.hasPermission(activity, Manifest.permission.BLUETOOTH)) {
            L.e(TAG, "permission not define");
            return null;
        }
        if (!BluetoothUtils.isBleSupported(activity)) {
            L.e(TAG, "not support ble");
            return null;
        }
        meshHeadView = inflater.inflate(R.layout.bluemesh_include_mesh_scan_head_view, viewGroup, attachToRoot);
        bindViews();
        // bindViews runs before presenter exists, but the scan button's handler only reads
        // presenter when clicked, after getView has created it.
        initPresenter();
        presenter.checkBluetooth();
        return meshHeadView;
    }

    private void initPresenter() {
        L.d(TAG, "stopSearch");
        TuyaHomeSdk.getTuyaBlueMeshClient().stopSearch();
        presenter = new MeshViewPresenter(activity, this);
    }

    private void bindViews() {
        scanButton = (TextView) meshHeadView.findViewById(R.id.btn_mesh_scan);
        scanHintText = (TextView) meshHeadView.findViewById(R.id.tv_mash_hint2);
        scanningLayout = (RelativeLayout) meshHeadView.findViewById(R.id.rl_mesh_scaning);
        scannedLayout = (RelativeLayout) meshHeadView.findViewById(R.id.rl_mesh_scanned);
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                presenter.checkScanPermission();
            }
        });

        // Measuring with UNSPECIFIED specs yields the text's natural width; pinning the layout
        // width to it keeps the view from shrinking while shorter animation frames are shown.
        int tx = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int ty = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        scanHintText.measure(tx, ty);
        int width = scanHintText.getMeasuredWidth();
        ViewGroup.LayoutParams params = scanHintText.getLayoutParams();
        params.width = width;
        scanHintText.setLayoutParams(params);



        setScanText(activity.getString(R.string.ty_mesh_ble_scan_device));

    }

    @Override
    public void onDestroy() {
        // Passing null removes every pending callback, which ends the self-reposting hint
        // animation.
        handler.removeCallbacksAndMessages(null);
        // presenter is null when getView returned early.
        if (presenter != null)
            presenter.onDestroy();
    }

    @Override
    public void updateView(String hint) {
        switch (hint) {
            case MESH_SCANNING:
                scanningLayout.setVisibility(View.VISIBLE);
                scannedLayout.setVisibility(View.GONE);
                break;
            case MESH_SCANNED:
            // Closed Bluetooth is shown like a finished scan, with the button label reset to the
            // scan text.
            case BLUETOOTH_CLOSE:
                scanningLayout.setVisibility(View.GONE);
                scannedLayout.setVisibility(View.VISIBLE);
                scanButton.setText(R.string.ty_mesh_ble_scan);
                break;
            // Unlike MESH_SCANNED, this case leaves the button label as it was.
            case MESH_SCAN_NOT_FOUND:
                scanningLayout.setVisibility(View.GONE);
                scannedLayout.setVisibility(View.VISIBLE);
                break;
            case BLUETOOTH_NOT:
                // Hides the whole header rather than switching layouts.
                meshHeadView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void showFoundDeviceDialog(ArrayList<SearchDeviceBean> deviceArrayList) {
        FamilyDialogUtils.showConfirmAndCancelDialog(activity, activity.getString(R.string.ty_simple_confirm_title),
                activity.getString(R.string.ty_mesh_ble_discover_device),
                activity.getString(R.string.ty_ec_find_add_device),
                activity.getString(R.string.action_cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Both choices return the header to its idle scanned state, before any
                        // navigation.
                        updateView(MeshViewManager.BLUETOOTH_CLOSE);
                        presenter.gotoMergeConfigActivity();
                    }

                    @Override
                    public void onCancelClick() {
                        updateView(MeshViewManager.BLUETOOTH_CLOSE);
                    }
                });
    }

    @Override
    public void showLoading(String message) {
        ProgressUtil.showLoading(activity, message);
    }

    @Override
    public void hideLoading() {
        ProgressUtil.hideLoading();
    }

    @Override
    public void toastMessage(String message) {
        ToastUtil.showToast(activity, message);
    }

    public void setScanText(String src) {
        // src needs at least three characters, or substring throws; for "Scan..." the frames are
        // "Scan", "Scan.", "Scan.." and "Scan...".
        hintTexts[0] = src.substring(0, src.length() - 3);
        hintTexts[1] = src.substring(0, src.length() - 2);
        hintTexts[2] = src.substring(0, src.length() - 1);
        hintTexts[3] = src.substring(0, src.length());
        startHintAnimation();
    }

    /**
     * Shows the current frame, then reposts itself every 1000 ms. hintIndex runs 0 to 3 and wraps
     * to 0. onDestroy removes the posted callback.
     */
    private void startHintAnimation() {
        scanHintText.setText(hintTexts[hintIndex]);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hintIndex++;
                if (hintIndex == 4) {
                    hintIndex = 0;
                }
                startHintAnimation();
            }
        }, 1000);
    }

}
