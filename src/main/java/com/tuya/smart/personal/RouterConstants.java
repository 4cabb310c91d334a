package com.tuya.smart.personal;

import com.tuya.smart.api.router.UrlRouter;

/**
 * Turns a route target into the url that opens it ("tuyaSmart://target").
 */
public final class RouterConstants {
    private RouterConstants() {
    }

    public static String getUri(String target) {
        return UrlRouter.getScheme() + "://" + target;
    }
}
