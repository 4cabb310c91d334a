/*
 * Exposes popup controls to JavaScript in a nested web view. The page can close its popup, post
 * strings to the data bus under its popup id, and read the data the popup was opened with. All
 * three calls go through the shared NestedContextWrap, and the first two do nothing once the
 * activity is gone or finishing.
 */
package com.tuya.smart.jsbridge.uikit.nestedwebview.plugin;

import android.app.Activity;
import android.app.DialogFragment;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.jsbridge.business.bean.Response;
import com.tuya.smart.jsbridge.uikit.nestedwebview.NestedContextWrap;

public class NestedPopPlugin {

    NestedContextWrap contextWrap;
    public NestedPopPlugin(NestedContextWrap contextWrap){
        this.contextWrap=contextWrap;
    }

    @JavascriptInterface
    public void close(final Object data){
        final Activity activity=contextWrap.getActivity();
        if (null!=activity&&!activity.isFinishing()){
            // JavaScript interface calls arrive off the UI thread, so the fragment lookup and the
            // dismiss are moved onto it.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The popup dialog is found by using the popup id as its fragment tag. If no
                    // such fragment is shown, nothing is dismissed and no data is posted.
                    DialogFragment fragment=(DialogFragment) activity.getFragmentManager().findFragmentByTag(contextWrap.getPopId());
                    if (null!=fragment){
                        fragment.dismiss();
                        if (null!=data) {
                            contextWrap.getSimpleDataBus().postData(contextWrap.getPopId(), data.toString());
                        }
                    }
                }
            });
        }
    }
    @JavascriptInterface
    public void post(Object obj){
        if (null!=contextWrap.getActivity()&&!contextWrap.getActivity().isFinishing()){
            if (null!=obj) {
                contextWrap.getSimpleDataBus().postData(contextWrap.getPopId(), obj.toString());
            }
        }
    }
    @JavascriptInterface
    public Object getPopupData(Object obj){
        Response response=new Response();
        response.setSuccess(true);
        response.setData(contextWrap.getData());
        // The argument is ignored. The response always reports success and carries the stored
        // data, converted to a fastjson tree.
        return JSON.toJSON(response);
    }
}
