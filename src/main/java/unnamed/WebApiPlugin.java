package unnamed;

import android.content.Context;

import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

/**
 * A native API that a web page calls by name through WebBridge: execute gets the action and its
 * data; true means the action was handled.
 */
public abstract class WebApiPlugin {
    protected Context context;

    /** loader holds the web view and the page's context (the Activity), in that order. */
    public abstract void initialize(Context context, TuyaWebView webView, Object[] loader);

    public abstract boolean execute(String action, String data, WebCallbackContext callback);
}
