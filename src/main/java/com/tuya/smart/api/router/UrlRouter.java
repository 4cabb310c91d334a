/*
 * Static router that turns a url string into a target name and a Bundle. It passes both to the
 * ModuleApp that ModuleAppManager finds for that target. Every execute overload builds a
 * UrlBuilder and ends in execute(UrlBuilder). Http, https and asset urls are sent to the target
 * "tuyaweb". Other urls that contain "://" must match the configured scheme, ignoring case, or
 * they are dropped with a warning.
 */
package com.tuya.smart.api.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.framework.app.ModuleAppManager;

/**
 * Opens routes: "<scheme>://<target>?k=v" or a bare target. The query parameters join the extras,
 * and the ModuleApp that the module config maps to the target gets route().
 */
public class UrlRouter {
    private static final String TAG = "UrlRouter";
    /**
     * Stays the default until setScheme receives a non-empty value.
     */
    private static String scheme = "tuyaSmart";

    public static void setScheme(String urlScheme) {
        if (!TextUtils.isEmpty(urlScheme)) {
            scheme = urlScheme;
        }
    }

    public static String getScheme() {
        return scheme;
    }

    /**
     * equalsIgnoreCase returns false for null, so a url with no parsable scheme never matches.
     */
    public static boolean isSchemeSupport(String urlScheme) {
        return scheme.equalsIgnoreCase(urlScheme);
    }

    public static UrlBuilder makeBuilder(Context context, String url) {
        return new UrlBuilder(context, url);
    }

    public static UrlBuilder makeBuilder(Context context, String url, Bundle extras) {
        return new UrlBuilder(context, url).putExtras(extras);
    }

    public static UrlBuilder makeBuilder(Context context, String url, Bundle extras, int requestCode) {
        return new UrlBuilder(context, url).putExtras(extras).setRequestCode(requestCode);
    }

    public static void execute(Context context, String url) {
        execute(makeBuilder(context, url));
    }

    public static void execute(Context context, String url, Bundle extras) {
        execute(makeBuilder(context, url, extras));
    }

    public static void execute(Context context, String url, Bundle extras, int requestCode) {
        execute(makeBuilder(context, url, extras, requestCode));
    }

    public static void execute(UrlBuilder builder) {
        if (builder == null || TextUtils.isEmpty(builder.url)) {
            return;
        }
        if (MicroContext.getApplication() == null) {
            // the module config is read by SmartInitializer.init
            LogUtil.w(TAG, "framework not started, route dropped: " + builder.url);
            return;
        }
        String target = builder.url;
        Bundle params = new Bundle();
        if (target.startsWith("http://") || target.startsWith("https://") || target.startsWith("file:///android_asset/")) {
            // a web page, or one of the app's own asset pages, opens in the web container
            params.putString("Uri", target);
            // This branch parses no query: the web target gets the full url, query included, under
            // "Uri".
            target = "tuyaweb";
        } else if (target.contains("://")) {
            Uri uri = Uri.parse(target);
            if (!isSchemeSupport(uri.getScheme())) {
                LogUtil.w(TAG, "scheme not supported: " + builder.url);
                return;
            }
            // The host becomes the target; any path after it is not used.
            target = uri.getHost();
            for (String key : uri.getQueryParameterNames()) {
                // getQueryParameter decodes the value and returns only the first one for a
                // repeated key.
                params.putString(key, uri.getQueryParameter(key));
            }
        }
        // Added after the url's values, so a builder extra replaces a query parameter with the
        // same key.
        params.putAll(builder.params);
        ModuleApp app = ModuleAppManager.getInstance().getModuleAppByTarget(target);
        if (app == null) {
            LogUtil.w(TAG, "no module for target: " + target);
            return;
        }
        // The builder's context and request code pass through unchanged; the request code is -1
        // when none was set.
        app.route(builder.context, target, params, builder.requestCode);
    }
}
