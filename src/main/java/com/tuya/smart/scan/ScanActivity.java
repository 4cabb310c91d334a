package com.tuya.smart.scan;

import android.os.Bundle;
import android.widget.EditText;

import com.tuya.smart.scan.model.IScanView;
import com.tuya.smart.scan.presenter.ScanPresenter;

import unnamed.BaseActivity;

/**
 * The scan screen (route "scan", extra "extra_source_from"): the text of a QR code goes to
 * ScanPresenter. The host has no camera, so the code is typed or pasted in the field.
 */
public class ScanActivity extends BaseActivity implements IScanView {

    private ScanPresenter presenter;
    private EditText codeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_activity);
        initToolbar();
        setTitle(R.string.ty_scan_title);
        codeView = findViewById(R.id.et_scan_code);
        presenter = new ScanPresenter(this, this);
        findViewById(R.id.btn_scan_decode).setOnClickListener(v -> {
            String code = codeView.getText().toString().trim();
            if (!code.isEmpty()) {
                presenter.dealDecodeMsg(code);
            }
        });
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void releaseCamera() {
        codeView.setText("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
