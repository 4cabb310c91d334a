/*
 * Binds one hybrid web page to its web view, toolbar, right button, left menu, close icon and
 * error view, all of which are gathered by the nested Builder before build(). The instance keeps
 * no view references of its own: every method reads them back through the builder, including the
 * URL and title that setUrl derived from the "_ty_" query parameters. HybridContext registers the
 * instance as a lifecycle listener and then calls setupViews and loadContent, in that order.
 * Loading either goes through TokenLoader or dispatches a header action to the webview component,
 * and loadUrlWithHeaders decides cookies and headers from the host whitelist. A shared BitSet
 * carries page flags that callers read and set by index.
 */
package com.tuya.smart.jsbridge.runtime;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebBackForwardList;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.base.URLInterceptor;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.jscomponent.util.TokenUtil;
import com.tuya.smart.jsbridge.uikit.text.NotificationSpan;
import com.tuya.smart.jsbridge.utils.AppInfoUtil;
import com.tuya.smart.jsbridge.utils.RequestHeaderUtil;
import com.tuya.smart.jsbridge.utils.TokenLoader;
import com.tuya.smart.jsbridge.utils.UrlMatchUtils;
import com.tuya.smart.jsbridge.utils.UrlUtil;
import com.tuya.smart.jsbridge.utils.WhiteListDataManageUtils;
import com.tuya.smart.jsbridge.view.TuyaWebview;
import com.tuya.smart.jsbridge.view.WebErrorView;
import com.tuya.smart.uispecs.component.toolbar.ToolbarIcon;
import com.tuya.smart.utils.CommonUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.BitSet;
import java.util.Map;

/**
 * Implements LifecycleEventListener so that host resume, pause and destroy reach the web view;
 * stop has no effect here.
 */
public class ContainerInstance implements LifecycleEventListener {
    /**
     * Bit indices into bitSetMask (0, 1, 2), not bit values; they are passed to BitSet.set/get as
     * positions.
     */
    public final static int BIT_GO_BACK_MASK = 1;
    public final static int BIT_ERROR_CHROME_CLIENT_TILE_MASK = 0;
    public final static int BIT_CLEAN_HISTORY = 2;
    private Builder builder;
    /**
     * Sent as the Referer header on each load; it stays the empty string until setOldUrl is
     * called.
     */
    private String oldUrl = "";
    /**
     * Created per instance and handed out by getBitSetMask, so other code reads and clears these
     * flags on the same object; reload sets BIT_CLEAN_HISTORY.
     */
    private BitSet bitSetMask = new BitSet();

    /**
     * title and url are not stored; getTitle/getUrl are always read later from the builder.
     */
    public ContainerInstance(Builder builder, String title, String url) {
        this.builder = builder;
    }

    @Override
    public void onHostResume() {
        builder.getWebView().onResume();
    }

    @Override
    public void onHostPause() {
        builder.getWebView().onPause();
    }

    @Override
    public void onHostStop() {

    }

    public void setOldUrl(String oldUrl) {
        this.oldUrl = oldUrl;
    }

    @Override
    public void onHostDestroy() {
        // After destroy the web view is unusable, so no other method here should run once the host
        // is destroyed.
        builder.getWebView().destroy();
    }

    /**
     * Setters return the builder for chaining; setIntentTitle must be called before setUrl,
     * because setUrl reads intentTitle at call time to fill the title and query.
     */
    public static class Builder {
        private TuyaWebview webView;
        private WebErrorView errorView;
        private Toolbar toolBar;
        private String intentTitle;
        private String title;
        private String url;
        private String toolBarColor;
        private boolean needToolBar;
        private boolean needRightMenu;
        private boolean enableLeftArea;
        private boolean enablePageLoading;
        private URLInterceptor interceptor;
        private TextView rightBtn;
        private View closeIcon;
        private boolean resetTitleByPage;
        /**
         * Boxed so that null means the URL gave no "_ty_hideNav", which lets isNeedHideToolBar
         * fall back to needToolBar.
         */
        private Boolean hideNav;
        private boolean needLogin;
        private TextView leftMenu;
        /**
         * -1 marks no left-menu text resource; setupViews hides the left menu in that case.
         */
        private int leftMenuId = -1;

