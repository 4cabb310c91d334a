package com.tuya.smart.panel.reactnative.utils;

import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;

import java.util.Map;

/**
 * Java maps to the maps that JS reads.
 */
public class TypesUtil {

    public static WritableMap mapToNativeMap(Map<String, ?> map) {
        return TYRCTCommonUtil.parseToWritableMap(map);
    }
}
