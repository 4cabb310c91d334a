/*
 * Collects the SSID and password for the device's network and leaves the decisions to a presenter
 * supplied by the subclass. onViewCreated binds the two fields and two buttons, then creates the
 * presenter and calls requestViewData. The presenter works the form through the IWifiChooseView
 * methods and reads it back through getSSID and getPwd when Next is tapped. Its Wi-Fi receiver is
 * registered on each resume and released, with the presenter, in onDestroy.
 */
package com.tuya.smart.deviceconfig.base.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.presenter.WifiChooseFragmentPresenter;
import com.tuya.smart.deviceconfig.base.view.IWifiChooseView;
import com.tuya.smart.deviceconfig.utils.PermissionUtil;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;

import unnamed.BaseFragment;

/**
 * The Wi-Fi form of a pairing flow: the network the phone is on, its password (the one saved for
 * it, when there is one), and the button that goes on. The flow's presenter decides what "go on"
 * means.
 */
public abstract class WifiChooseFragment extends BaseFragment implements IWifiChooseView {
    protected WifiChooseFragmentPresenter presenter;
    private EditText etSsid;
    private EditText etPassword;
    private LoadingButton btnNext;
    /**
     * Becomes true the first time the user taps the other-network link and is never reset here.
     * The presenter reads it through getIsInitativeCheck.
     */
    private boolean initiativeCheck;

    public abstract WifiChooseFragmentPresenter createPresenter();

    @Override
    protected int getLayoutId() {
        return R.layout.config_fragment_wifi_choose;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        etSsid = view.findViewById(R.id.et_wifi_ssid);
        etPassword = view.findViewById(R.id.et_wifi_password);
        btnNext = view.findViewById(R.id.btn_wifi_next);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                presenter.confirm();
            }
        });
        TextView other = view.findViewById(R.id.tv_wifi_other);
        other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                initiativeCheck = true;
                useOtherWifi();
            }
        });
        // Views and listeners come first and the presenter last, so its first calls find the
        // fields bound.
        super.onViewCreated(view, savedInstanceState);
        presenter = createPresenter();
        presenter.requestViewData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the system Wi-Fi settings opened by
        // useOtherWifi. Each return registers the receiver again and calls showLocationError
        // again.
        presenter.registerWifiReceiver();
        presenter.showLocationError();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.unRegisterWifiReceiver();
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public String getSSID() {
        // The SSID is trimmed but the password is not, because spaces can be part of a Wi-Fi
        // password.
        return etSsid.getText().toString().trim();
    }

    @Override
    public String getPwd() {
        return etPassword.getText().toString();
    }

    @Override
    public void showSSID(String ssid) {
        etSsid.setText(ssid);
    }

    @Override
    public void setWifiPass(String password) {
        etPassword.setText(password);
    }

    @Override
    public void showNoWifi() {
        // With no current network the SSID field is emptied, so getSSID then returns an empty
        // string.
        etSsid.setText("");
    }

    @Override
    public void useOtherWifi() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // Starts the settings screen only when some activity handles the intent; otherwise
        // startActivity would throw ActivityNotFoundException. In that case the tap does nothing.
        if (getActivity() != null && intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    public void showButtonLoading(boolean isLoading) {
        btnNext.setLoading(isLoading);
    }

    @Override
    public boolean getLocationPermission() {
        // Only fine location is checked. Android gives apps the current Wi-Fi name only while
        // location permission is held.
        return PermissionUtil.checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION, getContext());
    }

    @Override
    public boolean getIsInitativeCheck() {
        return initiativeCheck;
    }
}
