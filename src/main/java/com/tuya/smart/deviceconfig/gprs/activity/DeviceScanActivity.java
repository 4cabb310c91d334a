/*
 * Binds a GPRS or NB device by the code in a text field. Tapping bind reads the field and picks NB
 * or GPRS binding from the product held in ConfigConstant. The presenter answers through the view
 * methods: it puts a scanned code in the field, stops the spinner, or shows the result fragment
 * with the new device id. The scan link opens the scanner route.
 */
package com.tuya.smart.deviceconfig.gprs.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.activity.ConfigBaseActivity;
import com.tuya.smart.deviceconfig.base.bean.CategoryLevelThirdBean;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;
import com.tuya.smart.deviceconfig.gprs.fragment.GprsBindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.gprs.presenter.DeviceScanPresenter;
import com.tuya.smart.deviceconfig.gprs.view.IDeviceScanView;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;

/**
 * The code of a GPRS or NB device: scanned (the scanner hands it back on the event bus) or typed,
 * then bound to the current home; the result page follows.
 */
public class DeviceScanActivity extends ConfigBaseActivity implements IDeviceScanView {
    private DeviceScanPresenter presenter;
    private EditText etCode;
    private LoadingButton btnBind;

    @Override
    protected int getLayoutId() {
        return R.layout.config_activity_device_scan;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.config_device_scan_title);
    }

    @Override
    protected void initViews() {
        etCode = findViewById(R.id.et_device_code);
        btnBind = findViewById(R.id.btn_device_bind);
        btnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                updateConfirm();
            }
        });
        findViewById(R.id.tv_device_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                Bundle bundle = new Bundle();
                // The scanner route gets source_from nb_iot whichever kind of device is being
                // added.
                bundle.putString("source_from", "nb_iot");
                UrlRouter.execute(UrlRouter.makeBuilder(DeviceScanActivity.this, "scan", bundle));
            }
        });
    }

    @Override
    protected void initPresenter() {
        presenter = new DeviceScanPresenter(this, this);
    }

    /** Binds the code in the field: through the NB API when the product pairs by NB, else GPRS. */
    @Override
    public void updateConfirm() {
        // Trimmed, so a field of only spaces counts as empty: nothing happens, not even the
        // spinner.
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // The spinner stays on until the presenter calls hideLoading.
        btnBind.setLoading(true);
        CategoryLevelThirdBean bean = ConfigConstant.getLevelThirdBean();
        // NB only when a product is held, it lists link modes, and the first one is NB. For
        // example, modes [NB, X] bind by NB, while [X, NB], an empty list or a null bean fall to
        // GPRS.
        if (bean != null && !bean.getLinkModeTypes().isEmpty() && bean.getLinkModeTypes().get(0) == ConfigModeEnum.NB.getType()) {
            presenter.deviceNbBind(code);
        } else {
            // GPRS gets the product name, or null when no product is held.
            presenter.deviceGprsBind(bean == null ? null : bean.getName(), code);
        }
    }

    @Override
    public void updateUUid(String uuid) {
        // Only fills the field; binding still waits for the tap or a call to updateConfirm.
        etCode.setText(uuid);
    }

    @Override
    public void hideLoading() {
        btnBind.setLoading(false);
    }

    @Override
    public void gotoSucc(String devId) {
        // The new device id goes to the result fragment under the key gprs_id.
        Bundle args = new Bundle();
        args.putString("gprs_id", devId);
        GprsBindDeviceSuccessFragment fragment = new GprsBindDeviceSuccessFragment();
        fragment.setArguments(args);
        // Swaps the result fragment into the container. commitAllowingStateLoss avoids a throw if
        // the state is already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_config_content, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity is torn down.
        presenter.onDestroy();
        super.onDestroy();
    }
}