        public TextView getLeftMenu() {
            return leftMenu;
        }

        public Builder setLeftMenu(TextView leftMenu) {
            this.leftMenu = leftMenu;
            return this;
        }

        public int getLeftMenuId() {
            return leftMenuId;
        }

        public Builder setLeftMenuId(int leftMenuId) {
            this.leftMenuId = leftMenuId;
            return this;
        }

        public Builder setWebView(TuyaWebview webView) {
            this.webView = webView;
            return this;
        }

        public Builder setErrorView(WebErrorView errorView) {
            this.errorView = errorView;
            return this;
        }

        public Builder setToolBar(Toolbar toolbar) {
            this.toolBar = toolbar;
            return this;
        }

        public Builder setIsNeedRightMenu(boolean needRightMenu) {
            this.needRightMenu = needRightMenu;
            return this;
        }

        public Builder setIsNeedToolBar(boolean needToolBar) {
            this.needToolBar = needToolBar;
            return this;
        }

        public Builder enableResetTitleByPage(boolean enable) {
            this.resetTitleByPage = enable;
            return this;
        }


        public Builder setURLInterceptor(URLInterceptor interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        public Builder setIntentTitle(String title) {
            this.intentTitle = title;
            return this;
        }

        public Builder setRightTitle(TextView rightBtn) {
            this.rightBtn = rightBtn;
            return this;
        }

        public Builder setCloseIcon(View view) {
            this.closeIcon = view;
            return this;
        }

        public View getCloseIcon() {
            return closeIcon;
        }

        public Builder enableLeftArea(boolean enableLeftArea) {
            this.enableLeftArea = enableLeftArea;
            return this;
        }

        public Builder enablePageLoading(boolean enablePageLoading) {
            this.enablePageLoading = enablePageLoading;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;

            // Empty URLs, and URLs rejected by CommonUtil.checkUrl, are replaced with about:blank,
            // and none of the query parameters are read.
            if (TextUtils.isEmpty(url) || !CommonUtil.checkUrl(url)) {
                this.url = "about:blank";
            } else {
                // A parse failure is swallowed, leaving url as the raw input and title, hideNav
                // and colour as they were.
                try {
                    Uri uri = Uri.parse(url);
                    // Without a query string none of the three parameters is read, but the
                    // intentTitle branch below can still append one.
                    boolean isUriUsable = uri != null && !TextUtils.isEmpty(uri.getQuery());
                    String hideNavStr = isUriUsable ? uri.getQueryParameter("_ty_hideNav") : null;
                    if (hideNavStr != null) {
                        // Boolean.valueOf yields true only for "true" in any case, so
                        // "_ty_hideNav=1" hides nothing.
                        hideNav = Boolean.valueOf(hideNavStr);
                    }

                    String titleStr = isUriUsable ? uri.getQueryParameter("_ty_navTitle") : null;
                    if (titleStr != null) {
                        title = titleStr;
                    } else if (intentTitle != null) {
                        title = intentTitle;
                        this.url = uri.buildUpon().appendQueryParameter("_ty_navTitle", intentTitle).toString();
                    }
                    String navColorStr = isUriUsable ? uri.getQueryParameter("_ty_navColor") : null;
                    if (navColorStr != null) {
                        toolBarColor = navColorStr;
                    }
                } catch (Exception e) {
                }
            }
            return this;
        }

        public TuyaWebview getWebView() {
            return webView;
        }

        public WebErrorView getErrorView() {
            return errorView;
        }

        public Toolbar getToolBar() {
            return toolBar;
        }

        public boolean isNeedHideToolBar() {
            // A "_ty_hideNav" value from the URL takes priority over the needToolBar flag; with no
            // value the toolbar hides when needToolBar is false.
            return hideNav != null ? hideNav.booleanValue() : !needToolBar;
        }

        public String getToolBarColor() {
            return toolBarColor;
        }

        public boolean isNeedRightMenu() {
            return needRightMenu;
        }

        public boolean enableResetTitleByPage() {
            // Page-driven titles are allowed only when no intent title was given, so an explicit
            // title is never overwritten.
            return resetTitleByPage && TextUtils.isEmpty(intentTitle);
        }

        public String getTitle() {
            // Falls back to the intent title when setUrl found neither "_ty_navTitle" nor an
            // intent title.
            return title == null ? intentTitle : title;
        }

        public String getUrl() {
            return url;
        }

        public boolean isEnableLeftArea() {
            return enableLeftArea;
        }

        public URLInterceptor getInterceptor() {
            return interceptor;
        }

        public TextView getRightBtn() {
            return rightBtn;
        }

        public boolean isEnablePageLoading() {
            return enablePageLoading;
        }

        public boolean isNeedLogin() {
            return needLogin;
        }

        public Builder isLogin(boolean needLogin) {
            this.needLogin = needLogin;
            return this;
        }

        public ContainerInstance build() {
            return new ContainerInstance(this, getTitle(), getUrl());
        }

        public static Builder create() {
            return new Builder();
        }
    }

