package unnamed;

import com.tuya.smart.android.common.utils.L;
import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * The plug-ins that web pages call by name. A plug-in is registered with its web view first and
 * what it needs after; exec runs one of its methods (String params, CallBackContext) for the page.
 */
public class PluginManager {
    private static final Map<String, BaseWebProxy> PLUGINS = new HashMap<>();

    /** objects[0] is the web view of the page; all the objects go to the plug-in's initialize. */
    public static synchronized void register(String name, Class<? extends BaseWebProxy> clazz, Object... objects) {
        TuyaWebView webView = (TuyaWebView) objects[0];
        try {
            BaseWebProxy proxy = clazz.newInstance();
            proxy.initialize(webView.getContext(), webView, objects);
            PLUGINS.put(name, proxy);
        } catch (InstantiationException | IllegalAccessException e) {
            L.e("PluginManager", "cannot make plug-in " + name + ": " + e);
        }
    }

    public static synchronized void unregister(String name) {
        BaseWebProxy proxy = PLUGINS.remove(name);
        if (proxy != null) {
            proxy.onDestroy();
        }
    }

    public static synchronized BaseWebProxy get(String name) {
        return PLUGINS.get(name);
    }

    /** An unknown plug-in or action answers TY_NO_HANDLER. */
    public static void exec(String name, String action, String params, CallBackContext callBackContext) {
        BaseWebProxy proxy = get(name);
        if (proxy == null || !proxy.execute(action, params, callBackContext)) {
            callBackContext.fail(CallResult.NO_HANDLER);
        }
    }
}
