/*
 * Opens the web container through the "tuyaweb" route and inspects the Robolectric shadow of its
 * web view to check which pages load, with which headers, and how the JS bridge reaches the
 * toolbar and cloud APIs. Each test starts from a reset cloud with a logged-in session and with
 * the static white-list update flag cleared. The open helper goes through the router rather than
 * building the activity directly, so the route's intent with its Uri and Title extras is what the
 * page receives. The web view is read from the activity's private field by reflection.
 */
package com.tuya.smart.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.R;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.jsbridge.data.WhiteListData;
import com.tuya.smart.jsbridge.ui.BrowserActivity;
import com.tuya.smart.jsbridge.utils.WhiteListDataManageUtils;
import com.tuya.smart.jsbridge.view.TuyaWebview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;

import wendu.dsbridge.DWebView;

/** The web container of the "tuyaweb" route: trusted pages, the error page, and the JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    @Before
    public void loggedIn() {
        // the app's start tasks first (the logged-out start tells its need-login listener)
        shadowOf(Looper.getMainLooper()).idle();
        // Resetting and then logging in gives each test the same fresh session.
        TuyaCloud.reset(null);
        TuyaCloud.get().loginWithPassword("demo@example.com", "demo1234");
        // The flag is static, so it is cleared here so that one test's value cannot carry into the
        // next.
        com.tuya.smart.jsbridge.core.WhiteListComponent.sIsUpdateWhiteList = false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BrowserActivity open(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("Uri", url);
        bundle.putString("Title", "Help");
        UrlRouter.execute(RuntimeEnvironment.getApplication(), "tuyaweb", bundle);
        // The router starts the activity from the application, so the intent is read from the
        // application's shadow and then used to build the page.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BrowserActivity page = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        idle();
        return page;
    }

    private static TuyaWebview webView(BrowserActivity page) throws Exception {
        Field field = BrowserActivity.class.getDeclaredField("webView");
        field.setAccessible(true);
        // getDeclaredField throws NoSuchFieldException when BrowserActivity itself declares no
        // field named webView, failing the test at once.
        return (TuyaWebview) field.get(page);
    }

    @Test
    public void trustedPageLoadsWithTheAppsHeaders() throws Exception {
        BrowserActivity page = open("https://help.example.com/faq");
        ShadowWebView web = shadowOf(webView(page));
        // startsWith lets the loaded URL carry extra parameters after the requested one; the
        // message shows the real URL on failure.
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith("https://help.example.com/faq"));
        assertEquals("AZ", web.getLastAdditionalHttpHeaders().get("tuya-area-code"));
        // The token header must equal the token the cloud stored at login.
        assertEquals(TuyaCloud.get().getRecords("tuya.m.token").get(0).getString("token"), web.getLastAdditionalHttpHeaders().get("tuya-token"));
        assertEquals("Help", ((TextView) page.findViewById(R.id.hy_toolbar_title)).getText().toString());
    }

    @Test
    public void trustedPageLoadsBeforeLogin() throws Exception {
        // the login screen's pages: no session, and no trusted hosts stored yet
        TuyaCloud.get().logout();
        // An empty white list is stored, so the page must load without any saved trusted host.
        WhiteListDataManageUtils.updateWhiteListData(new WhiteListData());
        ShadowWebView web = shadowOf(webView(open("https://example.com/privacy")));
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith("https://example.com/privacy"));
    }

    @Test
    public void untrustedPageShowsTheErrorPage() {
        BrowserActivity page = open("https://elsewhere.test/page");
        // A host outside the trusted set shows the error layout.
        assertEquals(View.VISIBLE, page.findViewById(R.id.error_content_ly).getVisibility());
    }

    @Test
    public void pageCallsReachTheNavigatorAndCloudApis() throws Exception {
        BrowserActivity page = open("https://example.com/app");
        // The Bridge is an inner instance of the page's own web view, so its calls reach the
        // handlers registered on that view.
        DWebView.Bridge bridge = webView(page).new Bridge();
        bridge.call("navigator.title", "{\"data\":\"Settings\"}");
        assertEquals("Settings", ((TextView) page.findViewById(R.id.hy_toolbar_title)).getText().toString());

        // The request's data is itself a JSON string naming the API, and "_dscbstub" names the
        // JavaScript callback the answer is evaluated into.
        bridge.call("navigator.apiRequest", "{\"data\":\"{\\\"api\\\":\\\"tuya.m.room.default.list\\\"}\",\"_dscbstub\":\"cb1\"}");
        // The answer arrives through the main looper, so it is drained before the evaluated script
        // is checked for the seeded room Kitchen.
        idle();
        ShadowWebView web = shadowOf(webView(page));
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().contains("Kitchen"));
    }
}
