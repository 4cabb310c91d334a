/*
 * Decides where a splash screen goes next, based on the launching Intent. The constructor checks
 * the intent's sources in a fixed priority: a Google push "link" extra, then the XG push service,
 * then the OPPO push service, then a scan_dev_config deep link. It stops at the first one that
 * yields a value, so at most one of the four fields is set. Later, route() sends the user to login
 * if nobody is signed in, and otherwise consumes that single value in the same priority. If no
 * source matched, it opens "home" with killOther set.
 */
package com.tuya.smart.splash.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.bean.PushBean;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.push.api.OppoParsePushService;
import com.tuya.smart.push.api.XGParsePushService;
import com.tuya.smart.pushcenter.utils.PushUtil;
import com.tuya.smart.statapi.StatService;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityNavigator;

public class RouterHelper {
    private String fcmLink;
    private PushBean xgPushBean;
    private PushBean oppoPushBean;
    private String scanDevConfigUrl;

    XGParsePushService xgPushService;
    OppoParsePushService oppoPushService;

    public RouterHelper(Intent intent) {
        if (intent == null) {
            return;
        }
        fcmLink = parseFcmLink(intent);
        if (fcmLink != null) {
            return;
        }


        // Only reached when no FCM link was found. The service lookup may return null when the
        // push module is absent, and then xgPushBean stays null.
        xgPushService = (XGParsePushService) MicroContext.findServiceByInterface(XGParsePushService.class.getName());
        if (xgPushService != null) {
            xgPushBean = xgPushService.parseIntent(intent);
        }
        if (xgPushBean != null) {
            return;
        }


        oppoPushService = (OppoParsePushService) MicroContext.findServiceByInterface(OppoParsePushService.class.getName());
        if (oppoPushService != null) {
            oppoPushBean = oppoPushService.parseIntent(intent);
        }
        if (oppoPushBean != null) {
            return;
        }

        // check is scan jump url
        Uri uri = intent.getData();
        // The scheme must equal the router scheme, ignoring case, and the host must be exactly
        // "scan_dev_config". Any other data URI is ignored, and route() then falls through to
        // home.
        final String schemeFilter = "scan_dev_config";
        if (uri != null
                && uri.getScheme() != null && uri.getScheme().equalsIgnoreCase(UrlRouter.getScheme())
                && schemeFilter.equals(uri.getHost())) {

            scanDevConfigUrl = uri.toString();
        }
    }

    public boolean isGooglePush() {
        return fcmLink != null;
    }

    /**
     * Unlike isGooglePush this also treats an empty fcmLink as absent, and it never counts a scan
     * URL as push.
     */
    public boolean isFromPush() {
        return !TextUtils.isEmpty(fcmLink)
                || xgPushBean != null
                || oppoPushBean != null;
    }

    /**
     * Login is checked before any saved target. So a push or scan link received while signed out
     * is dropped in favour of the login screen.
     */
    public void route(Activity activity) {
        if (!TuyaHomeSdk.getUserInstance().isLogin()) {
            jumpToLogin(activity);
            return;
        }

        if (fcmLink != null) {
            routeToUrl(activity, fcmLink);
            return;
        }


        if (xgPushBean != null) {
            // Safe to dereference: xgPushBean is only non-null when xgPushService was found in the
            // constructor, and the same holds for the OPPO pair below.
            xgPushService.xgJump(xgPushBean);
            return;
        }


        if (oppoPushBean != null) {
            oppoPushService.oppoJump(oppoPushBean);
            return;
        }

        if (scanDevConfigUrl != null) {
            routeToUrl(activity, scanDevConfigUrl);
            return;
        }
        UrlBuilder urlBuilder = new UrlBuilder(activity, "home").putString("killOther", "true");
        UrlRouter.execute(urlBuilder);
    }

    public void routeWithTarget(Activity activity, String target) {
        if (TuyaHomeSdk.getUserInstance().isLogin()) {
            routeToUrl(activity, target);
        } else {
            jumpToLogin(activity);
        }
    }

    /**
     * If no login service is registered nothing happens, and the current activity is left open.
     */
    private void jumpToLogin(Activity activity) {
        AbsLoginEventService loginEventservice = (AbsLoginEventService) MicroContext.findServiceByInterface(AbsLoginEventService.class.getName());
        if (loginEventservice != null) {
            loginEventservice.goLogin(activity, null);
            activity.finish();
            ActivityNavigator.finishActivity(activity, 5);
        }
    }

    private void routeToUrl(Activity activity, String url) {
        // The implicit router action is pinned to this app's own package, so only an in-app
        // handler receives the url extra.
        Intent intent = new Intent("com.tuya.smart.action.router");
        intent.setPackage(activity.getApplication().getPackageName());
        intent.putExtra("url", url);
        ActivityNavigator.startActivity(activity, intent, 5, true);
    }

    /**
     * Returns a decoded link only when the push JSON parses, has a non-empty link and carries a
     * "uid" extra equal to the signed-in user's uid. For example, link "a%2Fb" becomes "a/b". Any
     * exception, including one from the decoding or the user lookup, is logged and yields null.
     */
    private String parseFcmLink(Intent intent) {
        try {
            String googlePushStr = intent.getStringExtra("link");
            if (TextUtils.isEmpty(googlePushStr)) {
                return null;
            }
            PushBean bean = PushUtil.parseMessage(googlePushStr);
            if (bean == null) {
                return null;
            }
            // Stats are reported as soon as the bean parses, before the uid check. So a push
            // addressed to another user is still counted.
            reportPushStat(bean);
            String link = bean.getLink();
            if (TextUtils.isEmpty(link)) {
                return null;
            } else {
                String finalLink = URLDecoder.decode(link, "UTF-8");
                String userUid = TuyaHomeSdk.getUserInstance().getUser().getUid();
                String googlePushUid = intent.getStringExtra("uid");
                // only follow the link when the push was meant for the logged-in user
                if (!TextUtils.isEmpty(userUid) && !TextUtils.isEmpty(googlePushUid) && userUid.equals(googlePushUid)) {
                    return finalLink;
                }
            }
        } catch (Exception e) {
            LogUtil.d("SplashRouterPresenter", "parserGooglePush failed: " + e.getMessage());
        }
        return null;
    }

    /**
     * Sends a push-opened event tagged with channel "fcm", the message id and the current time in
     * ms. Nothing is sent when signed out or when no stat service is registered.
     */
    private void reportPushStat(PushBean bean) {
        if (!TuyaHomeSdk.getUserInstance().isLogin()) {
            return;
        }
        StatService service = (StatService) MicroContext.getServiceManager().
                findServiceByInterface(StatService.class.getName());
        if (service != null) {
            Map<String, String> properties = new HashMap<>();
            properties.put("msgid", bean.getMsgId());
            properties.put("ts", String.valueOf(System.currentTimeMillis()));
            properties.put("channel", "fcm");
            service.event("3d373a2d9fe7aeca7334c07fbccd17a3", properties);
        }
    }
}
