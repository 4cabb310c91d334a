/*
 * Decides what the web container does with URLs: it records the previous URL, chooses whether to
 * override a navigation, and reports whether a host is on the whitelist. Override handling tries
 * prefixes in a fixed order: weixin, alipay, the router scheme, tel, then other non-http schemes.
 * Https URLs then go through a whitelist check that can block them or reload them with a marker
 * query parameter. The marker is a random key/value pair created lazily and held per instance.
 * updateOldUrl uses it to recognise URLs this component tagged and to avoid recording them as the
 * old URL.
 */
package com.tuya.smart.jsbridge.core;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.utils.UrlMatchUtils;
import com.tuya.smart.jsbridge.utils.UrlUtil;
import com.tuya.smart.jsbridge.utils.WhiteListDataManageUtils;
import com.tuya.smart.utils.ToastUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class UrlComponent implements INativeComponent {

    /**
     * Random query parameter name and value that mark URLs reloaded by loadHttpsUrl.
     */
    public static class RandomKeyValue {
        String key;
        String value;

        @Override
        public String toString() {
            return "key:" + key + " value:" + value;
        }
    }

    @Override
    public Object doAction(HybridContext context, int actionId, Object param) {
        if (actionId == R.id.url_update_old_url_action) {
            updateOldUrl(context, (String) param);
        } else if (actionId == R.id.url_is_override_url_action) {
            return handleOverrideUrl(context, (String) param);
        } else if (actionId == R.id.url_is_intercept_url_action) {
            return isInterceptUrl((String) param);
        }
        return null;
    }

    private void updateOldUrl(HybridContext context, String url) {
        if (null != context) {
            // Creates the pair if needed, so the comparison uses the same key and value that
            // loadHttpsUrl appends.
            initRandomKeys();
            if (url.startsWith("http")) {
                Uri uri = Uri.parse(url);
                // A tagged URL, one whose random key maps to the random value, returns early, so
                // it is never stored as the old URL.
                if (randomKeys.value.equals(uri.getQueryParameter(randomKeys.key))) {
                    return;
                }
            }
            context.getContainerInstance().setOldUrl(url);
        }
    }


    private boolean handleOverrideUrl(HybridContext context, String url) {
        if (null == context) {
            return false;
        }
        if (url.startsWith("weixin")) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                // 未找到weixin开头协议处理Activity
                ToastUtil.shortToast(context, context.getString(R.string.tuyaHybrid_download_latest_wechat));
            }
            // Returns true even when no app handles the scheme, so the web view never tries to
            // load it; the user gets a toast instead.
            return true;
        }
        if (url.startsWith("alipay")) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                // 未找到alipay开头协议处理Activity
                ToastUtil.shortToast(context, context.getString(R.string.tuyaHybrid_alipay_app_no_find_download));
            }
            return true;
        }
        // Case-insensitive prefix match against the router scheme. The container gets the first
        // chance to handle the URL. Otherwise UrlRouter runs it after a fixed case-insensitive
        // leading prefix is rewritten to the current scheme.
        if (url.toLowerCase().startsWith(UrlRouter.getScheme().toLowerCase())) {
            if (context.getContainerInstance().routeExecute(url)) {
                return true;
            } else {
                UrlRouter.execute(context, url.replaceFirst("^(?i)tuyasmart", UrlRouter.getScheme()));
                return true;
            }
        }
        if (url.startsWith("tel")) {//tel://
            String tel = url.replace("//", "");
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(tel));
            context.startActivity(intent);
            return true;
        }
        // Any other non-http scheme opens only if some activity resolves the intent, and the
        // result tells the caller whether the URL was handled.
        if (!url.startsWith("http")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                boolean openAble = intent.resolveActivity(context.getPackageManager()) != null;
                if (openAble) {
                    context.startActivity(intent);
                }
                return openAble;
            } catch (Exception e) {
                return false;
            }
        }
        // Plain http also reaches this call, and loadHttpsUrl returns false for it, leaving it to
        // the web view.
        return loadHttpsUrl(context, url);
    }


    private boolean loadHttpsUrl(HybridContext context, String url) {
        if (!url.startsWith("https")) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        // The pair is (host trusted, hide navigation bar).
        Pair<Boolean, Boolean> safeHostAndMaskBar = UrlMatchUtils.match(WhiteListDataManageUtils.getCurrentWhiteListData(), host);
        if (!safeHostAndMaskBar.first) { //不可信域，拦截
            // Returning true for an untrusted host consumes the navigation, so the page is not
            // loaded.
            return true;
        } else if (safeHostAndMaskBar.first && safeHostAndMaskBar.second) { //可信任域且需要隐藏导航栏
            initRandomKeys();
            Uri newUrl = TextUtils.isEmpty(uri.getQueryParameter(randomKeys.key)) ? uri.buildUpon().appendQueryParameter(randomKeys.key, randomKeys.value).build() : uri;
            context.getComponentManager().doAction(R.id.webview_component, R.id.webview_load_url_action, UrlUtil.appendPrimeColor(newUrl.toString()));
            return true;
        }
        // A trusted host without the hide-bar flag returns false, so the web view loads it
        // normally.
        return false;
    }

    private boolean isInterceptUrl(String url) {
        try {
            URL parsedUrl = new URL(url);
            String host = parsedUrl.getHost();
            Pair<Boolean, Boolean> safeHostAndMaskBar = UrlMatchUtils.match(WhiteListDataManageUtils.getCurrentWhiteListData(), host);

            // True means the host matched the whitelist.
            return safeHostAndMaskBar.first;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // A malformed URL falls through to true.
        return true;
    }

    private RandomKeyValue randomKeys;

    private void initRandomKeys() {
        if (randomKeys == null) {
            randomKeys = new RandomKeyValue();
            Random random = new Random();
            // Key and value are each built the same way: the absolute value of a random int,
            // followed by one character from a fixed 18-character digit string. The character's
            // index is abs(nextInt() % 18), which is in the range 0..17.
            randomKeys.key = new StringBuffer().append(Math.abs(random.nextInt())).append("271828182845904523".charAt(Math.abs(random.nextInt() % 18))).toString();
            randomKeys.value = new StringBuffer().append(Math.abs(random.nextInt())).append("271828182845904523".charAt(Math.abs(random.nextInt() % 18))).toString();
        }
    }

    @Override
    public int getId() {
        return R.id.url_component;
    }
}
