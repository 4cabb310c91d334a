// Stand-in for DSBridge (wendu.dsbridge, not served by Maven Central): a WebView whose page calls native API objects
// by "namespace.method" through the "_dsbridge" interface; an asynchronous API answers through a CompletionHandler.
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private final Map<String, Object> objects = new HashMap<>();

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // Only the "_dsbridge" interface is added here, with no built-in "_dsb" object, so the
        // page's own calls such as _dsb.hasNativeMethod get code -1 in this stub, whereas DSBridge
        // answers them itself.
        addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    /** The object's @JavascriptInterface methods answer "namespace.method" calls ("" for no namespace). */
    public void addJavascriptObject(Object object, String namespace) {
        objects.put(namespace == null ? "" : namespace, object);
    }

    public void removeJavascriptObject(String namespace) {
        objects.remove(namespace == null ? "" : namespace);
    }

    /** Calls a handler of the page. */
    public void callHandler(String method, Object[] args) {
        evaluateJavascript("window._handleMessageFromNative&&window._handleMessageFromNative(" + JSONObject.quote(method) + ","
                + new org.json.JSONArray(java.util.Arrays.asList(args == null ? new Object[0] : args)) + ")", null);
    }

    /** What the page reaches: call("namespace.method", "{\"data\":...,\"_dscbstub\":callbackName}"). */
    public class Bridge {
        @JavascriptInterface
        public String call(String methodName, String argStr) {
            int dot = methodName.lastIndexOf('.');
            Object target = objects.get(dot < 0 ? "" : methodName.substring(0, dot));
            String name = dot < 0 ? methodName : methodName.substring(dot + 1);
            JSONObject ret = new JSONObject();
            try {
                JSONObject args = new JSONObject(argStr == null || argStr.isEmpty() ? "{}" : argStr);
                Object data = args.opt("data");
                final String callback = args.optString("_dscbstub", null);
                if (target == null) {
                    ret.put("code", -1);
                    return ret.toString();
                }
                for (Method method : target.getClass().getMethods()) {
                    if (!method.getName().equals(name) || method.getAnnotation(JavascriptInterface.class) == null) {
                        continue;
                    }
                    Class<?>[] types = method.getParameterTypes();
                    Object value;
                    if (types.length == 2 && types[1] == CompletionHandler.class) {
                        value = method.invoke(target, data, new Handler(callback));
                    } else if (types.length == 1) {
                        value = method.invoke(target, data);
                    } else {
                        continue;
                    }
                    ret.put("code", 0);
                    ret.put("data", value);
                    return ret.toString();
                }
                ret.put("code", -1);
            } catch (JSONException | ReflectiveOperationException e) {
                try {
                    ret.put("code", -1);
                } catch (JSONException ignored) {
                }
            }
            return ret.toString();
        }
    }

    /** Answers one call: the page's callback gets the value (complete ends the call). */
    private class Handler implements CompletionHandler<Object> {
        private final String callback;

        Handler(String callback) {
            this.callback = callback;
        }

        private void send(Object value, boolean complete) {
            if (callback == null) {
                return;
            }
            // The value always reaches the page as a quoted string here (null becomes "null"),
            // whereas DSBridge hands it over as JSON, so a number or object arrives as text in
            // this stub.
            final String script = "window." + callback + "&&window." + callback + "(" + JSONObject.quote(String.valueOf(value)) + ")"
                    + (complete ? ";delete window." + callback : "");
            post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }

        @Override
        public void complete(Object retValue) {
            send(retValue, true);
        }

        @Override
        public void complete() {
            send("", true);
        }

        @Override
        public void setProgressData(Object value) {
            send(value, false);
        }
    }
}
