/*
 * Drives the panel caller service from a plain host activity; the service is found through
 * MicroServiceManager by its interface name. Each call runs a chain that resolves the device or
 * group in the cloud, obtains the panel UI, and then starts either the React Native panel or the
 * web panel. Every test idles after the call and reads the intent the host started, checking its
 * extras and that the UI file it points to exists on disk. Some tests build the started activity
 * to inspect the React root's properties or to send a command through the panel's presenter. Scene
 * records in the cloud change which UI is chosen. An unknown device gets a toast and no panel, and
 * a scanned code reaches the panel through the home and scan pages.
 */
package com.tuya.smart.panelcaller.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.ReactRootView;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.panel.PanelTestSupport;
import com.tuya.smart.panel.base.activity.BasePanelReactActivity;
import com.tuya.smart.panel.webview.activity.SmartDeviceActivity;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.RnBundleUtil;

/** Opening a device's panel from the app: the chain fetches the panel's UI, then opens the panel screen. */
@RunWith(RobolectricTestRunner.class)
public class PanelCallerServiceImplTest {
    private AbsPanelCallerService service;
    private Activity activity;

    @Before
    public void loggedIn() {
        PanelTestSupport.loggedIn();
        // Looked up by the interface's class name, so the test uses the registered implementation
        // rather than one it creates.
        service = (AbsPanelCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
        // A fresh host for each test; started intents are read from its shadow.
        activity = Robolectric.setupActivity(AppCompatActivity.class);
    }

    private static void idle() {
        PanelTestSupport.idle();
    }

    @Test
    public void rnDevicePanelOpensWithItsDeviceData() {
        List<String> opened = new ArrayList<>();
        // The listener records each open as "id/extId"; a plain device open reports -1 as extId,
        // giving "[dev_light_1/-1]".
        service.registerPanelOpenListener((id, extId) -> opened.add(id + "/" + extId));
        service.goPanelWithCheckAndTip(activity, "dev_light_1");
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BasePanelReactActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("dev_light_1", intent.getStringExtra("devId"));
        // uiPath is a key that RnBundleUtil turns into a file path. The file must already exist,
        // so the fetch step has written the bundle before the panel starts.
        assertTrue(new File(RnBundleUtil.getJsBundlePath(intent.getStringExtra("uiPath"))).isFile());
        assertEquals("[dev_light_1/-1]", opened.toString());

        // Building the panel turns the intent into a React root, which is the first child of the
        // content view.
        BasePanelReactActivity panel = Robolectric.buildActivity(BasePanelReactActivity.class, intent).setup().get();
        ReactRootView root = (ReactRootView) ((android.view.ViewGroup) panel.findViewById(android.R.id.content)).getChildAt(0);
        // devInfo in the root's launch properties carries the device's name, UI id and home id
        // 1001.
        Bundle devInfo = root.getAppProperties().getBundle("devInfo");
        assertEquals("Ceiling light", devInfo.getString("name"));
        assertEquals("lamp_1.0.0", devInfo.getString("ui"));
        assertEquals(1001L, devInfo.getLong("homeId"));
        // The React instance loads its bundle from the same file that uiPath names.
        assertEquals(RnBundleUtil.getJsBundlePath(intent.getStringExtra("uiPath")), root.getReactInstanceManager().getJSBundleFile());
    }

    @Test
    public void rnGroupPanelOpensForAGroupWithLamps() {
        // A group with one lamp in home 1001; the lamp must be a member for the command below to
        // reach it.
        long groupId = com.tuya.sdk.cloud.TuyaCloud.get().createGroup(1001, "Hall lamps", "prod_light",
                java.util.Collections.singletonList("dev_light_1")).getLongValue("id");
        // The boolean overload opens by group id. The id travels as extra_group_id, and the
        // default of -1 makes a missing extra fail the comparison.
        service.goPanelWithCheckAndTip(activity, groupId, true);
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(groupId, intent.getLongExtra("extra_group_id", -1));

        BasePanelReactActivity panel = Robolectric.buildActivity(BasePanelReactActivity.class, intent).setup().get();
        ReactRootView root = (ReactRootView) ((android.view.ViewGroup) panel.findViewById(android.R.id.content)).getChildAt(0);
        Bundle devInfo = root.getAppProperties().getBundle("devInfo");
        assertEquals("Hall lamps", devInfo.getString("name"));
        assertEquals(groupId, devInfo.getLong("groupId"));

        List<String> errors = new ArrayList<>();
        // Sends data point 1 set to false through the group panel's presenter; onError collects
        // messages so the test can check that none arrived.
        panel.getPanelManager().getPresenter().send("{\"1\":false}", new com.tuya.smart.sdk.api.IResultCallback() {
            @Override
            public void onError(String code, String error) {
                errors.add(error);
            }

            @Override
            public void onSuccess() {
            }
        });
        idle();
        assertTrue(errors.isEmpty());
        // The group command lands on the member lamp's own data point in the cloud.
        assertEquals(Boolean.FALSE, com.tuya.sdk.cloud.TuyaCloud.get().getDevice("dev_light_1").getJSONObject("dps").get("1"));
    }

    @Test
    public void aScenesUiOpensInPlaceOfTheProducts() {
        // Ties scene 3 of prod_light to the RN UI lamp_1.0.0 with app RN version 5.31; the
        // expected uiPath below is built from those same three parts.
        com.tuya.sdk.cloud.TuyaCloud.get().getRecords("ui.scene").add(com.alibaba.fastjson.JSON.parseObject(
                "{pid:'prod_light',scene:3,ui:'lamp_1.0.0',type:'RN',phase:'release',rnFind:true,appRnVersion:'5.31'}"));
        Bundle scene = new Bundle();
        scene.putString("scene", "3");
        // The scene id goes in the bundle as a string, while the record holds it as a number.
        service.goPanelWithCheckAndTip(activity, "dev_light_1", scene);
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RnBundleUtil.buildUiPath("lamp", "1.0.0", "5.31"), intent.getStringExtra("uiPath"));
        assertTrue(new File(RnBundleUtil.getJsBundlePath(intent.getStringExtra("uiPath"))).isFile());
    }

