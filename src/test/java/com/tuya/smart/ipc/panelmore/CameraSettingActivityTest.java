/*
 * Opens a camera's settings page the way a panel does, by clicking the panel's settings button and
 * building the activity from the started intent, and then exercises its rows. openFromPanel keeps
 * the panel and its pending request in static fields. This lets the removal test hand the settings
 * page's result back to the panel that asked for it. Sub-pages are built from the intents the rows
 * start, and their choices are checked through dp against the cloud device. Confirmation dialogs
 * are accepted through confirm, and the offline notification test polls because its work runs on
 * worker threads.
 */
package com.tuya.smart.ipc.panelmore;

import static com.tuya.smart.ipc.CameraTestSupport.dp;
import static com.tuya.smart.ipc.CameraTestSupport.idle;
import static com.tuya.smart.ipc.CameraTestSupport.rows;
import static com.tuya.smart.ipc.CameraTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.R;
import com.tuya.smart.camera.whitepanel.activity.TYCameraPanelActivity;
import com.tuya.smart.ipc.CameraTestSupport;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCameraActivity;
import com.tuya.smart.ipc.panel.activity.CameraPanelActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraNightModeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraPIRActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraWorkModeActivity;
import com.tuya.smart.panel.base.activity.DevBaseInfoActivity;
import com.tuya.smart.panel.newota.OtaModuleRouter;
import com.tuya.smart.panel.newota.activity.OtaUpdateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** A camera's settings from the live panel's Settings button: its rows, a switch, the name row's device information, the night vision, PIR and work mode pages, the firmware page, and removal (the live, doorbell or white panel closes too). */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingActivityTest {

    @Before
    public void seed() {
        CameraTestSupport.loggedIn();
    }

    /**
     * The panel that opened the settings page last; each openFromPanel call replaces it.
     */
    private static Activity panel;
    /**
     * The request the panel started for a result, kept so its intent and request code can be
     * replayed to the panel.
     */
    private static ShadowActivity.IntentForResult next;

    /**
     * Opens settings from the plain live panel.
     */
    private static CameraSettingActivity openFromPanel(String devId) {
        return openFromPanel(CameraPanelActivity.class, devId);
    }

    /**
     * Opens the given panel screen, clicks Settings and requires a started-for-result intent for
     * CameraSettingActivity. It then builds that page from the same intent and idles so posted
     * work finishes before rows are read.
     */
    private static CameraSettingActivity openFromPanel(Class<? extends Activity> screen, String devId) {
        panel = CameraTestSupport.open(screen, devId);
        panel.findViewById(R.id.camera_settings).performClick();
        next = shadowOf(panel).getNextStartedActivityForResult();
        assertEquals(CameraSettingActivity.class.getName(), next.intent.getComponent().getClassName());
        CameraSettingActivity a = Robolectric.buildActivity(CameraSettingActivity.class, next.intent).setup().get();
        idle();
        return a;
    }

    /**
     * Accepts the latest dialog, which must be an AppCompat AlertDialog, and then drains the main
     * looper so the confirmed action completes.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void rowsShowTheCameraAndTheSleepSwitchSetsIt() {
        CameraSettingActivity a = openFromPanel("dev_cam_1");
        List<String> rows = rows(a);
        assertTrue(rows.toString(), rows.containsAll(java.util.Arrays.asList("Device information", "Basic functions", "Sleep: Off",
                "Memory card", "Cloud storage", "Other", "Share device", "Feedback", "Remove device")));

        // The sleep switch writes true to 105 and relabels its row On.
        tap(a, "Sleep: Off");
        assertEquals(Boolean.TRUE, dp("dev_cam_1", "105"));
        assertTrue(rows(a).contains("Sleep: On"));

        tap(a, "Device information");
        // Device information starts a page that carries the camera id in extra_camera_uuid.
        assertEquals("dev_cam_1", shadowOf(a).getNextStartedActivity().getStringExtra("extra_camera_uuid"));

        // the name row routes dev_base_info: the device's id, Wi-Fi signal, IP and MAC
        tap(a, "Front door camera: Living room");
        Intent info = shadowOf(a).getNextStartedActivity();
        assertEquals(DevBaseInfoActivity.class.getName(), info.getComponent().getClassName());
        DevBaseInfoActivity infoPage = Robolectric.buildActivity(DevBaseInfoActivity.class, info).setup().get();
        idle();
        assertEquals(4, ((android.view.ViewGroup) infoPage.findViewById(R.id.ll_panel_rows)).getChildCount());

        tap(a, "Firmware");
        Intent ota = shadowOf(a).getNextStartedActivity();
        assertEquals(OtaUpdateActivity.class.getName(), ota.getComponent().getClassName());
        // The firmware page gets the id under OtaModuleRouter.DEVICE_ID, not under
        // extra_camera_uuid.
        assertEquals("dev_cam_1", ota.getStringExtra(OtaModuleRouter.DEVICE_ID));
    }

    @Test
    public void removalAsksThenDropsTheDeviceAndLeaves() {
        // All three panel screens open the same settings page; the doorbell screen gets the
        // doorbell device and the other two get the camera.
        for (Class<? extends Activity> screen : List.of(CameraPanelActivity.class, DoorBellCameraActivity.class, TYCameraPanelActivity.class)) {
            // Each pass logs in again first, because the pass before it removed the device that
            // this pass opens.
            CameraTestSupport.loggedIn();
            String devId = screen == DoorBellCameraActivity.class ? "dev_doorbell_1" : "dev_cam_1";
            CameraSettingActivity a = openFromPanel(screen, devId);
            tap(a, "Remove device");
            confirm();
            // After the confirmed removal the cloud no longer finds the device, and the page
            // finishes with result code 11102.
            assertNull(TuyaCloud.get().findDevice(devId));
            assertTrue(a.isFinishing());
            assertEquals(11102, shadowOf(a).getResultCode());
            // the panel that opened the settings for a result hears it and closes
            assertTrue(screen.getSimpleName(), next.requestCode > 0);
            shadowOf(panel).receiveResult(next.intent, shadowOf(a).getResultCode(), null);
            assertTrue(screen.getSimpleName(), panel.isFinishing());
        }
    }

    @Test
    public void restartAsksThenRestartsTheCameraAndLeaves() {
        CameraSettingActivity a = openFromPanel("dev_cam_1");
        tap(a, "Restart device");
        confirm();
        assertEquals(Boolean.TRUE, dp("dev_cam_1", "162"));
        assertTrue(a.isFinishing());
        // A confirmed restart writes true to 162 and finishes with result code 11103.
        assertEquals(11103, shadowOf(a).getResultCode());
    }

    /** The offline notification is asked for and saved on worker threads: waits until the rows hold the text. */
    @Test
    public void offlineNotificationIsSavedAndItsWarningShown() throws InterruptedException {
        CameraSettingActivity a = openFromPanel("dev_cam_1");
        // Polls up to 100 times, 20 ms apart (about 2 s in all), idling the main looper each time
        // so results posted back from worker threads are applied. It stops as soon as the row
        // appears.
        for (int i = 0; i < 100 && !rows(a).contains("Offline notification: Off"); i++) {
            Thread.sleep(20);
            idle();
        }
        tap(a, "Offline notification: Off");
        for (int i = 0; i < 100 && !rows(a).contains("Offline notification: On"); i++) {
            Thread.sleep(20);
            idle();
        }
        // The first offline status record must be enabled once the row shows On.
        assertTrue(TuyaCloud.get().getRecords("tuya.m.device.offline.status").get(0).getBooleanValue("enabled"));
        assertTrue(rows(a).toString(), rows(a).contains("Offline notification: On"));
        // The warning text is read from the tv_tip view of the latest dialog.
        TextView warning = ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip);
        assertEquals("You will be told when the device goes offline.", warning.getText().toString());
    }

    @Test
    public void nightVisionPageSetsTheChosenMode() {
        CameraSettingActivity settings = openFromPanel("dev_cam_1");
        tap(settings, "Night vision: Auto");
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(CameraNightModeActivity.class.getName(), next.getComponent().getClassName());
        CameraNightModeActivity a = Robolectric.buildActivity(CameraNightModeActivity.class, next).setup().get();
        assertEquals(java.util.Arrays.asList("✓ Auto", "Off", "On"), rows(a));
        tap(a, "On");
        // On, third in the list, is stored as "2" in 108.
        assertEquals("2", dp("dev_cam_1", "108"));
        assertEquals(java.util.Arrays.asList("Auto", "Off", "✓ On"), rows(a));
    }

    @Test
    public void pirPageSetsTheChosenLevel() {
        CameraSettingActivity settings = openFromPanel("dev_doorbell_1");
        tap(settings, "PIR sensor: Off");
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(CameraPIRActivity.class.getName(), next.getComponent().getClassName());
        CameraPIRActivity a = Robolectric.buildActivity(CameraPIRActivity.class, next).setup().get();
        assertEquals(java.util.Arrays.asList("✓ Off", "Low", "Medium", "High"), rows(a));
        tap(a, "High");
        // High, fourth in the list after Off, is stored as "3" in 152.
        assertEquals("3", dp("dev_doorbell_1", "152"));
        assertEquals(java.util.Arrays.asList("Off", "Low", "Medium", "✓ High"), rows(a));
    }

    @Test
    public void workModePageSetsTheChosenMode() {
        CameraSettingActivity settings = openFromPanel("dev_doorbell_1");
        tap(settings, "Work mode");
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(CameraWorkModeActivity.class.getName(), next.getComponent().getClassName());
        CameraWorkModeActivity a = Robolectric.buildActivity(CameraWorkModeActivity.class, next).setup().get();
        assertEquals(java.util.Arrays.asList("✓ Low power", "Continuous"), rows(a));
        tap(a, "Continuous");
        // Continuous, second in the list, is stored as "1" in 146.
        assertEquals("1", dp("dev_doorbell_1", "146"));
        assertEquals(java.util.Arrays.asList("Low power", "✓ Continuous"), rows(a));
    }
}
