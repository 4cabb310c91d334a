/*
 * Feeds an FCM message, a device alarm and the vivo and oppo registrations into the push code
 * after the shared log-in. It reads each outcome either from Robolectric's shadow
 * NotificationManager or from the fake cloud's push.device records.
 */
package com.tuya.smart.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.sdk.personal.presenter.TuyaPush;
import com.tuya.smart.android.push.bean.PushAlarmBean;
import com.google.firebase.messaging.RemoteMessage;
import com.tuya.smart.fcmpush.fcm.FcmMessagingService;
import com.tuya.smart.push.api.RegisterChannels;
import com.tuya.smart.scan.ScanTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A push message (FCM, through the manifest's messaging service) and a device alarm (registered at the start) reach the push centre, which shows them. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    public void setUp() {
        ScanTest.login();
    }

    /**
     * Lists every notification posted through the system notification manager so far, as the
     * Robolectric shadow records them.
     */
    private static List<Notification> shown() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void fcmMessageShowsANotificationThatOpensItsLink() {
        // The payload is a JSON string under the data key link, whose ct field becomes the
        // notification's text and whose link field becomes the extra on the intent the
        // notification opens.
        Robolectric.buildService(FcmMessagingService.class).get().onMessageReceived(new RemoteMessage.Builder("sender").addData("link",
                "{\"msgId\":\"m1\",\"link\":\"messageCenter\",\"ct\":\"The door opened\",\"ts\":\"1\"}").build());
        List<Notification> all = shown();
        assertEquals(1, all.size());
        assertEquals("The door opened", shadowOf(all.get(0)).getContentText().toString());
        // The intent saved in the notification's pending intent must carry the message's link, so
        // tapping it leads to the message centre.
        assertTrue(shadowOf(all.get(0).contentIntent).getSavedIntent().getStringExtra("link").contains("messageCenter"));
    }

    @Test
    public void deviceAlarmShowsANotification() {
        PushAlarmBean alarm = new PushAlarmBean();
        alarm.setDevId("dev_plug_1");
        alarm.setMsgContent("Smoke detected");
        TuyaPush.getInstance().onAlarmPush(alarm);
        // The alarm is shown only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Smoke detected", shadowOf(shown().get(0)).getContentText().toString());
    }

    @Test
    public void vivoAndOppoChannelsRegisterThePhonesPushIds() {
        RegisterChannels.registVivo();
        RegisterChannels.registOppo();
        shadowOf(Looper.getMainLooper()).idle();
        List<JSONObject> devices = TuyaCloud.get().getRecords("push.device");
        // Two records are expected, one per registration call.
        assertEquals(2, devices.size());
        java.util.Set<String> providers = new java.util.HashSet<>();
        for (JSONObject device : devices) {
            providers.add(device.getString("provider"));
            // Every token is checked for 32 characters.
            assertEquals(32, device.getString("token").length());
        }
        // Comparing sets checks that the two records come from vivo and oppo, in either order and
        // with neither repeated.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("vivo", "oppo")), providers);
    }
}
