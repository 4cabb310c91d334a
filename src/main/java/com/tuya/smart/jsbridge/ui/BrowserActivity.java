/*
 * Hosts a web page in a layout built in code, with a toolbar over the web view, and wires the page
 * into the hybrid runtime. In that runtime, HybridContext routes actions by component and action
 * ids to the container's native parts, and ContainerInstance ties the views to the url and flags
 * gathered in the builder. onCreate builds the views, adds the bridge objects and sets up the
 * context, then starts the container at once or after the white list comes back. Calls from the
 * page arrive through IHyBridBrowserView and are passed on as actions, while cloud calls go out
 * through Business and return as JSON.
 */
package com.tuya.smart.jsbridge.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.jsbridge.IHyBridBrowserView;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.api.NavigatorApi;
import com.tuya.smart.jsbridge.api.SchemeApi;
import com.tuya.smart.jsbridge.api.ToastApi;
import com.tuya.smart.jsbridge.api.TokenApi;
import com.tuya.smart.jsbridge.base.ActivityLaunchInterceptor;
import com.tuya.smart.jsbridge.base.PermissionAwareInterceptor;
import com.tuya.smart.jsbridge.base.PermissionListener;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.core.WhiteListComponent;
import com.tuya.smart.jsbridge.data.ResponseData;
import com.tuya.smart.jsbridge.business.BrowserBusiness;
import com.tuya.smart.jsbridge.data.WhiteListData;
import com.tuya.smart.jsbridge.utils.WhiteListDataManageUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.mvp.IMainView;
import com.tuya.smart.jsbridge.mvp.MainPresenter;
import com.tuya.smart.jsbridge.runtime.ContainerInstance;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.view.TuyaWebview;
import com.tuya.smart.jsbridge.view.WebErrorView;
import com.tuya.smart.utils.ProgressUtil;

import java.util.Map;

import unnamed.PortraitBaseActivity;
import wendu.dsbridge.CompletionHandler;

/**
 * The web container ("tuyaweb"; extras "Uri", "Title", "Login", "Toolbar"): a trusted page loads
 * with the app's headers, its navigation bar follows the url and the page, and the page reaches the
 * app through the JS bridge (navigator, scheme, toast, token, and the plug-ins of the container).
 */
