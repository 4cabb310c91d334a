/*
 * Pairing screen for the Wi-Fi network passed in by actionStart. The quick row offers EZ mode and
 * the slow row AP mode, each only when the device's link modes include it. A tap fetches an
 * activator token for the current home behind a full-page loader, stores it and calls startConfig.
 * startConfig finishes this screen and opens the hotspot tip screen for AP or the
 * config-and-result screen otherwise, passing on the SSID, password and token. The resumed flag,
 * kept by onResume and onPause, makes startConfig do nothing when the token arrives while the
 * screen is not in front.
 */
package com.tuya.smart.deviceconfig.wifi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.analysis.ConfigBury;
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;
import com.tuya.smart.deviceconfig.wifi.utils.UrlUtil;
import com.tuya.smart.deviceconfig.wifi.utils.Wifi;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

import kotlin.Pair;

public class DeviceWifiConfigActivity extends DeviceBaseConfigActivity {

    private boolean resumed;

    private String ssid;
    private String password;
    private String token;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupLinkModes reads levelThirdBean, so it depends on that field having been filled
        // during super.onCreate. Reading the extras afterwards still works, because ssid is only
        // used once a row is tapped.
        setupLinkModes();
        readIntentExtras();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            ssid = intent.getStringExtra("ssid");
            password = intent.getStringExtra("password");
        }
    }


    private void setupLinkModes() {
        // With no bean or an empty mode list, only the block row is hidden and the method returns,
        // so the quick and slow rows stay visible with no click handlers.
        if (levelThirdBean == null || levelThirdBean.getLinkModeTypes() == null || levelThirdBean.getLinkModeTypes().size() == 0) {
            hideBlockStatus();
            return;
        }
        List<Integer> linkModeTypes = levelThirdBean.getLinkModeTypes();
        // AP
        if (!linkModeTypes.contains(ConfigModeEnum.AP.getType())) {
            hideSlowStatus();
        } else {
            statusSlowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewTrackerAgent.onClick(view);
                    startTokenConfig(ConfigModeEnum.AP);
                    ConfigBury.SPECIAL_PROJECT_TWO.start(new Pair<>("light_status", "slow"));
                }
            });
        }
        // EZ
        if (!linkModeTypes.contains(ConfigModeEnum.EZ.getType())) {
            hideQuickStatus();
        } else {
            statusQuickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewTrackerAgent.onClick(view);
                    // When Wifi.INSTANCE.is245G reports true for the stored ssid, a confirm dialog
                    // is shown first instead of starting EZ pairing right away.
                    if (Wifi.INSTANCE.is245G(ssid)) {
                        showWifi5gMixingDialog();
                    } else {
                        startTokenConfig(ConfigModeEnum.EZ);
                    }
                    ConfigBury.SPECIAL_PROJECT_TWO.start(new Pair<>("light_status", "quick"));
                }
            });
        }
    }


    private void showWifi5gMixingDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(this, "", getString(R.string.config_wifi_5g_mixing_check),
                getString(R.string.config_wifi_245g_yes), getString(R.string.config_wifi_245g_no), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Passes the display's AP help link, or null when the bean has no display
                        // data.
                        UrlUtil.gotoHelpUrl(DeviceWifiConfigActivity.this,  levelThirdBean.getDisplay() != null ? levelThirdBean.getDisplay().getApHelpUrl() : null);
                    }

                    @Override
                    public void onCancelClick() {
                        // Declining continues with EZ pairing, as if no dialog had been shown.
                        startTokenConfig(ConfigModeEnum.EZ);
                    }
        });
    }

    private void startTokenConfig(final ConfigModeEnum configModeEnum) {
        ProgressUtils.showLoadingViewFullPage(this);
        long homeId = ((AbsFamilyService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsFamilyService.class.getName())).getCurrentHomeId();
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(homeId, new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                ProgressUtils.hideLoadingViewFullPage();
                // A null or empty token ends the attempt: the loader is already hidden, a toast is
                // shown and pairing does not start.
                if (TextUtils.isEmpty(token)) {
                    ToastUtil.showToast(getApplicationContext(), "token is null");
                    return;
                }

                DeviceWifiConfigActivity.this.token = token;
                DeviceWifiConfigActivity.this.startConfig(configModeEnum);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                ToastUtil.showToast(getApplicationContext(), errorMsg);
                ProgressUtils.hideLoadingViewFullPage();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }


    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }


    @Override
    public void startConfig(ConfigModeEnum configModeEnum) {
        // A token that arrives while the screen is paused is dropped here, so the user has to tap
        // a row again after returning.
        if (!resumed) {
            return;
        }
        // finish only marks this screen to close; the rest of the method still runs and launches
        // the next screen from this context.
        finish();
        // AP goes to the hotspot tip screen and every other mode to the config-and-result screen;
        // both get an empty string in place of a null password.
        if (configModeEnum.getType() == ConfigModeEnum.AP.getType()) {
            WifiHotspotTipActivity.Companion.actionStart(this, token, ssid, password == null ? "" : password);
        } else {
            DeviceConfigAndResultActivity.Companion.actionStart(this, ssid, password == null ? "" : password, token, configModeEnum);
        }
    }

    public static void actionStart(Activity activity, String ssid, String pwd) {
        // Does nothing without an activity or with an empty SSID, so the screen never opens
        // without a network name. A null pwd is passed through and replaced by an empty string in
        // startConfig.
        if (null == activity || TextUtils.isEmpty(ssid)) {
            return;
        }
        Intent intent = new Intent(activity, DeviceWifiConfigActivity.class);
        intent.putExtra("ssid", ssid);
        intent.putExtra("password", pwd);
        activity.startActivity(intent);
    }

    @Override
    public void gotoConfigHelp() {
        DeviceResetActivity.Companion.start(this);
    }
}
