/*
 * Forwards navigation-bar changes from the bridge to the navigator component: each method posts a
 * Runnable to the UI thread that calls the component manager's doAction with the navigator id, an
 * action id and a payload.
 */
package com.tuya.smart.jsbridge.jscomponent.util;

import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.runtime.HybridContext;

public class NavUtil {

    public static void setTitle(HybridContext context, String title) {
        // An empty or null title is ignored, while setToolbarBgColor passes its color through
        // unchecked.
        if (context != null && !TextUtils.isEmpty(title)){
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    context.getComponentManager().doAction(R.id.navigator_component, R.id.navigator_set_title_action, title);
                }
            });
        }
    }

    public static void setToolbarBgColor(HybridContext context, String color) {
        if(context != null){
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    context.getComponentManager().doAction(R.id.navigator_component, R.id.navigator_set_toolbar_bg_color_action, color);
                }
            });
        }
    }

    public static void setRightTitleWithAction(HybridContext context, String url, View.OnClickListener listener) {
        if(context != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The navigator action takes both values as one Object array, with the URL
                    // first and the listener second.
                    Object[] params = new Object[]{url, listener};
                    context.getComponentManager().doAction(R.id.navigator_component, R.id.navigator_set_righturl_clickurl_action, params);
                }
            });
        }
    }

}