public class BrowserActivity extends PortraitBaseActivity implements IHyBridBrowserView, IMainView, PermissionAwareInterceptor,
        ActivityLaunchInterceptor, Handler.Callback {
    /**
     * Built from the launching intent; it gives the url, title, login and toolbar settings, and
     * drives page loads through webViewLoad.
     */
    private MainPresenter presenter;
    /**
     * Routes every doAction here to a native component by its id, and receives the host's
     * lifecycle, results and interceptors.
     */
    private HybridContext hybridContext;
    private ContainerInstance container;
    /**
     * Holds the views and settings that the container reads; its url is refreshed on every
     * webViewLoad.
     */
    private ContainerInstance.Builder builder;
    private TuyaWebview webView;
    private Toolbar toolbar;
    /**
     * Only the listener of the latest request is kept, so a new request made before the answer
     * arrives replaces it.
     */
    private PermissionListener permissionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new MainPresenter(this, getIntent(), this);
        // The toolbar goes on top, followed by a frame that stacks the web view and the error view
        // in the same space.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        toolbar = new Toolbar(this);
        TextView title = new TextView(this);
        title.setId(R.id.hy_toolbar_title);
        toolbar.addView(title);
        TextView leftMenu = new TextView(this);
        TextView rightMenu = new TextView(this);
        ImageView close = new ImageView(this);
        close.setContentDescription(getString(R.string.jsbridge_close));
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // Hidden until back has stepped back inside the page's history; after that it lets the
        // user leave in one tap.
        close.setVisibility(View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.addView(leftMenu);
        toolbar.addView(close);
        toolbar.addView(rightMenu, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.END));
        // The toolbar's navigation icon acts like the back key, so it also steps back through the
        // page's history first.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        root.addView(toolbar);
        FrameLayout content = new FrameLayout(this);
        webView = new TuyaWebview(this);
        WebErrorView errorView = new WebErrorView(this);
        content.addView(webView);
        content.addView(errorView);
        // A height of 0 with a weight of 1 gives the content all the height the toolbar leaves.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // The toast and scheme APIs get this handler; handleMessage below answers the toast API's
        // loading messages.
        SafeHandler handler = new SafeHandler(this);
        // These objects are exposed to the page under fixed namespaces before any page loads; the
        // container's own plug-ins are added later, in startContainer.
        webView.addJavascriptObject(new NavigatorApi(this), "navigator");
        webView.addJavascriptObject(new SchemeApi(this, handler), "scheme");
        webView.addJavascriptObject(new ToastApi(handler), "toast");
        webView.addJavascriptObject(new TokenApi(handler), "token");
        webView.setWebViewClient(new ContainerClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // builder and hybridContext are assigned further down in onCreate, so this
                // callback depends on them being set before a page reports its title.
                if (builder.enableResetTitleByPage()) {
                    hybridContext.getComponentManager().doAction(R.id.navigator_component, R.id.navigator_rest_title_by_page_action, pageTitle);
                }
            }
        });

        // Collects the views and flags the container uses: the toolbar shows only if the intent
        // asks for it, and the page's title may replace the toolbar title.
        builder = ContainerInstance.Builder.create().setWebView(webView).setErrorView(errorView)
                .setToolBar(toolbar).setIsNeedToolBar(presenter.isToolBar()).setIsNeedRightMenu(true).setRightTitle(rightMenu)
                .setLeftMenu(leftMenu).enableLeftArea(true).setCloseIcon(close).enableResetTitleByPage(true).enablePageLoading(true)
                .setIntentTitle(presenter.getWebTitle()).isLogin(presenter.isNeedlogin());
        builder.setUrl(presenter.getWebViewUrl());
        container = new ContainerInstance(builder, builder.getTitle(), builder.getUrl()) {
            /** A logged-in user's page starts with the user's token (MainPresenter), else with the plain headers. */
            @Override
            public void loadContent(HybridContext context) {
                if (TuyaHomeSdk.getUserInstance().isLogin()) {
                    presenter.firstLoadUrl();
                } else {
                    super.loadContent(context);
                }
            }
        };
        hybridContext = new HybridContext(this);
        // The interceptors make plug-ins ask for permissions and start activities through this
        // activity, whose callbacks pass the answers back.
        hybridContext.onHostCreate(this);
        hybridContext.setPermissionAwareInterceptor(this);
        hybridContext.setActivityLaunchInterceptor(this);
        container.setTitle(builder.getTitle());
        if (builder.getTitle() != null) {
            setTitle(builder.getTitle());
        }
        if (!builder.isNeedLogin() && !WhiteListComponent.sIsUpdateWhiteList) {
            // the trusted hosts are fetched once a run (a login page gets them with its token); the page loads after
            new BrowserBusiness().getHostWhiteList(new Business.ResultListener<WhiteListData>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, WhiteListData data, String apiName) {
                    // A failed fetch still starts the page with whatever white list is already
                    // held, and it leaves the flag false so a later container tries again.
                    startContainer();
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, WhiteListData data, String apiName) {
                    // The new list is stored before the flag is set and the page starts, so the
                    // page starts with it in place.
                    WhiteListDataManageUtils.updateWhiteListData(data);
                    WhiteListComponent.sIsUpdateWhiteList = true;
                    startContainer();
                }
            });
        } else {
            startContainer();
        }
    }

    private void startContainer() {
        // The white-list answer can come back after the user has left, so a finishing activity
        // starts nothing.
        if (isFinishing()) {
            return;
        }
        // The container's JS plug-ins are read from the context after the context is tied to the
        // container, and each one is exposed under its own name.
        hybridContext.initWithContainerInstance(container);
        for (JSComponent component : hybridContext.getJSComponentManager().getAllComponent().values()) {
            webView.addJavascriptObject(component, component.getName());
        }
    }

    /** A page opened again with a new url loads it (new token, white list). */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The presenter has to get the new intent first, or getWebViewUrl would still return the
        // old url.
        presenter.setIntent(intent);
        presenter.reloadUrl(presenter.getWebViewUrl());
    }

    @Override
    public void webViewLoad(Map<String, String> headers) {
        // Keeps the builder's url in step with what is loaded, then has the web view component
        // load it with the given headers.
        builder.setUrl(presenter.getWebViewUrl());
        hybridContext.getComponentManager().doAction(R.id.webview_component, R.id.webview_load_header_action, headers);
    }

    @Override
    protected void onResume() {
        super.onResume();
        hybridContext.onHostResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        hybridContext.onHostPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        hybridContext.onHostStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hybridContext.onHostDestroy();
        presenter.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities that the page's plug-ins started come back here and go on to those
        // plug-ins through the context.
        hybridContext.onHostActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Boolean.TRUE.equals treats a null answer as having no history, in which case the
        // activity closes.
        if (Boolean.TRUE.equals(hybridContext.getComponentManager().doAction(R.id.webview_component, R.id.webview_can_go_back_action, null))) {
            // -1 steps back one page, and the close icon then appears so the user need not step
            // back through every page.
            hybridContext.getComponentManager().doAction(R.id.webview_component, R.id.webview_go_page_action, -1);
            container.getCloseIcon().setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void setTopTitle(Object data) {
        // String.valueOf turns a null title into the text "null".
        hybridContext.getComponentManager().doAction(R.id.navigator_component, R.id.navigator_set_title_action, String.valueOf(data));
    }

    @Override
    public void startFinish() {
        finish();
    }

    /** The page calls a cloud API: {"api":name,"version":...,"postData":{...}}; the answer goes back as JSON. */
    @Override
    public void apiRequest(Object data, final CompletionHandler<String> handler) {
        JSONObject request = JSON.parseObject(String.valueOf(data));
        // A missing version falls back to "1.0": {"api":"a.b.get","postData":{"x":1}} becomes a
        // call to a.b.get version 1.0, with x=1 posted under the user's session.
        ApiParams params = new ApiParams(request.getString("api"), request.getString("version") == null ? "1.0" : request.getString("version"));
        params.setSessionRequire(true);
        JSONObject postData = request.getJSONObject("postData");
        if (postData != null) {
            for (Map.Entry<String, Object> entry : postData.entrySet()) {
                params.putPostData(entry.getKey(), entry.getValue());
            }
        }
        new Business().asyncRequest(params, new Business.ResultListener<Object>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Object result, String apiName) {
                // The page gets {"success":false,"errorCode":2000,"errorMsg":...}, with success
                // false because it is never set.
                ErrorResponseData error = new ErrorResponseData();
                error.setErrorCode(ErrorResponseData.REQUEST_SERVER_FAIL);
                error.setErrorMsg(bizResponse.getErrorMsg());
                handler.complete(JSON.toJSONString(error));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Object result, String apiName) {
                // The page gets {"success":true,"data":result}, with the cloud result serialized
                // as it came back.
                ResponseData response = new ResponseData();
                response.setSuccess(true);
                response.setData(result);
                handler.complete(JSON.toJSONString(response));
            }
        });
    }

    @Override
    public void hideTopBar() {
        hybridContext.getComponentManager().doAction(R.id.navigator_component, R.id.navigator_hide_toolbar_action, null);
    }

    @Override
    public void showTopBar() {
        hybridContext.getComponentManager().doAction(R.id.navigator_component, R.id.navigator_show_toolbar_action, null);
    }

    @Override
    public void topBarBgColor(Object data) {
        hybridContext.getComponentManager().doAction(R.id.navigator_component, R.id.navigator_set_toolbar_bg_color_action, String.valueOf(data));
    }

    /** The toast API's loading (21 show, 22 hide). */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == ToastApi.WHAT_MSG_SHOW_LOAD) {
            ProgressUtil.showLoading(this, "");
        } else if (msg.what == ToastApi.WHAT_MSG_HIDE_LOAD) {
            ProgressUtil.hideLoading();
        }
        // Every message counts as handled, including ones with other codes, which are simply
        // dropped.
        return true;
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        permissionListener = listener;
        // Calls the Activity method of the same name; the answer arrives in
        // onRequestPermissionsResult below.
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionListener != null) {
            // The listener is kept after use, so a later answer with no new request still reaches
            // it.
            permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /** Page loads go through the container's url rules (white list, app urls, weixin/alipay/tel). */
    private class ContainerClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // true stops the web view from loading the url because a rule took it; a null answer
            // counts as false, and the web view loads the url.
            return Boolean.TRUE.equals(hybridContext.getComponentManager().doAction(R.id.url_component, R.id.url_is_override_url_action, url));
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each new page clears any earlier error page, records the url, lets the navigation
            // bar set its title for it, and shows the loading indicator, in that order.
            container.hideErrorPage();
            hybridContext.getComponentManager().doAction(R.id.url_component, R.id.url_update_old_url_action, url);
            hybridContext.getComponentManager().doAction(R.id.navigator_component, R.id.navigator_start_title_page_action, url);
            hybridContext.getComponentManager().doAction(R.id.pageloading_component, R.id.pageloading_display_action, true);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the loading indicator that onPageStarted showed.
            hybridContext.getComponentManager().doAction(R.id.pageloading_component, R.id.pageloading_display_action, false);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only a failure of the page itself shows the error page; failing images or scripts
            // inside the page don't.
            if (request.isForMainFrame()) {
                hybridContext.getComponentManager().doAction(R.id.error_page_component, R.id.error_page_show_action, request.getUrl().toString());
            }
        }
    }
}
