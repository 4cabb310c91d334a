package com.tuya.smart.panel.reactnative.utils;

/**
 * The panel's JS helpers under the name that the mesh group panel imports them by
 * (the fuller copy is panel.base.utils.TYRCTCommonUtil).
 */
public class TYRCTCommonUtil extends com.tuya.smart.panel.base.utils.TYRCTCommonUtil {
}
