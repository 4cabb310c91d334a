/*
 * Sends script calls into a web view: answers to one plug-in call go to TY.callback under the
 * stored id, and events go to TY.fireEvent.
 */
package unnamed;

import com.tuyasmart.stencil.component.webview.BrowserHybridWebView;

import org.json.JSONObject;

/**
 * The way back to a web page: the answer of one plug-in call (to the page's callback of that id,
 * TY.callback(id, result)) and events (TY.fireEvent(name, data)).
 */
public class CallBackContext {
    private final BrowserHybridWebView webView;
    private final String callbackId;

    public CallBackContext(BrowserHybridWebView webView) {
        this(webView, null);
    }

    public CallBackContext(BrowserHybridWebView webView, String callbackId) {
        this.webView = webView;
        this.callbackId = callbackId;
    }

    public void success() {
        success(new CallResult("TY_SUCCESS"));
    }

    public void success(CallResult result) {
        // success marks the result before sending it; fail sends it as given.
        result.markSuccess();
        answer(result);
    }

    public void fail(CallResult result) {
        answer(result);
    }

    public void fail(String error) {
        answer(new CallResult(error));
    }

    private void answer(CallResult result) {
        // Without a callback id (the one-argument constructor) answers are dropped, though events
        // still go out.
        if (callbackId != null) {
            run(webView, "TY.callback(" + JSONObject.quote(callbackId) + "," + result.toJson() + ")");
        }
    }

    public void sendEvent(String event, String data) {
        sendEvent(webView, event, data);
    }

    /** data: the event's JSON ("" for none). */
    public static void sendEvent(BrowserHybridWebView webView, String event, String data) {
        // Null or empty data becomes the literal null; other data is inserted raw, so it must
        // already be valid script such as JSON.
        run(webView, "TY.fireEvent(" + JSONObject.quote(event) + "," + (data == null || data.isEmpty() ? "null" : data) + ")");
    }

    private static void run(final BrowserHybridWebView webView, final String script) {
        if (webView != null) {
            // The window.TY&& prefix makes the call do nothing on pages without TY; post runs it
            // on the view's thread.
            webView.post(() -> webView.evaluateJavascript("window.TY&&" + script, null));
        }
    }
}
