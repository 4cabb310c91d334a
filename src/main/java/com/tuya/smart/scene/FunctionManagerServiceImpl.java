/*
 * Shows and hides a function pop-up window anchored to a view. It keeps one FuncPopWindowManager
 * and the context it was built with, so repeated calls from the same context reuse that window.
 */
package com.tuya.smart.scene;

import android.content.Context;
import android.view.View;

import com.tuya.smart.scene.api.FunctionManagerService;
import com.tuya.smart.scene.logs.bean.Style;
import com.tuya.smart.scene.logs.drawable.FuncPopWindowManager;

public class FunctionManagerServiceImpl extends FunctionManagerService {

    private Context context;
    private FuncPopWindowManager popWindowManager;

    @Override
    public void show(Context context, View anchor, View.OnClickListener mLinstener) {
        // Reuse the pop window only while the same context is shown again
        if(context == null || context != this.context || popWindowManager == null){
            // A reused window keeps the listener it was built with, so a listener passed on a
            // later call with the same context is not applied.
            this.context = context;
            popWindowManager = new FuncPopWindowManager(context, mLinstener);
        }
        popWindowManager.show(anchor, Style.TYPE_FEW);
    }


    @Override
    public void show(Context context, View anchor) {
        show(context, anchor, null);
    }

    @Override
    public void dismiss() {
        if(popWindowManager != null){
            popWindowManager.hide();
        }
    }
}
