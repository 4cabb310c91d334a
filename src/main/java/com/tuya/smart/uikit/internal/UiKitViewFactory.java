/*
 * Creates UI kit views by looking up the configured class name for an interface name and
 * instantiating that class reflectively through the app class loader.
 */
package com.tuya.smart.uikit.internal;

import android.text.TextUtils;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.framework.util.AppUtils;
import com.tuya.smart.uikit.BaseView;

public class UiKitViewFactory {

    /**
     * 通过接口名创建对应的View
     */
    public static <T extends BaseView> T getViewByName(String interfaceName) {
        String className = UiKitConfig.getInstance().getViewClassByName(interfaceName);
        // An unmapped or empty entry returns null without loading anything.
        if (TextUtils.isEmpty(className)) {
            LogUtil.d("UiKitViewFactory", "getViewByInterface name not found: " + interfaceName);
            return null;
        }
        try {
            Class<?> viewClass = AppUtils.getClassLoader().loadClass(className);
            // Needs a no-argument constructor; any Throwable from loading, instantiating or
            // casting is logged and yields null.
            return (T) viewClass.newInstance();
        } catch (Throwable e) {
            LogUtil.e("UiKitViewFactory", "getViewByInterface error", e);
            return null;
        }
    }

    public static void switchTheme(String themeName) {
    }
}
