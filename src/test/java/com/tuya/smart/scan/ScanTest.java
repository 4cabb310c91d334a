/*
 * Drives the scan screen by typing a code into its field and pressing decode, then checks the fake
 * cloud, the next started activity, the dialog on screen or the event bus. login() is public and
 * static because the popup and push tests call it from their own set-up for the same logged-in
 * state, and each test here calls it as well.
 */
package com.tuya.smart.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Route "scan": the code read goes to ScanPresenter (a virtual device is added, an unknown code is refused). */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    public static void login() {
        // the start's home list query without a session has asked for a log-in: that runs first, not after ours
        shadowOf(Looper.getMainLooper()).idle();
        // Resets the fake cloud before logging in, so what one test recorded is not seen by the
        // next.
        TuyaCloud.reset(null);
        TuyaHomeSdk.getUserInstance().loginWithEmail("1", "demo@example.com", "demo1234", new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
                // Throwing here fails the calling test at once, since the log-in callback is
                // reached while the looper runs.
                throw new AssertionError(error);
            }
        });
        // Called only for what it sets going, the value is dropped; the idle after it lets that
        // work finish before a test starts.
        MicroContext.<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName()).getCurrentHomeId();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ScanActivity scan(String code) {
        // Source 4 takes the normal path where the code is handled by the app; the panel test
        // below uses 5 instead.
        UrlRouter.execute(UrlRouter.makeBuilder(RuntimeEnvironment.getApplication(), "scan").putString("extra_source_from", "4"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), intent.getComponent().getClassName());
        ScanActivity page = Robolectric.buildActivity(ScanActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.et_scan_code)).setText(code);
        page.findViewById(R.id.btn_scan_decode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Before
    public void setUp() {
        login();
    }

    @Test
    public void virtualDeviceCodeAddsTheDeviceAndGoesHome() {
        ScanActivity page = scan("tuyaSmart--addVirtualDev?productId=prod_plug&token=t1");
        JSONObject added = null;
        // The cloud's devices are searched for the one flagged virtual, and the last such device
        // found is kept.
        for (JSONObject d : TuyaCloud.get().getDevices(0)) {
            if (d.getBooleanValue("virtual")) added = d;
        }
        assertNotNull("no virtual device in the cloud", added);
        assertEquals("prod_plug", added.getString("productId"));
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Other activities may be started before the home screen, so they are skipped; if none is
        // the home screen the loop ends with null and the next assert fails.
        while (home != null && !home.getComponent().getClassName().equals(FamilyHomeActivity.class.getName())) {
            home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("home not opened", home);
        assertEquals("manage", home.getStringExtra("tab"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void unknownCodeShowsNotRecognisedAndWaits() {
        ScanActivity page = scan("no such code");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // An unknown code must leave the scan screen open behind the dialog.
        assertTrue(!page.isFinishing());
    }

    @Test
    public void aScanForAnRnPanelGoesBackToThePanel() {
        java.util.List<unnamed.ScanResultEvent> got = new java.util.ArrayList<>();
        // An anonymous subscriber whose onEvent collects every ScanResultEvent posted while it is
        // registered.
        Object panel = new Object() {
            public void onEvent(unnamed.ScanResultEvent event) {
                got.add(event);
            }
        };
        com.tuya.smart.sdk.TuyaSdk.getEventBus().register(panel);
        UrlRouter.execute(UrlRouter.makeBuilder(RuntimeEnvironment.getApplication(), "scan").putString("extra_source_from", "5"));
        ScanActivity page = Robolectric.buildActivity(ScanActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ((EditText) page.findViewById(R.id.et_scan_code)).setText("SN-1234");
        page.findViewById(R.id.btn_scan_decode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Unregisters once the looper has run, so the subscriber receives no events from later
        // tests.
        com.tuya.smart.sdk.TuyaSdk.getEventBus().unregister(panel);

        // Exactly one event must arrive, carrying the typed code and source 5, and the scan screen
        // must close instead of handling the code itself.
        assertEquals(1, got.size());
        assertEquals("SN-1234", got.get(0).getResult());
        assertEquals("5", got.get(0).getSourceFrom());
        assertTrue(page.isFinishing());
    }
}
