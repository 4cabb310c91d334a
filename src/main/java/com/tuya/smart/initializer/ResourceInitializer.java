/*
 * Pushes app-supplied resource IDs into shared configuration. initResource records the theme and
 * push icon in ThemeConfig and registers a persistent background notification with
 * ServiceNotification. initTabConfig sets tab titles and colors on the TuyaTabConfig singleton,
 * and a "tab_selected_color" string resource can override the title color.
 */
package com.tuya.smart.initializer;

import android.app.Notification;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.NotificationHelper;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.constant.ServiceNotification;
import com.tuya.smart.tab.TuyaTabConfig;

import java.util.HashMap;
import java.util.Map;

import unnamed.ThemeConfig;

public class ResourceInitializer {
    /**
     * 初始化资源
     *
     * @param context       Context
     * @param themeResource 主题 id
     * @param notifyIcon    推送图标，同时作为常驻后台通知的小图标
     * @param largeIcon     常驻后台通知的大图标
     * @param notifyTitle   指定常驻后台通知标题资源
     * @param notifyText    指定常驻后台通知内容资源
     */
    public static void initResource(Context context, int themeResource, int notifyIcon, int largeIcon, int notifyTitle, int notifyText) {
        // Only the theme and push icon go into ThemeConfig; largeIcon, notifyTitle and notifyText
        // feed only the notification below.
        Map<String, Integer> map = new HashMap<>(2);
        map.put(ThemeConfig.themeIdKey, themeResource);
        map.put(ThemeConfig.pushIconResIdKey, notifyIcon);
        ThemeConfig.setValues(map);

        // 配置常驻后台通知
        Notification notification = new NotificationHelper.Builder(TuyaSdk.getApplication())
                .setChannelId("service")
                .setSmallIconRes(notifyIcon)
                .setLargeIconRes(largeIcon)
                .setAutoCancel(false)
                .setTitle(TuyaUtil.getApplicationName(TuyaSmartSdk.getApplication()) + " " + context.getString(notifyTitle))
                .setText(context.getString(notifyText))
                .build();
        // The notification uses channel "service" and does not auto-cancel. Its title is the
        // application name, a space, then the title string, so "MyHome" and "running" give "MyHome
        // running".
        ServiceNotification.getInstance().setNotification(notification);
    }

    /**
     * 初始化 Tab 配置
     *
     * @param context              Context
     * @param homeTitleResource    首页 Tab 文案资源
     * @param sceneTitleResource   场景 Tab 文案资源
     * @param mallIconResource     商城 Tab 文案资源
     * @param profileTitleResource 个人 Tab 文案资源
     * @param tabIconColor         Tab 图标颜色，未配置 tab_selected_color 时也用作标题颜色
     */

    public static void initTabConfig(Context context, int homeTitleResource, int sceneTitleResource, int mallIconResource, int profileTitleResource, int id,
                                     int tabIconColor) {
        // Title resources are keyed "home", "scene", "mall" and "profile"; the mall entry carries
        // mallIconResource.
        Map<String, Integer> map = new HashMap<>(4);
        map.put("home", homeTitleResource);
        map.put("scene", sceneTitleResource);
        map.put("mall", mallIconResource);
        map.put("profile", profileTitleResource);
        TuyaTabConfig.getInstance().initTitle(map);
        Integer tabColor = null;
        try {
            // The color is read as a string resource in the app's own package and parsed by
            // Color.parseColor, e.g. "#FF6A00". A missing resource or an empty string leaves
            // tabColor null, and a parse failure is caught and logged.
            int resourceId = context.getResources().getIdentifier(context.getPackageName() + ":string/" + "tab_selected_color", null, null);
            String color = resourceId > 0 ? context.getResources().getString(resourceId) : null;
            if (!TextUtils.isEmpty(color)) {
                tabColor = Color.parseColor(color);
                LogUtil.d("TabResourceConfig", "tab selected color: " + color);
            }
        } catch (Exception e) {
            LogUtil.e("TabResourceConfig", "get tab selectedColor error", e);
        }
        // With no override, the title color equals tabIconColor, while icons always use
        // tabIconColor; both are stored under id.
        tabColor = tabColor == null ? tabIconColor : tabColor;
        // 标题颜色
        TuyaTabConfig.getInstance().initTitleColor(id, tabColor);
        TuyaTabConfig.getInstance().initDrawableColor(id, tabIconColor);
    }
}
