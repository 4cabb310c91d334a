/*
 * Shows or hides an in-page loading animation for the current activity, driven by one action whose
 * param is a Boolean. It only acts when the container has page loading enabled.
 */
package com.tuya.smart.jsbridge.core;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.uispecs.component.ProgressUtils;

public class PageLoadingNativeComponent implements INativeComponent {

    @Override
    public Object doAction(HybridContext context, int actionId, Object param) {
        if (actionId == R.id.pageloading_display_action) {
            setLoadingVisible(context, (Boolean) param);
        }
        return null;
    }

    private void setLoadingVisible(HybridContext context, boolean isShow) {
        // Requires a non-null context, because it is dereferenced without a check. Any exception
        // from ProgressUtils is swallowed, so a failed show or hide has no visible effect.
        if (context.getContainerInstance().isEnablePageLoading()) {
            try {
                if (isShow) {
                    ProgressUtils.showLoadingAnimViewInPage(context.getCurrentActivity());
                } else {
                    ProgressUtils.hideLoadingAnimViewInPage();
                }
            } catch (Exception e) {
            }
        }
    }


    @Override
    public int getId() {
        return R.id.pageloading_component;
    }
}
