/*
 * Exercises the web device panel through its JavaScript bridge. Before each test the panel caller
 * service opens the panel for the plug dev_plug_1 from a host activity, and the started intent is
 * built into the panel. pageCalls invokes the object registered on the web view as "TYJSBridge",
 * the way the page would, with callback id "7". It then idles and returns the last script
 * evaluated in the web view, which is how answers reach the page. The tests check the plug's data
 * point in the cloud, the title, the no-handler answer, the network type and an upgrade offer
 * shown on open.
 */
package com.tuya.smart.panel.webview.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AppCompatActivity;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.panel.PanelTestSupport;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuyasmart.stencil.component.webview.BrowserHybridWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The web panel, opened for its device by the app, controls it as its page calls the bridge "TYJSBridge". */
@RunWith(RobolectricTestRunner.class)
public class SmartDeviceActivityTest {
    /**
     * The host the caller service starts the panel from; it is kept so it can be destroyed after
     * each test.
     */
    private ActivityController<AppCompatActivity> home;
    private ActivityController<SmartDeviceActivity> panel;
    private SmartDeviceActivity activity;

    @Before
    public void openPanel() {
        PanelTestSupport.loggedIn();
        home = Robolectric.buildActivity(AppCompatActivity.class).setup();
        ((AbsPanelCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName())).goPanelWithCheckAndTip(home.get(), "dev_plug_1");
        // The intent is taken only after idling, so the steps the caller service queues before
        // starting the panel have run.
        PanelTestSupport.idle();
        panel = Robolectric.buildActivity(SmartDeviceActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup();
        activity = panel.get();
    }

    @After
    public void closePanel() {
        // Destroyed in the reverse order of creation.
        panel.destroy();
        home.destroy();
    }

    /** The page's call, and the last script the app ran in the page (its answer). */
    private String pageCalls(String plugin, String method, String params) {
        // The registered interface is cast back to the web view type so its call method can be
        // reached directly with plugin, method, JSON params and callback id.
        BrowserHybridWebView webView = activity.getWebView();
        ((BrowserHybridWebView) shadowOf(webView).getJavascriptInterface("TYJSBridge")).call(plugin, method, params, "7");
        PanelTestSupport.idle();
        // Returns only the latest script; a call that evaluates nothing would return whatever an
        // earlier call left.
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void pageSwitchesThePlugOn() {
        // The command is a JSON string nested inside the params JSON, and it sets data point 1 to
        // true.
        String answer = pageCalls("TYSmart", "putDpData", "{\"command\":\"{\\\"1\\\":true}\",\"option\":0}");
        assertEquals(Boolean.TRUE, TuyaCloud.get().getDevice("dev_plug_1").getJSONObject("dps").get("1"));
        // The answer is matched by its callback id, which the page uses to pair it with the call;
        // on failure the message shows the whole script.
        assertTrue(answer, answer.contains("TY.callback(\"7\""));
    }

    @Test
    public void aPageALinkTookTheViewToElsewhereReachesNoPlugIn() {
        // Pushing an outside page onto the history makes it the web view's current page, so the
        // next bridge call appears to come from a page other than the panel's.
        shadowOf(activity.getWebView()).pushEntryToHistory("https://elsewhere.example.com/page.html");
        pageCalls("TYSmart", "putDpData", "{\"command\":\"{\\\"1\\\":true}\",\"option\":0}");
        // Data point 1 stays false, so the call was not carried out; this relies on the plug
        // starting switched off.
        assertEquals(Boolean.FALSE, TuyaCloud.get().getDevice("dev_plug_1").getJSONObject("dps").get("1"));
    }

    @Test
    public void pageTitleAndUnknownCalls() {
        pageCalls("TYSmart", "setWebViewTitle", "{\"titleName\":\"Plug\"}");
        assertEquals("Plug", activity.getDeviceTitle());

        // An unknown method on a known plugin and a known method on an unknown plugin both get the
        // same TY_NO_HANDLER answer, carrying the caller's id.
        assertEquals("window.TY&&TY.callback(\"7\",{\"ret\":\"TY_NO_HANDLER\"})", pageCalls("TYSmart", "noSuchAction", "{}"));
        assertEquals("window.TY&&TY.callback(\"7\",{\"ret\":\"TY_NO_HANDLER\"})", pageCalls("TYNope", "putDpData", "{}"));
    }

    @Test
    public void anOfferIsPromptedWhenThePanelOpensAndInstalled() {
        // An upgrade offer for the plug from 1.0.0 to 1.1.0. It is added after the first panel
        // opened, so only the second panel built below sees it on open.
        TuyaCloud.get().getRecords("ota.offer").add(com.alibaba.fastjson.JSON.parseObject(
                "{devId:'dev_plug_1',type:0,upgradeStatus:1,version:'1.1.0',currentVersion:'1.0.0'}"));
        // Built from the first panel's intent, so it opens for the same plug.
        ActivityController<SmartDeviceActivity> again = Robolectric.buildActivity(SmartDeviceActivity.class, activity.getIntent()).setup();
        PanelTestSupport.idle();
        // The latest dialog is the offer prompt, and its confirm button starts the install.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.tuya.smart.panel.R.id.tv_confirm).performClick();
        PanelTestSupport.idle();
        assertEquals("1.1.0", TuyaCloud.get().getDevice("dev_plug_1").getString("verSw"));
        again.destroy();
    }

    @Test
    public void pageAsksTheNetworkType() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The connectivity shadow reports a connected Wi-Fi network, which the bridge must answer
        // as networkType WIFI with TY_SUCCESS.
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        String answer = pageCalls("TYNetwork", "getNetworkType", "{}");
        assertTrue(answer, answer.contains("\"ret\":\"TY_SUCCESS\"") && answer.contains("\"networkType\":\"WIFI\""));
    }
}
