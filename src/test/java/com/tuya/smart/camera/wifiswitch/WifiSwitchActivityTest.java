/*
 * Checks the camera Wi-Fi screens with CameraTestSupport helpers. The list screen shows the
 * current network and the ones the camera sees. The linking screen, opened directly for Garage,
 * joins it with a typed password, is refused once with a wrong one, then succeeds.
 */
package com.tuya.smart.camera.wifiswitch;

import static com.tuya.smart.ipc.CameraTestSupport.idle;
import static com.tuya.smart.ipc.CameraTestSupport.open;
import static com.tuya.smart.ipc.CameraTestSupport.rows;
import static com.tuya.smart.ipc.CameraTestSupport.status;
import static com.tuya.smart.ipc.CameraTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.R;
import com.tuya.smart.camera.wifiswitch.activity.WifiLinkingActivity;
import com.tuya.smart.camera.wifiswitch.activity.WifiSwitchActivity;
import com.tuya.smart.ipc.CameraTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The camera's Wi-Fi over the message channel: its network, the networks it sees, joining one with its (sealed) password. */
@RunWith(RobolectricTestRunner.class)
public class WifiSwitchActivityTest {

    /**
     * The password field is the first child of camera_list; the join row is then tapped by its
     * title.
     */
    private static void join(WifiLinkingActivity a, String password) {
        ((EditText) ((ViewGroup) a.findViewById(R.id.camera_list)).getChildAt(0)).setText(password);
        tap(a, "Join this network");
    }

    @Test
    public void listsNetworksAndJoinsOneWithItsPassword() {
        CameraTestSupport.loggedIn();
        WifiSwitchActivity list = open(WifiSwitchActivity.class, "dev_cam_1");
        assertEquals("On HomeNet (signal 76)", status(list));
        // Rows are expected in this order, each showing a name and a signal.
        assertEquals(Arrays.asList("HomeNet (signal 76)", "Garage (signal 45)", "Guest (signal 30)"), rows(list));

        // The linking screen is built directly with the camera id and the ssid, not reached from
        // the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WifiLinkingActivity.class)
                .putExtra("extra_camera_uuid", "dev_cam_1").putExtra("ssid", "Garage");
        WifiLinkingActivity link = Robolectric.buildActivity(WifiLinkingActivity.class, intent).setup().get();
        idle();
        join(link, "wrong");
        assertEquals("The camera could not join the network", status(link));
        // a second attempt after a refusal (the timer of the first is done)
        join(link, "garage99");
        // Success shows in the cloud as the camera's new ssid, and the linking screen closes.
        assertEquals("Garage", TuyaCloud.get().getDevice("dev_cam_1").getString("ssid"));
        assertTrue(link.isFinishing());
    }
}
