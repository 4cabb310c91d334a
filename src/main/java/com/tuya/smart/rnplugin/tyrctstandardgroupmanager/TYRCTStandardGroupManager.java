package com.tuya.smart.rnplugin.tyrctstandardgroupmanager;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;

/**
 * The native module of a standard group's panel: hands data point changes keyed by code to JS.
 */
public class TYRCTStandardGroupManager implements NativeModule {
    private final ReactContext reactContext;

    public TYRCTStandardGroupManager(ReactContext reactContext) {
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "TYRCTStandardGroupManager";
    }

    public void onDpCodeChange(WritableMap dpCodes) {
        TYRCTCommonUtil.sendEvent(reactContext, "dpCodeDataChange", dpCodes);
    }
}
