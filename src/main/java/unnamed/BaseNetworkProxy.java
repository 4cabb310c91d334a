/*
 * Answers a web page's getNetworkType call with the phone's active connection, as one of three
 * words under the key networkType.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The network plug-in of web pages: the phone's network type ("WIFI", "GPRS" or "NONE").
 */
public abstract class BaseNetworkProxy extends BaseWebProxy {

    public void getNetworkType(String params, CallBackContext callbackContext) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Any connected type other than Wi-Fi, such as mobile data, counts as GPRS; no service, no
        // active network or no connection gives NONE.
        String type = info == null || !info.isConnected() ? "NONE" : info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "GPRS";
        CallResult result = new CallResult();
        result.putString("networkType", type);
        callbackContext.success(result);
    }
}
