/*
 * For RN panels whose cached split flag is set while RN debug mode is off, first links the split
 * bundle path and then asks the split service whether the split server can run, taking one step
 * per check call. Each step starts asynchronously and returns 0; its callback stores the outcome
 * in a Boolean field and hands the device back to deal, so a later check sees a non-null field and
 * moves on to the next step. A failed link ends with a toast and 4, missing UI info also gives 4,
 * and every other path returns 2.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.panelsplitcaller.api.EnableSplitCallback;
import com.tuya.smart.panelsplitcaller.api.PanelSplitCallerService;
import com.tuya.smart.panelsplitcaller.api.SymlinkCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.UiInfo;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import unnamed.CacheStore;
import unnamed.PreferenceCache;
import unnamed.RnBundleUtil;

/**
 * Resolves RN split bundles before the panel opens. The symlink and split-server steps run
 * asynchronously, and their results are kept in fields that a later check call reads.
 */
public class RCTBundleSplitCheck extends BaseClickDeal<DeviceBean> {
    /**
     * Preference key shared with RCTIntentDataCheck; when it is true, the split steps are skipped
     * and 2 is returned.
     */
    public static final String TYRCT_IS_RN_DEBUG = "tyrct_is_rn_debug";
    private Activity activity;
    /**
     * Null until a link callback runs, then true or false. Nothing here sets it back to null, so
     * one instance links at most once.
     */
    private Boolean symlinkDone;
    /**
     * Null until the split-server callback succeeds; it is set only by onSuccess.
     */
    private Boolean splitServerChecked;

    public RCTBundleSplitCheck(Activity context) {
        super();
        this.activity = context;
    }

    @Override
    void onCancel() {

    }

    @Override
    int check(final DeviceBean devResp) {
        ProductBean productBean = devResp.getProductBean();
        UiInfo uiInfo = productBean != null ? productBean.getUiInfo() : null;
        if (uiInfo == null) {
            return 4;
        }
        if (TextUtils.equals("RN", uiInfo.getType())) {
            // The ui string must be name_version. For example, "lamp_1.0.2" gives uiName "lamp"
            // and uiVersion "1.0.2", and "a_b_c" gives "a" and "b". A string with no '_' makes
            // index 1 throw ArrayIndexOutOfBoundsException.
            String[] uiNameVersion = devResp.getProductBean().getUiInfo().getUi().split("_");
            final String uiName;
            final String uiVersion;
            uiName = uiNameVersion[0];
            uiVersion = uiNameVersion[1];
            // The split flag key is name + phase + "split". For example, "lamp" with phase
            // "release" reads "lampreleasesplit".
            boolean needSplit = CacheStore.getBoolean(uiName + devResp.getProductBean().getUiInfo().getPhase() + "split");
            boolean debugAloneRNUI = PreferenceCache.getBoolean(TYRCT_IS_RN_DEBUG, false);
            if (needSplit && !debugAloneRNUI) {
                PanelSplitCallerService panelSplitCallerService = (PanelSplitCallerService) MicroServiceManager.getInstance().findServiceByInterface(PanelSplitCallerService.class.getName());
                if (symlinkDone == null) {
                    // The link target is derived from the UI name, the UI version and the device's
                    // app RN version.
                    panelSplitCallerService.linkCurrentPath(RnBundleUtil.getSplitBundlePath(RnBundleUtil.getSplitBundleInfo(uiName, uiVersion, devResp.getAppRnVersion())), new SymlinkCallback() {
                        @Override
                        public void onSuccess() {
                            symlinkDone = true;
                            deal(devResp);
                        }

                        @Override
                        public void onFailed(int code) {
                            symlinkDone = false;
                            Map<String, String> map = new HashMap<>();
                            map.put("uiId", "" + uiName);
                            map.put("uiVersion", "" + uiVersion);
                            map.put("rnVersion", devResp.getAppRnVersion());
                            map.put("dId", devResp.getDevId());
                            map.put("pId", devResp.getProductId());
                            map.put("errorCode", "" + code);
                            StatService service = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
                            if (service != null) {
                                service.event("4A2U4ymHncOgG3fCxLTNN", map);
                            }
                            deal(devResp);
                        }
                    });
                    // Returns 0 while the link is pending; the callback's deal call continues the
                    // chain.
                    return 0;
                } else {
                    // symlinkDone is non-null in this branch, so unboxing it cannot throw.
                    if (symlinkDone) {
                        if (splitServerChecked == null) {
                            panelSplitCallerService.checkEnableRunSplitServer(new EnableSplitCallback() {
                                @Override
                                public void onSuccess() {
                                    splitServerChecked = true;
                                    deal(devResp);
                                }
                            });
                            return 0;
                        } else {
                            // Both steps have already succeeded, so the check passes with 2.
                            return 2;
                        }
                    }
                    //软链接失败
                    ToastUtil.shortToast(activity.getBaseContext(), "split bundle no support");
                    return 4;
                }
            }
            return 2;
        }
        return 2;
    }
}
