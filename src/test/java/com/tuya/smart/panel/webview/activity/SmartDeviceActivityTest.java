package com.tuya.smart.panel.webview.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.panel.PanelTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.CallBackContext;
import unnamed.CallResult;
import unnamed.PluginManager;

/** The web panel's page controls its device through the "TYSmart" plug-in, as the page's bridge calls it. */
@RunWith(RobolectricTestRunner.class)
public class SmartDeviceActivityTest {
    private final List<String> answers = new ArrayList<>();
    private SmartDeviceActivity activity;

    @Before
    public void openPanel() {
        PanelTestSupport.loggedIn();
        Intent intent = new Intent(MicroContext.getApplication(), SmartDeviceActivity.class)
                .putExtra("devId", "dev_plug_1").putExtra("Title", "Desk plug").putExtra("Uri", "file:///nowhere/index.html");
        activity = Robolectric.buildActivity(SmartDeviceActivity.class, intent).setup().get();
    }

    private CallBackContext recorder() {
        return new CallBackContext(activity.getWebView(), "1") {
            @Override
            public void success(CallResult result) {
                answers.add("ok " + result.toJson());
            }

            @Override
            public void fail(CallResult result) {
                answers.add("fail " + result.toJson());
            }
        };
    }

    @Test
    public void pageSwitchesThePlugOn() {
        PluginManager.exec("TYSmart", "putDpData", "{\"command\":\"{\\\"1\\\":true}\",\"option\":0}", recorder());
        PanelTestSupport.idle();
        assertEquals(Boolean.TRUE, TuyaCloud.get().getDevice("dev_plug_1").getJSONObject("dps").get("1"));
        assertTrue(answers.toString(), answers.get(0).startsWith("ok"));
    }

    @Test
    public void pageTitleAndUnknownCalls() {
        PluginManager.exec("TYSmart", "setWebViewTitle", "{\"titleName\":\"Plug\"}", recorder());
        PanelTestSupport.idle();
        assertEquals("Plug", activity.getDeviceTitle());

        PluginManager.exec("TYSmart", "noSuchAction", "{}", recorder());
        PluginManager.exec("TYNope", "putDpData", "{}", recorder());
        assertEquals("[fail {\"ret\":\"TY_NO_HANDLER\"}, fail {\"ret\":\"TY_NO_HANDLER\"}]", answers.toString());
    }

    @Test
    public void anOfferIsPromptedWhenThePanelOpensAndInstalled() {
        TuyaCloud.get().getRecords("ota.offer").add(com.alibaba.fastjson.JSON.parseObject(
                "{devId:'dev_plug_1',type:0,upgradeStatus:1,version:'1.1.0',currentVersion:'1.0.0'}"));
        Robolectric.buildActivity(SmartDeviceActivity.class, activity.getIntent()).setup();
        PanelTestSupport.idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.tuya.smart.panel.R.id.tv_confirm).performClick();
        PanelTestSupport.idle();
        assertEquals("1.1.0", TuyaCloud.get().getDevice("dev_plug_1").getString("verSw"));
    }

    @Test
    public void pageAsksTheNetworkType() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        PluginManager.exec("TYNetwork", "getNetworkType", "{}", recorder());
        assertTrue(answers.toString(), answers.get(0).startsWith("ok") && answers.get(0).contains("\"networkType\":\"WIFI\""));
    }
}
