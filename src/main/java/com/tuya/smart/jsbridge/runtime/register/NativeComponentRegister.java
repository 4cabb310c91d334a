package com.tuya.smart.jsbridge.runtime.register;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.core.LifecycleStatusNativeComponent;
import com.tuya.smart.jsbridge.core.NavigatorBarNativeComponent;
import com.tuya.smart.jsbridge.core.PageLoadingNativeComponent;
import com.tuya.smart.jsbridge.core.UrlComponent;
import com.tuya.smart.jsbridge.core.WebViewNativeComponent;
import com.tuya.smart.jsbridge.core.WhiteListComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;

import java.util.Arrays;
import java.util.List;

/**
 * The native parts of each container page: navigation bar, web view, url rules, white list, page
 * loading, life status, and the error page.
 */
public class NativeComponentRegister {

    public List<INativeComponent> getNativeComponent() {
        return Arrays.asList(new NavigatorBarNativeComponent(), new WebViewNativeComponent(), new UrlComponent(),
                new WhiteListComponent(), new PageLoadingNativeComponent(), new LifecycleStatusNativeComponent(),
                new ErrorPageComponent());
    }

    /** Shows the error page for a url that can't be shown; Reload loads it again. */
    static class ErrorPageComponent implements INativeComponent {
        @Override
        public Object doAction(HybridContext context, int actionId, Object param) {
            if (actionId == R.id.error_page_show_action) {
                context.getContainerInstance().showErrorPageWithReloadUrl((String) param, context);
            }
            return null;
        }

        @Override
        public int getId() {
            return R.id.error_page_component;
        }
    }
}
