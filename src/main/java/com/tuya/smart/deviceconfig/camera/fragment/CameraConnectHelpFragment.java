/*
 * Help page for the camera QR scan step, with a title, a description, an image and a next button.
 * Texts and image come from the category display data when present; otherwise the layout defaults
 * stay. Pressing next sends a page-change event with code 18 and forwards this fragment's
 * arguments unchanged, so the next page receives the same bundle.
 */
package com.tuya.smart.deviceconfig.camera.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.bean.CategoryLevelThirdBean;
import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;

import unnamed.BaseFragment;

public class CameraConnectHelpFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.config_activity_qrconnect_help, container, false);

    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        initViews(rootView);
    }


    private void initViews(View rootView) {
        // The views are kept as locals because they are only configured here.
        LoadingButton mBtnNext = rootView.findViewById(R.id.btn_next);
        TextView mTitleText = rootView.findViewById(R.id.tv_ipc_config_title);
        TextView mDescText = rootView.findViewById(R.id.tv_ipc_config_content);
        SimpleDraweeView mIconImageView = rootView.findViewById(R.id.iv_ipc_config_icon);

        mBtnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // Passes this fragment's own arguments through to the page event.
                TuyaConfigEventSender.sendDevConfigChangePage(18, getArguments());
            }
        });

        // Each of the four fields is replaced only when its display value is non-empty. If the
        // bean or the display is null, all four keep their layout defaults.
        CategoryLevelThirdBean bean = ConfigConstant.getLevelThirdBean();
        if (bean != null && null != bean.getDisplay()) {
            if (!TextUtils.isEmpty(bean.getDisplay().getQcScanBtn())) {
                mBtnNext.setText(bean.getDisplay().getQcScanBtn());
            }
            if (!TextUtils.isEmpty(bean.getDisplay().getQcScanTitle())) {
                mTitleText.setText(bean.getDisplay().getQcScanTitle());
            }
            if (!TextUtils.isEmpty(bean.getDisplay().getQcScanDesc())) {
                mDescText.setText(bean.getDisplay().getQcScanDesc());
            }
            if (!TextUtils.isEmpty(bean.getDisplay().getQcScanImg())) {
                // The image value is parsed as a URI and loaded by the drawee view.
                mIconImageView.setImageURI(Uri.parse(bean.getDisplay().getQcScanImg()));
            }

        }
    }

    @Override
    public String getFragmentTag() {
        return null;
    }

}
