/*
 * Holds the state and steps that the config tests share. login resets the cloud and signs in the
 * demo user. next and nextIntent take the screen a click started, and open registers each activity
 * it sets up in OPENED so that closeAll can destroy it. OPENED is static, so screens left open by
 * a test without closeAll stay listed until a later closeAll runs.
 */
package com.tuya.smart.deviceconfig;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.android.controller.ActivityController;

/** Shared steps of the device-config tests: a fresh cloud with the demo user logged in, and following the screens opened. */
final class ConfigTestSupport {
    private ConfigTestSupport() {
    }

    /**
     * Controllers of screens set up through open or next, in order; closeAll empties it.
     */
    private static final List<ActivityController<? extends Activity>> OPENED = new ArrayList<>();

    static void login() {
        // The bind manager is torn down before the cloud is reset, so nothing it holds carries
        // over from an earlier test.
        com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager.getInstance().onDestroy();
        TuyaCloud.reset(null);
        idle();
        TuyaHomeSdk.getUserInstance().loginWithEmail("1", "demo@example.com", "demo1234", new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
                // A failed login throws an AssertionError with the cloud's message.
                throw new AssertionError(error);
            }
        });
        // The home id returned is discarded, and the idle that follows lets any work the call
        // posted finish before the test continues.
        MicroContext.<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName()).getCurrentHomeId();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(int seconds) {
        // Advances the main looper's clock by the given seconds, running every task delayed up to
        // then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The next screen that was started, which must be the given one, set up. */
    static <T extends Activity> T next(Class<T> screen) {
        return open(screen, nextIntent(screen));
    }

    /** A screen set up from the intent; closeAll destroys it, so its listeners leave the event bus. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    static void closeAll() {
        for (ActivityController<? extends Activity> c : OPENED) {
            // Screens that are already destroyed are skipped; the rest are finished, then driven
            // through pause, stop and destroy.
            if (!c.get().isDestroyed()) {
                c.get().finish();
                c.pause().stop().destroy();
            }
        }
        OPENED.clear();
    }

    static Intent nextIntent(Class<? extends Activity> screen) {
        // getNextStartedActivity removes the intent from the queue, so each started screen can be
        // taken only once; a wrong screen fails with both class names shown.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started, expected " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static com.alibaba.fastjson.JSONObject device(String devId) {
        return TuyaCloud.get().findDevice(devId);
    }
}
