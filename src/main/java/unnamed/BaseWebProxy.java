package unnamed;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;

import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

/**
 * A plug-in that web pages call by name (PluginManager): its public methods (String params,
 * CallBackContext) are what the page may call.
 */
public abstract class BaseWebProxy {
    protected Context context;

    /** objects: what the plug-in was registered with. */
    public abstract void initialize(Context context, TuyaWebView tuyaWebView, Object... objects);

    /**
     * Runs the page's call of the action: the plug-in's public method of that name (String params,
     * CallBackContext). False when there is none.
     */
    public boolean execute(String action, String params, CallBackContext callbackContext) {
        try {
            getClass().getMethod(action, String.class, CallBackContext.class).invoke(this, params, callbackContext);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        } catch (IllegalAccessException | InvocationTargetException e) {
            callbackContext.fail(new CallResult("TY_FAILURE"));
            return true;
        }
    }

    /** Called when the plug-in is unregistered. */
    public void onDestroy() {
    }
}