    public boolean routeExecute(String url) {
        // With no interceptor set, nothing is routed and false is returned.
        return builder.getInterceptor() != null && builder.getInterceptor().routeExecute(url);
    }

    public void setTitle(final String pageTitle) {
        if (pageTitle != null) {
            // A custom title TextView inside the toolbar is preferred; the toolbar's own title is
            // used only when that view is absent. A null title is ignored.
            TextView titleView = (TextView) builder.getToolBar().findViewById(R.id.hy_toolbar_title);
            if (titleView != null) {
                titleView.setText(pageTitle);
            } else {
                builder.getToolBar().setTitle(pageTitle);
            }
        }
    }

    public void setTitleBgColor(String colorString) {
        if (!TextUtils.isEmpty(colorString)) {
            try {
                // Color.parseColor throws on unrecognised strings; the catch below then leaves the
                // toolbar colour unchanged.
                int titleColor = Color.parseColor(colorString);
                builder.getToolBar().setBackgroundColor(titleColor);

                if (builder.getToolBar().getContext() instanceof Activity) {
                    // The system bar gets a fixed grey, whatever the toolbar colour, when the
                    // toolbar's context is an Activity.
                    CommonUtil.initSystemBarColor((Activity) (builder.getToolBar().getContext()), Color.parseColor("#D8D8D8"), true, false);
                }
            } catch (Exception ex) {

            }
        }
    }

    public void updateOptionMenu(boolean isEnable, String title, View.OnClickListener clickListener) {
        updateOptionMenu(isEnable, title, false, clickListener);
    }

