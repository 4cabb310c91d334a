/*
 * As the final step for RN panels, opens the RN activity and returns 1. It passes the device, the
 * panel id, the UI name and version, the split flag, and a bundle that holds the extra and
 * transmission bundles when they are given. Other UI types pass through with 2.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.sdk.bean.DeviceBean;

import unnamed.CacheStore;
import unnamed.PreferenceCache;

public class RCTIntentDataCheck extends BaseClickDeal<DeviceBean> {
    private Activity activity;
    private Bundle extraInfo;
    private Bundle transmissionBundle;
    /**
     * Stays -1 unless the group constructor sets it; it is forwarded to the RN activity as the
     * panel id.
     */
    private long panelId = -1;

    public RCTIntentDataCheck(Activity context, Bundle bundle, Bundle transmissionBundle, long groupId) {
        this(context, bundle, transmissionBundle);
        this.panelId = groupId;
    }

    public RCTIntentDataCheck(Activity context, Bundle extraInfo, Bundle transmissionBundle) {
        this.extraInfo = extraInfo;
        this.transmissionBundle = transmissionBundle;
        this.activity = context;
    }

    @Override
    void onCancel() {

    }

    @Override
    int check(DeviceBean devResp) {
        // Unlike the other checks, the product bean and UI info are not null-checked here.
        if (!TextUtils.equals("RN", devResp.getProductBean().getUiInfo().getType())) {
            return 2;
        }
        String[] uiNameVersion = devResp.getProductBean().getUiInfo().getUi().split("_");
        String uiName = uiNameVersion[0];
        final String uiVersion = uiNameVersion[1];
        boolean needSplit = CacheStore.getBoolean(uiName + devResp.getProductBean().getUiInfo().getPhase() + "split");
        boolean debugAloneRNUI = PreferenceCache.getBoolean(RCTBundleSplitCheck.TYRCT_IS_RN_DEBUG, false);
        Bundle bundle = new Bundle();
        if (extraInfo != null) {
            bundle.putBundle("extraInfo", extraInfo);
        }
        if (transmissionBundle != null) {
            bundle.putBundle("panel_transmission", transmissionBundle);
        }
        // Split is requested under the same rule as RCTBundleSplitCheck: the cached flag is set
        // and RN debug mode is off.
        PanelCallerUtils.gotoRNActivity(activity, devResp, panelId, uiName, uiVersion, needSplit && !debugAloneRNUI, bundle);
        return 1;
    }
}
