/*
 * Page-level actions for a hybrid container: opening router URLs, handing links to an external
 * viewer, closing the current activity and toggling navigator items. Each method checks its inputs
 * up front and then does the work inside a Runnable on the UI thread.
 */
package com.tuya.smart.jsbridge.jscomponent.util;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.runtime.HybridContext;

public class PageUtil {

    public static void openRouter(HybridContext context, String url) {
        if(!TextUtils.isEmpty(url) && context != null && context.getCurrentActivity() != null){
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String scheme = UrlRouter.getScheme();
                    // Swaps a leading scheme prefix, matched case-insensitively, for the router's
                    // own scheme; a URL without that prefix passes through unchanged.
                    String t = url.replaceFirst("^(?i)tuyasmart", scheme);
                    try {
                        // Router failures are swallowed, so a bad URL leaves the page as it is.
                        UrlRouter.execute(context.getCurrentActivity(), t);
                    }catch (Exception e){}
                }
            });
        }
    }

    public static void openExternalLink(HybridContext context, String url){
        if(!TextUtils.isEmpty(url) && context != null && context.getCurrentActivity() != null){
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // ACTION_VIEW lets the system pick an app for the URL; if no app can
                        // handle it, startActivity throws and the catch discards the exception.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.getCurrentActivity().startActivity(intent);
                    }catch (Exception e){}
                }
            });
        }
    }

    public static void finishActivity(HybridContext context){
        if(context != null){
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again here because the activity can be gone by the time the Runnable
                    // runs.
                    if(context.getCurrentActivity() != null) {
                        context.getCurrentActivity().finish();
                    }
                }
            });
        }
    }

    public static void setHidden(HybridContext context, int action){
        if(context != null){
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The caller supplies the navigator action id itself, and no payload is sent.
                    context.getComponentManager().doAction(R.id.navigator_component, action, null);
                }
            });
        }
    }
}