    public void updateOptionMenu(boolean isEnable, String title, boolean isNotification, View.OnClickListener clickListener) {
        // Ignored when the right menu is disabled or the title is null; an empty title still
        // applies and, with isEnable false, hides the button, as reload does.
        if (builder.isNeedRightMenu() && title != null) {
            Resources resources = builder.getWebView().getContext().getResources();
            // 16dp right padding rounded to pixels, e.g. density 2.0 gives 32.5, truncated to 32.
            int px = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, resources.getDisplayMetrics()) + 0.5f);
            SpannableString spannableString = null;
            if (!isNotification) {
                spannableString = new SpannableString(title);
                spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                // The trailing space is the character that NotificationSpan below covers with the
                // dot.
                spannableString = new SpannableString(title + " ");
                spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // notification dot after the title, taking space from the right padding
                int dotSize = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, resources.getDisplayMetrics()) + 0.5f);
                // At density 2.0 the dot is 8px, so the padding drops from 32 to 32 - 24 = 8.
                px = px - dotSize * 3;
                spannableString.setSpan(new NotificationSpan(dotSize, dotSize, dotSize), title.length(), title.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            builder.getRightBtn().setPadding(0, 0, px, 0);
            builder.getRightBtn().setText(spannableString);
            builder.getRightBtn().setContentDescription("ty_right");
            builder.getRightBtn().setVisibility(isEnable ? View.VISIBLE : View.GONE);
            builder.getRightBtn().setEnabled(isEnable);
            // A null listener keeps whatever listener was set on an earlier call.
            if (clickListener != null) {
                builder.getRightBtn().setOnClickListener(clickListener);
            }
        }
    }

    public void showToolbar() {
        if (builder.getToolBar() != null) {
            builder.getToolBar().setVisibility(View.VISIBLE);
        }
    }

    public void loadContent(HybridContext hybridContext) {
        if (builder.isNeedLogin()) {
            // Login pages load through TokenLoader; other pages send freshly generated headers to
            // the webview component's load-header action.
            new TokenLoader().loadPageWithToken(hybridContext);
        } else {
            Map<String, String> header = RequestHeaderUtil.generateHeader();
            hybridContext.getComponentManager().doAction(R.id.webview_component, R.id.webview_load_header_action, header);
        }
    }

    public void hideToolbar() {
        if (builder.getToolBar() != null) {
            builder.getToolBar().setVisibility(View.GONE);
        }
    }

    public View getCloseIcon() {
        return builder.getCloseIcon();
    }

    public void loadUrl(String url) {
        loadUrlWithHeaders(url, RequestHeaderUtil.generateHeader());
    }


    public void webViewLoad(Map<String, String> headerMap) {
        loadUrlWithHeaders(builder.getUrl(), headerMap);
    }

    public String getUrl() {
        return builder.getUrl();
    }

    /**
     * Writes Referer and tuya-extra-info into headerMap, so the caller's map must be mutable.
     */
    private void loadUrlWithHeaders(String url, Map<String, String> headerMap) {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        String host = Uri.parse(url).getHost();
        Pair<Boolean, Boolean> pair = UrlMatchUtils.match(WhiteListDataManageUtils.getCurrentWhiteListData(), host);
        // Debug builds treat every host as whitelisted; else the host must be trusted (the match's
        // first flag, as for the other url rules).
        boolean isHostInWhiteList = AppInfoUtil.isDebug() || pair.first;
        // Region and country cookies are set only for a logged-in user on a whitelisted host.
        if (user != null && isHostInWhiteList) {
            setCookies("tuya-area-code=" + user.getDomain().getRegionCode());
            setCookies("countryCode=" + user.getPhoneCode());
        }
        headerMap.put("Referer", oldUrl);
        headerMap.put("tuya-extra-info", JSON.toJSONString(AppInfoUtil.getExtraInfo()));
        //if host is whitelist
        if (isHostInWhiteList) {
            // Only whitelisted hosts receive the headers and the appendPrimeColor URL; other hosts
            // get the plain URL and no headers.
            builder.getWebView().loadUrl(UrlUtil.appendPrimeColor(url), headerMap);
        } else {
            builder.getWebView().loadUrl(url, null);
        }
    }

    /**
     * The cookie domain comes from the builder's URL, not the URL being loaded, so a redirect to
     * another host does not move the cookies.
     */
    private void setCookies(String cookies) {
        if (TextUtils.isEmpty(builder.getUrl()) || TextUtils.isEmpty(cookies)) {
            return;
        }
        URL httpUrl = null;
        try {
            // java.net.URL rejects schemes it has no handler for, such as about:blank, and then no
            // cookie is set.
            httpUrl = new URL(builder.getUrl());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (httpUrl == null) {
            return;
        }
        String domain = httpUrl.getHost();
        //just set cookie
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(domain, cookies);
    }

    public void setupViews() {
        // Runs after the builder is complete; the toolbar must be set, and the left menu must be
        // set when the left area is disabled.
        if (builder.isNeedHideToolBar()) {
            hideToolbar();
        } else {
            showToolbar();
        }

        if (builder.isEnableLeftArea()) {
            builder.getToolBar().setNavigationIcon(ToolbarIcon.BACK.getResId());
        } else {
            if (builder.getLeftMenuId() != -1) {
                builder.getLeftMenu().setText(builder.getLeftMenuId());
                builder.getLeftMenu().setVisibility(View.VISIBLE);
            } else {
                builder.getLeftMenu().setVisibility(View.GONE);
            }
        }
        setTitleBgColor(builder.getToolBarColor());
    }

    public boolean goToPage(int stepNum) {
        // The list is a snapshot, so the bounds check below uses the history as it was at this
        // moment.
        WebBackForwardList webBackForwardList = builder.getWebView().copyBackForwardList();
        if (webBackForwardList != null && webBackForwardList.getCurrentIndex() != -1) {
            int nextStep = webBackForwardList.getCurrentIndex() + stepNum;
            // For example, with index 2 and size 4, a step of -2 reaches 0 and is taken, while -3
            // gives -1 and is refused, returning false.
            if (nextStep > -1 && nextStep < webBackForwardList.getSize()) {
                builder.getWebView().goBackOrForward(stepNum);
                return true;
            }
        }
        return false;
    }

    public boolean canGoBack() {
        return builder.getWebView().canGoBack();
    }

    public boolean canForward() {
        return builder.getWebView().canGoForward();
    }

    public void reload(HybridContext hybridContext) {
        updateOptionMenu(false, "", null);
        // The flag is only set here; clearing the history is left to whoever reads the mask once
        // the reload completes.
        bitSetMask.set(BIT_CLEAN_HISTORY);
        loadContent(hybridContext);
    }

    public void showWebView() {
        builder.getWebView().setVisibility(View.VISIBLE);
    }

    public void hideWebView() {
        builder.getWebView().setVisibility(View.GONE);
    }

    public void invisibleWebView() {
        // Unlike hideWebView's GONE, INVISIBLE keeps the web view's layout space.
        builder.getWebView().setVisibility(View.INVISIBLE);
    }

    public void showErrorPageWithReloadUrl(final String reloadUrl, final HybridContext hybridContext) {
        builder.getErrorView().setVisibility(View.VISIBLE);
        builder.getErrorView().setBackgroundColor(Color.parseColor("#F7F7F7"));
        builder.getErrorView().findViewById(R.id.error_content_ly).setVisibility(View.VISIBLE);
        View reloadDivider = builder.getErrorView().findViewById(R.id.reload_tv);

        // reload url
        reloadDivider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewTrackerAgent.onClick(view);
                builder.getErrorView().findViewById(R.id.error_content_ly).setVisibility(View.INVISIBLE);
                builder.getErrorView().setBackgroundColor(Color.WHITE);
                // A login page with an expired token fetches a new token first; otherwise the web
                // component reloads reloadUrl directly.
                if (!TokenUtil.checkTokenValidated() && builder.isNeedLogin()) {
                    new TokenLoader().loadPageWithToken(hybridContext);
                } else {
                    hybridContext.getComponentManager().doAction(R.id.webview_component, R.id.webview_load_url_action, reloadUrl);
                }
            }
        });
    }

    public void hideErrorPage() {
        builder.getErrorView().setVisibility(View.GONE);
    }

    public void addJavaScriptObject(JSComponent jsComponent) {
        // The object is exposed to page scripts under the component's own name, which
        // removeJavascriptInterface must be given to undo.
        builder.getWebView().addJavascriptObject(jsComponent, jsComponent.getName());
    }

    public void removeJavascriptInterface(String name) {
        if (!TextUtils.isEmpty(name)) {
            try {
                // Failures are ignored, and an empty name does nothing.
                builder.getWebView().removeJavascriptInterface(name);
            } catch (Exception e) {

            }
        }
    }

    public BitSet getBitSetMask() {
        return bitSetMask;
    }

    public boolean isEnablePageLoading() {
        return builder.isEnablePageLoading();
    }
}
