/*
 * Routes web-view action ids to the container: show, hide, make invisible, reload, history queries
 * and steps, and loading a URL or headers. Both loading paths are gated by the host whitelist.
 * loadUrl and loadHeader ask UrlMatchUtils whether the host is trusted, and if it is not, they ask
 * the error page component to show the URL instead. UrlComponent reaches loadUrl through the
 * component manager when it reloads a tagged https URL. WhiteListComponent reaches loadHeader
 * after a whitelist request finishes with reload set.
 */
package com.tuya.smart.jsbridge.core;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.URLUtil;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.utils.UrlMatchUtils;
import com.tuya.smart.jsbridge.utils.WhiteListDataManageUtils;

import java.util.Map;

public class WebViewNativeComponent implements INativeComponent {
    @Override
    public Object doAction(HybridContext context, int actionId, Object param) {
        if (actionId == R.id.webview_shwow_action) {
            showWebView(context);
        } else if (actionId == R.id.webview_hide_action) {
            hideWebView(context);
        } else if (actionId == R.id.webview_invisiable_action) {
            makeInvisible(context);
        } else if (actionId == R.id.webview_load_url_action) {
            loadUrl(context, (String) param);
        } else if (actionId == R.id.webview_can_forward_action) {
            // The query actions return the container's answer, or false when the context is null.
            // Every other action returns null.
            return canForward(context);
        } else if (actionId == R.id.webview_can_go_back_action) {
            return canGoBack(context);
        } else if (actionId == R.id.webview_go_page_action) {
            // The step count is unboxed from the param and passed straight to goToPage.
            return goPage(context, (int) param);
        } else if (actionId == R.id.webview_load_header_action) {
            loadHeader(context, (Map<String, String>) param);
        } else if (actionId == R.id.webbview_reload_action) {
            // This action requires a non-null context, because it dereferences the context
            // directly.
            context.getContainerInstance().reload(context);
        }
        return null;
    }

    private void makeInvisible(HybridContext context) {
        if (null != context) {
            context.getContainerInstance().invisibleWebView();
        }
    }

    public void showWebView(HybridContext context) {
        if (null != context) {
            context.getContainerInstance().showWebView();
        }
    }

    public void hideWebView(HybridContext context) {
        if (null != context) {
            context.getContainerInstance().hideWebView();
        }
    }

    public void loadUrl(HybridContext context, String url) {
        // A null or empty URL is ignored.
        if (null != context && !TextUtils.isEmpty(url)) {
            String host = Uri.parse(url).getHost();
            Pair<Boolean, Boolean> safeHostAndMaskBar = UrlMatchUtils.match(WhiteListDataManageUtils.getCurrentWhiteListData(), host);
            // Only the trusted flag is used here; the hide-bar flag has no effect.
            if (safeHostAndMaskBar.first) { //域名可信
                context.getContainerInstance().loadUrl(url);
            } else {
                // An untrusted host is never loaded; the error page component receives the
                // rejected URL.
                context.getComponentManager().doAction(R.id.error_page_component, R.id.error_page_show_action, url);
            }
        }
    }

    public boolean canForward(HybridContext context) {
        if (null != context) {
            return context.getContainerInstance().canForward();
        }
        return false;
    }

    public boolean canGoBack(HybridContext context) {
        if (null != context) {
            return context.getContainerInstance().canGoBack();
        }
        return false;
    }

    public boolean goPage(HybridContext context, int stepNum) {
        if (null != context) {
            return context.getContainerInstance().goToPage(stepNum);
        }
        return false;
    }

    public void loadHeader(HybridContext context, Map<String, String> header) {
        if (null != context) {
            // Trust is decided from the URL the container currently holds, not from anything
            // passed in.
            String url = context.getContainerInstance().getUrl();
            String host = Uri.parse(url).getHost();
            Pair<Boolean, Boolean> safeHostAndMaskBar = UrlMatchUtils.match(WhiteListDataManageUtils.getCurrentWhiteListData(), host);
            if (safeHostAndMaskBar.first || URLUtil.isAssetUrl(url)) { //域名可信, or the app's own page
                context.getContainerInstance().webViewLoad(header);
            } else {
                context.getComponentManager().doAction(R.id.error_page_component, R.id.error_page_show_action, url);
            }
        }
    }

    @Override
    public int getId() {
        return R.id.webview_component;
    }
}
