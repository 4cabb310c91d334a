/*
 * Starts camera Wi-Fi setup from the shared Wi-Fi entry screen, always with config type 11. When
 * the SSID or password is longer than 20 characters, a dialog warns first and setup starts only on
 * confirm. Otherwise setup starts straight away.
 */
package com.tuya.smart.deviceconfig.camera.presenter;

import android.app.Activity;
import android.content.Context;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.presenter.WifiChooseFragmentPresenter;
import com.tuya.smart.deviceconfig.base.view.IWifiChooseView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import unnamed.BaseFragment;

/**
 * APP端输入wifi密码界面的实现类
 *
 */
public class CameraWifiChooseFragmentPresenter extends WifiChooseFragmentPresenter {

    public CameraWifiChooseFragmentPresenter(Context context, IWifiChooseView wifiChooseView, BaseFragment id,boolean isSmartSound) {
        super(context, wifiChooseView, id,isSmartSound);
    }

    /**
     * 开始配网
     */
    @Override
    public void doConnect() {
        // Example: a 21-character SSID with an 8-character password shows the dialog, while 20 and
        // 20 start at once. Both ssid and pwd must be non-null.
        if (ssid.length()>20 || pwd.length()>20){
            showLongInfoDialog(11, ssid, pwd);
        }else {
            startConnect(11, ssid, pwd);
        }
    }

    /**
     * 对话框确认
     *
     */
    private void showLongInfoDialog(final int type, final String wSsid, final String wPass) {
        // mContext must be an Activity for the dialog cast. Cancelling does nothing, so no setup
        // starts.
        FamilyDialogUtils.showConfirmDialog((Activity) mContext,
                mContext.getString(R.string.wifi_info_long_title),
                mContext.getString(R.string.wifi_info_long_content),
                mContext.getString(R.string.ty_ez_status_failed_know),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        startConnect(type,wSsid,wPass);
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }


}
