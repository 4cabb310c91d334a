/*
 * Makes a native plugin callable from a page's JavaScript under a given name. register builds the
 * plugin with its no-argument constructor and initializes it, then adds an interface whose execute
 * forwards each call to the plugin. unregister removes that name again.
 */
package unnamed;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

/**
 * Lets a page call a native plugin under a name: window.&lt;name&gt;.execute(action, data, callback).
 */
public final class WebBridge {
    private WebBridge() {
    }

    public static void register(String name, Class<? extends WebApiPlugin> pluginClass, final TuyaWebView webView, Context context) {
        final WebApiPlugin plugin;
        try {
            plugin = pluginClass.newInstance();
        } catch (Exception e) {
            // A plugin class without an accessible no-argument constructor fails here, before
            // anything is added to the web view.
            throw new IllegalArgumentException("cannot create plugin " + pluginClass.getName(), e);
        }
        plugin.initialize(context, webView, new Object[]{webView, context});
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void execute(final String action, final String data, final String callbackId) {
                // Bridge calls arrive off the web view's thread, so the plugin call is posted to
                // that thread.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        plugin.execute(action, data, new WebCallbackContext(callbackId));
                    }
                });
            }
        }, name);
    }

    /** Removes the bridge that register gave this web view under the name. */
    public static void unregister(String name, TuyaWebView webView) {
        webView.removeJavascriptInterface(name);
    }
}
