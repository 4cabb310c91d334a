/*
 * Fetches the host whitelist from the backend on request, stores it globally through
 * WhiteListDataManageUtils, and raises a static flag when a fetch succeeds. The request action
 * takes an Object[] of {reload flag, header map}. When reload is true, the web view component is
 * asked to load the headers once the request finishes, whether it succeeded or failed. A
 * BrowserBusiness is created on the first request, and at that point the component registers for
 * lifecycle events so that onHostDestroy can pass the destroy on.
 */
package com.tuya.smart.jsbridge.core;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.business.BrowserBusiness;
import com.tuya.smart.jsbridge.data.WhiteListData;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.utils.WhiteListDataManageUtils;

import java.util.Map;

public class WhiteListComponent implements LifecycleEventListener ,INativeComponent {
    /**
     * Static, so it is shared by every instance and only ever set to true here. The update-list
     * action returns it.
     */
    public static boolean sIsUpdateWhiteList = false;

    @Override
    public Object doAction(HybridContext context, int actionId, Object param) {
        if (actionId == R.id.whitelist_request_list_action) {
            if (null != param) {
                Object[] objs = (Object[]) param;
                // A null param or an array of another length does nothing.
                if (objs.length == 2) {
                    requestWhitList(context, (boolean) objs[0], (Map<String, String>) objs[1]);
                }
            }
        } else if (actionId == R.id.whitelist_update_list_action) {
            return sIsUpdateWhiteList;
        }
        return null;
    }

    public void requestWhitList(HybridContext context, boolean reload, Map<String, String> headers) {
        // Registration happens only together with the first creation, so repeated requests never
        // register this listener twice.
        if (business == null) {
            business = new BrowserBusiness();
            context.addLifecycleEventListener(this);
        }
        // The raw listener receives Object, so each callback casts the result to WhiteListData
        // before delegating.
        business.getHostWhiteList(new Business.ResultListener() {
                    @Override
                    public void onFailure(BusinessResponse response, Object o, String s) {
                        handleFailure(response, (WhiteListData) o, s);
                    }

                    @Override
                    public void onSuccess(BusinessResponse response, Object o, String s) {
                        handleSuccess(response, (WhiteListData) o, s);
                    }

                    public void handleFailure(BusinessResponse response, WhiteListData whiteListData, String s) {
                        // A failed fetch leaves the stored whitelist unchanged but still loads, so
                        // loadHeader checks against the older data.
                        if (reload) {
                            context.getComponentManager().doAction(R.id.webview_component, R.id.webview_load_header_action, headers);
                        }
                    }

                    public void handleSuccess(BusinessResponse response, WhiteListData whiteListData, String s) {
                        // The new data is stored before the reload, so loadHeader's whitelist
                        // check sees it.
                        WhiteListDataManageUtils.updateWhiteListData(whiteListData);
                        sIsUpdateWhiteList = true;
                        if (reload) {
                            context.getComponentManager().doAction(R.id.webview_component, R.id.webview_load_header_action, headers);
                        }
                    }
                }
        );
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        if (null != business) {
            // Passes the host's destroy to the business object, which exists only after a first
            // request.
            business.onDestroy();
        }
    }

    @Override
    public int getId() {
        return R.id.whitelist_component;
    }

    /**
     * Created lazily by requestWhitList.
     */
    BrowserBusiness business;

    @Override
    public void onHostStop() {

    }
}