    @Test
    public void aScenesH5UiOpensForAnRnDevice() {
        // This scene's UI has type H5 even though the lamp normally opens an RN panel, so the web
        // panel must open instead.
        com.tuya.sdk.cloud.TuyaCloud.get().getRecords("ui.scene").add(com.alibaba.fastjson.JSON.parseObject(
                "{pid:'prod_light',scene:4,ui:'plug_1.0.0',type:'H5',phase:'release'}"));
        Bundle scene = new Bundle();
        scene.putString("scene", "4");
        service.goPanelWithCheckAndTip(activity, "dev_light_1", scene);
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SmartDeviceActivity.class.getName(), intent.getComponent().getClassName());
        // Uri is a local file URI ending in the UI folder's index.html; parsing it back gives a
        // path that must exist.
        assertTrue(intent.getStringExtra("Uri").endsWith("/h5/plug_1.0.0/index.html"));
        assertTrue(new File(Uri.parse(intent.getStringExtra("Uri")).getPath()).isFile());
    }

    @Test
    public void h5DevicePanelOpensOnItsFetchedPage() {
        // The plug opens the web panel without any scene.
        service.goPanelWithCheckAndTip(activity, "dev_plug_1");
        idle();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SmartDeviceActivity.class.getName(), intent.getComponent().getClassName());
        // The Title extra is the device's name.
        assertEquals("Desk plug", intent.getStringExtra("Title"));
        assertTrue(new File(Uri.parse(intent.getStringExtra("Uri")).getPath()).isFile());
    }

    @Test
    public void unknownDeviceGetsATipAndNoPanel() {
        service.goPanelWithCheckAndTip(activity, "nope");
        idle();
        // No intent is started; the user only sees the toast.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Device not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aScannedPanelCodeOpensThePanelThroughTheHomePage() {
        // The home page is opened on its device tab first, since the scanned code reaches the
        // panel through it.
        Intent home = new Intent(activity, com.tuya.smart.hometab.activity.FamilyHomeActivity.class).putExtra("tab", "ty_device");
        org.robolectric.android.controller.ActivityController<com.tuya.smart.hometab.activity.FamilyHomeActivity> homePage =
                Robolectric.buildActivity(com.tuya.smart.hometab.activity.FamilyHomeActivity.class, home).setup();
        // Opens the scan page through the router with the source extra "4"; the code is then typed
        // into the page rather than scanned.
        com.tuya.smart.api.router.UrlRouter.execute(com.tuya.smart.api.router.UrlRouter.makeBuilder(activity, "scan").putString("extra_source_from", "4"));
        org.robolectric.android.controller.ActivityController<com.tuya.smart.scan.ScanActivity> scanPage =
                Robolectric.buildActivity(com.tuya.smart.scan.ScanActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        com.tuya.smart.scan.ScanActivity scan = scanPage.get();
        ((android.widget.EditText) scan.findViewById(com.tuya.smart.scan.R.id.et_scan_code)).setText("tuyaSmart--panelos?devId=dev_light_1");
        // Decoding a panel link that carries a devId starts activities from the application
        // context, not from the host.
        scan.findViewById(com.tuya.smart.scan.R.id.btn_scan_decode).performClick();
        idle();
        // Other activities may be started on the way, so the loop skips them until it reaches the
        // React panel's intent. If there is none, the intent ends up null and the next line fails.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null && !BasePanelReactActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("dev_light_1", intent.getStringExtra("devId"));
        // the home page listens on the app's buses: closed, so later tests don't hear it
        scanPage.pause().stop().destroy();
        // Each page is taken through pause and stop before destroy.
        homePage.pause().stop().destroy();
    }
}
