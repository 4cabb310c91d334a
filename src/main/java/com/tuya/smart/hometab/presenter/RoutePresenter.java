/*
 * Turns the intent that started the home activity into a deferred route. parser chooses a URL by
 * the launched component's class name, and route later passes that URL and its bundle to
 * UrlRouter. URLs whose target belongs to HomeApp are not routed: their query parameters and tab
 * are copied onto the intent instead, and parser returns null. A null result always means there is
 * nothing to route.
 */
package com.tuya.smart.hometab.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.SchemeService;
import com.tuya.smart.hometab.HomeApp;
import com.tuya.smart.hometab.util.RouterUtils;

import java.util.Set;

public class RoutePresenter {

    private String url;
    private Bundle params;

    private RoutePresenter(String url, Bundle params) {
        this.url = url;
        this.params = params;
    }

    /**
     * 解析 HomeActivity 启动之后的 intent
     */
    public static RoutePresenter parser(Intent homeIntent) {
        // Only intents with an explicit component are recognised; anything else yields null.
        if (homeIntent == null || homeIntent.getComponent() == null) {
            return null;
        }
        // The speech alias maps to a fixed shortcut URL with no parameters.
        if ("com.tuya.smart.hometab.activity.speech".equals(homeIntent.getComponent().getClassName())) {
            return new RoutePresenter("tuyaSmart://speech_shortcut", null);
        } else if ("com.tuya.smart.hometab.activity.FamilyHomeActivity.alias".equals(homeIntent.getComponent().getClassName())) {
            //Read the route URL from the intent
            String url = null;
            try {
                url = homeIntent.getStringExtra("url");
            } catch (Throwable e) {
                LogUtil.e("HomeRoutePresenter", "get url error", e);
            }
            L.d("HomeRoutePresenter", "schemeJump: " + url);
            if (TextUtils.isEmpty(url)) {
                return null;
            }

            // After a home scheme is handled, its data lives on homeIntent, so no router call is
            // made.
            if (handleHomeScheme(homeIntent, url)) {
                return null;
            }

            Bundle params = null;
            try {
                params = homeIntent.getBundleExtra("params");
            } catch (Throwable e) {
                LogUtil.e("HomeRoutePresenter", "get params error", e);
            }

            return new RoutePresenter(url, params);
        }
        return null;
    }

    /**
     * params may be null, both for the speech shortcut and when the bundle extra is absent.
     */
    public void route(Context context) {
        //route operation: pass the URL and its parameters to the router
        UrlRouter.execute(context, url, params);
    }
    /**
     * 处理需要复用 HomeApp 的 URL
     *
     * @return true: 不需要进行路由触发
     * false: 继续进行路由触发
     */
    private static boolean handleHomeScheme(Intent homeIntent, String url) {
        Uri uri = Uri.parse(url);

        // An unsupported scheme, a missing scheme service, or a target owned by another module
        // each return false, so the URL is routed normally.
        if (UrlRouter.isSchemeSupport(uri.getScheme())) {
            SchemeService schemeService = (SchemeService) MicroContext.getServiceManager().findServiceByInterface(SchemeService.class.getName());
            if (schemeService != null) {
                String target = uri.getHost();
                if (!TextUtils.equals(schemeService.getModuleClassByTarget(target), HomeApp.class.getName())) {
                    return false;
                }

                Set<String> params = uri.getQueryParameterNames();
                if (params != null && !params.isEmpty()) {
                    // Each query pair becomes a string extra; for example, ?a=1&b=2 adds extra a
                    // with value 1 and extra b with value 2.
                    for (String key : params) {
                        String value = uri.getQueryParameter(key);
                        //传递 extra
                        homeIntent.putExtra(key, value);
                    }
                }

                // The tab is written after the query extras, so a non-empty tab for the target
                // overwrites any tab query parameter.
                String tab = RouterUtils.getTabByTarget(target);
                if (!TextUtils.isEmpty(tab)) {
                    homeIntent.putExtra("tab", tab);
                }
                return true;
            }
        }
        return false;
    }


}
