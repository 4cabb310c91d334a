/*
 * Shows the QR code a camera scans to join the network, along with a help link and a confirm
 * button. onViewCreated finds the views and then builds a fresh presenter from the fragment
 * arguments. The presenter generates the code and hands the bitmap back through showQRCode. Clicks
 * are forwarded to the presenter, which opens help or moves to the next step. The presenter also
 * raises the window brightness and is destroyed together with the fragment.
 */
package com.tuya.smart.deviceconfig.camera.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.bean.CategoryLevelThirdBean;
import com.tuya.smart.deviceconfig.camera.presenter.CameraConfigFragmentPresenter;
import com.tuya.smart.deviceconfig.camera.view.ICameraView;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;

import unnamed.BaseFragment;

/**
 * APP端扫码界面的显示
 *
 */
public class CameraConfigFragment extends BaseFragment implements ICameraView {
    private ImageView qrCodeImage;
    private TextView helpText;
    private LoadingButton confirmButton;
    private CameraConfigFragmentPresenter presenter;

    /**
     * One listener serves both clickable views and dispatches on the view id. Each click is
     * reported to the tracker first.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ViewTrackerAgent.onClick(v);
            if (v.getId() == R.id.tv_txt_help) {
                presenter.gotoHelpActivity(getContext());
            } else if (v.getId() == R.id.btn_confirm) {
                presenter.gotoNextInfo();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_fragment_qrcode_camera_layout, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        initViews(rootView);
        // Any presenter left from an earlier view creation is destroyed before being replaced, so
        // its activator is released.
        if (presenter != null) {
            presenter.onDestroy();
        }
        // Constructing the presenter immediately starts QR code generation from the SSID, password
        // and token in the arguments.
        presenter = new CameraConfigFragmentPresenter(getContext(), this, getArguments());
        presenter.changeScreanBright();
    }

    private void initViews(View rootView) {
        qrCodeImage = rootView.findViewById(R.id.iv_qrcode);
        helpText = rootView.findViewById(R.id.tv_txt_help);
        helpText.setOnClickListener(clickListener);
        confirmButton = rootView.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(clickListener);

        // Category display texts replace the layout defaults only when they are non-empty. A null
        // bean or display keeps both defaults.
        CategoryLevelThirdBean bean = ConfigConstant.getLevelThirdBean();
        if (bean != null && null != bean.getDisplay()) {
            if (!TextUtils.isEmpty(bean.getDisplay().getQcVoiceTips())) {
                helpText.setText(bean.getDisplay().getQcVoiceTips());
            }

            if (!TextUtils.isEmpty(bean.getDisplay().getQcVoiceBtn())) {
                confirmButton.setText(bean.getDisplay().getQcVoiceBtn());
            }

        }


    }

    @Override
    public String getFragmentTag() {
        return null;
    }

    @Override
    public void onDestroy() {
        // Relies on onViewCreated having created the presenter.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void showQRCode(Bitmap bitmap) {
        // Called from the presenter on the UI thread. The bitmap is null when QR encoding failed.
        qrCodeImage.setImageBitmap(bitmap);
    }
}
