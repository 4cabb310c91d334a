/*
 * Firmware upgrade page that implements IOtaUpdateView as thin setters over its views, while a
 * presenter drives the flow. onCreate binds every view first and only then calls startPresenter,
 * and it keeps the returned presenter for onDestroy. otaStatus and upgrading hold what the
 * presenter last reported, and upgrading blocks Back while an upgrade runs. A subclass can
 * override startPresenter to supply another presenter.
 */
package com.tuya.smart.panel.newota.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.newota.OtaModuleRouter;
import com.tuya.smart.panel.newota.presenter.NBDeviceOTAPresenter;
import com.tuya.smart.panel.newota.presenter.OTANormalPresenter;
import com.tuya.smart.panel.newota.presenter.OTAPresenter;
import com.tuya.smart.panel.newota.view.IOtaUpdateView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import unnamed.BaseActivity;

/**
 * A device's firmware upgrade page ("update_firmware", extra devId): what is new, the upgrade
 * with its progress, and its end. NB devices (protocol "NB") upgrade when they wake.
 * BLEOTAActivity shows the same page with its own presenter ({@link #startPresenter}).
 */
public class OtaUpdateActivity extends BaseActivity implements IOtaUpdateView {

    private OTAPresenter presenter;
    private TextView subTitle;
    private TextView description;
    private TextView bottomText;
    private View progressLayout;
    private ProgressBar progressBar;
    private TextView progressLeft;
    private TextView progressRight;
    private ProgressBar loading;
    private Button operation;
    private int otaStatus;
    private boolean upgrading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_ota_update);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.panel_firmware_update);
        subTitle = findViewById(R.id.tv_ota_subtitle);
        description = findViewById(R.id.tv_ota_description);
        bottomText = findViewById(R.id.tv_ota_bottom);
        progressLayout = findViewById(R.id.ll_ota_progress);
        progressBar = findViewById(R.id.pb_ota);
        progressLeft = findViewById(R.id.tv_ota_progress_left);
        progressRight = findViewById(R.id.tv_ota_progress_right);
        loading = findViewById(R.id.pb_ota_loading);
        operation = findViewById(R.id.btn_ota_operation);
        // All views are bound before this call, because startPresenter starts the check at once
        // and the presenter works through the view setters.
        presenter = startPresenter(getIntent().getStringExtra(OtaModuleRouter.DEVICE_ID), operation);
    }

    /** Makes the page's presenter, gives the button its action and starts the check. */
    protected OTAPresenter startPresenter(String devId, Button operation) {
        // Null when the device is not in the SDK's cache, and then the normal presenter is chosen.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // Only a protocol equal to "NB" picks the NB-device presenter; any other protocol, or an
        // unknown device, gets the normal one.
        OTANormalPresenter normal = deviceBean != null && "NB".equals(deviceBean.getProtocol())
                ? new NBDeviceOTAPresenter(this, devId, this)
                : new OTANormalPresenter(this, devId, this);
        // A tap hides the button before the signal check starts, so it cannot be tapped again
        // while it is hidden.
        operation.setOnClickListener(v -> {
            hideOperationButton();
            normal.checkRssi();
        });
        // The firmware info is fetched right away, so the page fills in without any user action.
        normal.checkOTAInfo();
        return normal;
    }

    /**
     * The last code given to setOTAStatus, or 0 until the first one arrives.
     */
    public int getOtaStatus() {
        return otaStatus;
    }

    @Override
    public void setSubTitle(String title) {
        subTitle.setText(title);
    }

    @Override
    public void setDescription(String text) {
        description.setText(text);
    }

    @Override
    public void setBottomText(String text) {
        bottomText.setText(text);
    }

    @Override
    public void setOTAStatus(int status) {
        otaStatus = status;
    }

    @Override
    public void setCurrentProgress(int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    public void stopProgressAnim() {
        // Turns off the indeterminate animation so the values from setCurrentProgress show as a
        // fixed fill.
        progressBar.setIndeterminate(false);
    }

    @Override
    public void showProgressBar() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void setProgressBarLeftText(boolean show, String text) {
        // The text is set even when the view is hidden, so showing it later without new text
        // displays this value.
        progressLeft.setVisibility(show ? View.VISIBLE : View.GONE);
        progressLeft.setText(text);
    }

    @Override
    public void setProgressBarRightText(boolean show, String text) {
        progressRight.setVisibility(show ? View.VISIBLE : View.GONE);
        progressRight.setText(text);
    }

    @Override
    public void showOperationButton() {
        operation.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideOperationButton() {
        operation.setVisibility(View.GONE);
    }

    @Override
    public void setOperationButtonText(String text) {
        operation.setText(text);
    }

    @Override
    public void showLoadingView() {
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingView() {
        loading.setVisibility(View.GONE);
    }

    @Override
    public void showStatusToast(String text) {
        ToastUtil.showToast(this, text);
    }

    @Override
    public void showDialog(String title, String message) {
        FamilyDialogUtils.showConfirmAndCancelDialog(this, title, message);
    }

    @Override
    public void showDialog(String title, String message, BooleanConfirmAndCancelListener listener) {
        // Uses the app's cancel and confirm strings as the default button labels.
        showDialog(title, message, getString(R.string.ty_cancel), getString(R.string.ty_confirm), listener);
    }

    @Override
    public void showDialog(String title, String message, String cancelText, String confirmText, BooleanConfirmAndCancelListener listener) {
        // This method takes cancel before confirm, while the dialog utility takes confirm before
        // cancel; the arguments are swapped here to match.
        FamilyDialogUtils.showConfirmAndCancelDialog(this, title, message, confirmText, cancelText, true, listener);
    }

    @Override
    public void onStatusChanged(int status) {
        // Only status 1 counts as upgrading; any other code lets Back work again.
        upgrading = status == 1;
    }

    /** While the upgrade runs the page stays. */
    @Override
    public void onBackPressed() {
        // While upgrading, a Back press is dropped, not saved for later.
        if (!upgrading) {
            super.onBackPressed();
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down before the activity's own teardown runs.
        presenter.onDestroy();
        super.onDestroy();
    }
}
