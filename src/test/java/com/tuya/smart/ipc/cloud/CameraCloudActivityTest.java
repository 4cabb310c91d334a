/*
 * Tests CameraCloudActivity opened from the live panel's Cloud button, and the
 * CameraCloudCacheManager singleton directly. The screen's cloud calls answer on worker threads,
 * so awaitStatus polls the status line while advancing the main looper. The manager's error codes
 * are caught by a proxy callback and polled from the test thread. Setup sets UTC as the default
 * zone so shown times are fixed, logs in, adds the paid services, clears the manager's state left
 * from earlier tests, and grants storage writing for the snapshot.
 */
package com.tuya.smart.ipc.cloud;

import static com.tuya.smart.ipc.CameraTestSupport.idle;
import static com.tuya.smart.ipc.CameraTestSupport.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.R;
import com.tuya.smart.camera.base.bean.CloudDayBean;
import com.tuya.smart.ipc.CameraTestSupport;
import com.tuya.smart.ipc.cloud.panel.activity.CameraCloudActivity;
import com.tuya.smart.ipc.cloud.panel.cache.CameraCloudCacheManager;
import com.tuya.smart.ipc.cloud.panel.cache.CameraCloudCacheManager.ICloudCacheManagerCallback;
import com.tuya.smart.ipc.panel.activity.CameraPanelActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.TimeZone;

/** Cloud playback from the live panel's Cloud button: service, days, spans, then play, pause, resume and a snapshot. */
@RunWith(RobolectricTestRunner.class)
public class CameraCloudActivityTest {

    @Before
    public void seed() {
        // Times such as "09:00:00" are formatted in the default zone, so UTC keeps the expected
        // strings independent of the machine.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        CameraTestSupport.loggedIn();
        CameraTestSupport.paidServices();
        // The manager is a process-wide singleton; onDestroy drops cached state left by an earlier
        // test.
        CameraCloudCacheManager.getInstance().onDestroy();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The cloud calls answer on worker threads, a resume after 1.5 s: waits until the state line shows the text. */
    private static void awaitStatus(CameraCloudActivity a, String text) throws InterruptedException {
        // Up to 150 rounds, each sleeping 20 ms of real time for worker threads and then advancing
        // the looper clock by 100 ms. That allows at most 3 s of real time and 15 s of looper
        // time, so the 1.5 s resume delay is passed after 15 rounds; the final assertEquals
        // reports the last text seen.
        for (int i = 0; i < 150 && !status(a).equals(text); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(text, status(a));
    }

    private static CameraCloudActivity openFromPanel(String devId) {
        CameraPanelActivity panel = CameraTestSupport.open(CameraPanelActivity.class, devId);
        panel.findViewById(R.id.camera_cloud).performClick();
        // The panel only records the start, so the cloud screen is built from the recorded intent.
        Intent next = shadowOf(panel).getNextStartedActivity();
        assertEquals(CameraCloudActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CameraCloudActivity.class, next).setup().get();
    }

    @Test
    public void firstDayPlaysThenPausesResumesAndSnapshots() throws InterruptedException {
        CameraCloudActivity a = openFromPanel("dev_cam_1");
        awaitStatus(a, "Playing from 09:00:00");
        // The seeded camera has one recorded day, giving one child in the day list.
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.camera_cloud_days)).getChildCount());
        assertEquals("Recorded: 09:00:00–09:02:00, 10:00:00–10:01:00", ((TextView) a.findViewById(R.id.camera_cloud_ranges)).getText().toString());

        a.findViewById(R.id.camera_cloud_pause).performClick();
        awaitStatus(a, "Paused");
        // The same button resumes playback.
        a.findViewById(R.id.camera_cloud_pause).performClick();
        awaitStatus(a, "Playing from 09:00:00");

        a.findViewById(R.id.camera_snapshot).performClick();
        idle();
        assertEquals(a.getString(R.string.ipc_screenshot_saved_tips_android), ((TextView) a.findViewById(R.id.camera_photo_tip)).getText().toString());
    }

    @Test
    public void cameraWithoutServiceSaysSo() throws InterruptedException {
        // Opened directly rather than through the panel; dev_cam_2 has no cloud-storage record.
        CameraCloudActivity a = CameraTestSupport.open(CameraCloudActivity.class, "dev_cam_2");
        awaitStatus(a, a.getString(R.string.ipc_cloud_no_service));
        assertTrue(!a.findViewById(R.id.camera_cloud_pause).isEnabled());
    }

    /** A cache-manager callback that keeps the code that its onSuccess or onError is given. */
    private static ICloudCacheManagerCallback codeKept(int[] code) {
        return (ICloudCacheManagerCallback) Proxy.newProxyInstance(ICloudCacheManagerCallback.class.getClassLoader(),
                new Class<?>[]{ICloudCacheManagerCallback.class}, (proxy, m, args) -> {
                    // Every callback method whose name starts with "on" stores its first argument
                    // as an int; other methods return null. A code of 0 cannot be told apart from
                    // no call, because the callers poll while code[0] is 0.
                    if (m.getName().startsWith("on")) code[0] = (int) args[0];
                    return null;
                });
    }

    @Test
    public void mediaCountOfACameraWhoseServiceIsGoneSaysNoService() throws InterruptedException {
        // the camera still has recorded days, but its service (and key) is gone
        TuyaCloud.get().getRecords("ipc.cloud.storage").removeIf(r -> "dev_cam_1".equals(r.getString("devId")));
        int[] code = {0};
        CameraCloudCacheManager.getInstance().queryCloudMediaCount("dev_cam_1", "UTC", codeKept(code));
        // Polls for 2 s at most without idling the main looper, so this passes only if the
        // callback arrives without the main looper running.
        for (int i = 0; i < 100 && code[0] == 0; i++) Thread.sleep(20);
        assertEquals(ICloudCacheManagerCallback.ERROR_CODE_NO_SERVES, code[0]);
    }

    @Test
    public void failedTimeRangeRequestIsReported() throws InterruptedException {
        int[] code = {0};
        // With no session, the time-range query fails, and the manager is expected to report
        // ERROR_CODE_QUERY.
        TuyaCloud.get().logout();
        CameraCloudCacheManager.getInstance().getTimeRange(new CloudDayBean(), "dev_cam_1", 0, -1, codeKept(code));
        for (int i = 0; i < 100 && code[0] == 0; i++) Thread.sleep(20);
        assertEquals(ICloudCacheManagerCallback.ERROR_CODE_QUERY, code[0]);
    }
}
