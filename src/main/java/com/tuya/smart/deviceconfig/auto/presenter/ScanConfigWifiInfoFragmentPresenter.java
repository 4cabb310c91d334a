/*
 * Checks the typed Wi-Fi password and returns the SSID and password to the calling activity as its
 * result. doConnect first checks for an empty password, then for a space. Either case opens a
 * warning dialog, and only its confirm button goes on. A password passing both checks goes on at
 * once. Going on means setting the result intent and closing the activity with a fade. ssid and
 * pwd come from the parent presenter and must be set before doConnect.
 */
package com.tuya.smart.deviceconfig.auto.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.auto.fragment.ScanConfigWifiInfoFragment;
import com.tuya.smart.deviceconfig.base.presenter.WifiChooseFragmentPresenter;
import com.tuya.smart.deviceconfig.base.view.IWifiChooseView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import unnamed.ActivityNavigator;
import unnamed.BaseFragment;

public class ScanConfigWifiInfoFragmentPresenter extends WifiChooseFragmentPresenter {
    /**
     * Extra keys under which the result intent carries the SSID and password.
     */
    public final static String WIFI_SSID = "wifi_ssid";
    public final static String WIFI_PASS = "wifi_pass";

    public ScanConfigWifiInfoFragmentPresenter(Context context, IWifiChooseView mView, BaseFragment wifiBit, boolean is5GWifi) {
        super(context, mView, wifiBit, is5GWifi);
    }

    @Override
    public void doConnect() {
        // Checked first, so pwd is non-null at the contains call below.
        if (TextUtils.isEmpty(pwd)) {
            confirmEmptyPassword();
            return;
        }
        if (pwd.contains(" ")){
            confirmPasswordSpaces();
            return;
        }

        showNoWifiState();
    }

    private void showNoWifiState() {
        if (mContext != null) {
            Intent intent = new Intent();
            // Both extras are added only when ssid is non-empty; otherwise the result intent
            // carries no extras.
            if (!TextUtils.isEmpty(ssid)) {
                intent.putExtra(WIFI_SSID, ssid);
                intent.putExtra(WIFI_PASS, pwd);
            }
            ((Activity) mContext).setResult(ScanConfigWifiInfoFragment.SCAN_CONFIG_WIFI_INFO_BACK_RESULT, intent);
            ActivityNavigator.finishActivity((Activity) mContext, ActivityNavigator.ANIM_FADE);
        }
    }

    private void confirmPasswordSpaces() {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                mContext.getString(R.string.ty_simple_confirm_title),
                mContext.getString(R.string.ty_add_network_blank),
                mContext.getString(R.string.ty_add_network_nocode_goon),
                mContext.getString(R.string.action_back), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Confirming the warning goes on with the password as typed; cancel does
                        // nothing here.
                        showNoWifiState();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    private void confirmEmptyPassword() {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                mContext.getString(R.string.ty_simple_confirm_title),
                mContext.getString(R.string.ty_add_network_nocode),
                mContext.getString(R.string.ty_add_network_nocode_goon),
                mContext.getString(R.string.action_back), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        showNoWifiState();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }
}
