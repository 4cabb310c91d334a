/*
 * Shows the bind-success screen after a Wi-Fi device is paired. onCreateView inflates the Wi-Fi
 * success layout and then runs the three inherited setup steps on it. onAttach changes the host
 * activity before the view exists: it saves and blanks the toolbar title, makes the main content
 * background transparent and, on Lollipop and later, turns the status bar white. getFragment is
 * the factory that attaches the caller's arguments bundle.
 */
package com.tuya.smart.deviceconfig.wifi.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceSuccessPresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;

import unnamed.PortraitBaseActivity;

public class DeviceWifiBindSuccessFragment extends BindDeviceSuccessFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.config_wifi_device_success_layout, container, false);
        // The setup steps run only after rootView is assigned, because the first two receive the
        // inflated root.
        findViews(rootView);
        initViews(rootView);
        initAdapter();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a PortraitBaseActivity; any other activity makes this cast throw.
        activity = (PortraitBaseActivity) context;
        titleView = (TextView) activity.findViewById(R.id.toolbar_title);
        mainContentView = activity.findViewById(R.id.main_content);
        // Both views are looked up by id in the host's layout. If either is missing, the title,
        // background and status bar are all left unchanged.
        if (titleView != null && mainContentView != null) {
            titleText = titleView.getText();
            titleView.setText("");
            mainContentView.setBackgroundColor(Color.TRANSPARENT);
            // Window.setStatusBarColor exists only from API 21, so older devices keep their
            // current status bar colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().setStatusBarColor(Color.WHITE);
            }
        }
    }

    @Override
    public BindDeviceSuccessPresenter getPresenter(Context context, IBindDeviceSuccessView view) {
        return new BindDeviceSuccessPresenter(context, view);
    }

    /**
     * Returns a new instance that carries the given bundle as its arguments.
     */
    public static DeviceWifiBindSuccessFragment getFragment(Bundle bundle) {
        DeviceWifiBindSuccessFragment fragment = new DeviceWifiBindSuccessFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

}
