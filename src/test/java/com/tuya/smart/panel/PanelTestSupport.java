/*
 * Puts the seeded cloud into the logged-in state the panel tests need. loggedIn first drains the
 * main looper and resets the cloud. It then logs the demo user in, failing the test on error, and
 * makes the family service choose its current home, idling after each step so posted work
 * completes.
 */
package com.tuya.smart.panel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

/** The seeded cloud with the demo user logged in and the seeded home current, as after the app's log-in. */
public final class PanelTestSupport {
    private PanelTestSupport() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void loggedIn() {
        idle();
        TuyaCloud.reset(null);
        TuyaHomeSdk.getUserInstance().loginWithEmail("1", "demo@example.com", "demo1234", new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(error);
            }
        });
        idle();
        ((AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName())).getCurrentHomeId();
        idle();
    }
}
