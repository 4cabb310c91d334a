/*
 * Tests what the app does when the cloud ends a logged-in session. With a screen in view, the
 * family data is cleared, LoginActivity is started in a cleared task and the logout tip is
 * toasted. With no screen in the foreground, the open screen finishes and nothing is started or
 * toasted. A call that needs a session, made after a normal logout, starts and shows nothing. Each
 * test begins logged in, with the main looper drained so the login result has arrived.
 */
package com.tuya.smart.initializer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.R;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.service.FamilyServiceImpl;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.LoginActivity;
import com.tuya.smart.utils.ActivityStackUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The cloud ends the session: the app logs in again over a screen in view, or closes without one. */
@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest {

    @Before
    public void loggedIn() {
        TuyaHomeSdk.getUserInstance().loginWithEmail("1", "demo@example.com", "demo1234", new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
                // A failed login fails the setup at once, instead of the tests running logged out.
                throw new AssertionError(error);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted() {
        // The application's shadow records starts made from any context; the intent is removed
        // from the queue, and null comes back when nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void sessionEndedWithScreenInViewLogsInAgain() {
        AbsFamilyService family = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        family.getCurrentHomeId();
        // A resumed LoginActivity is the screen in view when the session ends.
        Robolectric.buildActivity(LoginActivity.class).setup();
        // The "applyLogout" reason is the case whose tip, initializer_apply_logout_tip, is checked
        // below.
        TuyaCloud.get().expireSession("applyLogout");
        shadowOf(Looper.getMainLooper()).idle();
        // the logout cleanup ran: the user's homes are not kept for the next login
        assertTrue(family.getCurrentHomeBeanList().isEmpty());

        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The clear-task flag means the relaunched login replaces every screen of the old session.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.initializer_apply_logout_tip),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callNeedingASessionWhileLoggedOutShowsNoExpiry() {
        // The logout is done by the app itself, so the later call fails for want of a session and
        // not because the cloud ended one.
        TuyaHomeSdk.getUserInstance().logout(new ILogoutCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(error);
            }
        });
        Robolectric.buildActivity(LoginActivity.class).setup();
        new FamilyServiceImpl(); // the start's home list, a call that needs a session
        shadowOf(Looper.getMainLooper()).idle();

        // No login screen is started and no toast appears, so a call failing while logged out is
        // not handled as an ended session.
        assertNull(nextStarted());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sessionEndedInBackgroundClosesTheApp() {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        // Pausing and stopping takes the login screen out of the foreground.
        screen.pause().stop();
        // screens of earlier tests in this JVM were never stopped
        for (Activity a = ActivityStackUtil.getForeActivity(); a != null; a = ActivityStackUtil.getForeActivity()) {
            ActivityStackUtil.detachForeActivity(a);
        }
        // "modifyPwd" is the reason given here, and the expected result is a closed app with
        // nothing started or toasted.
        TuyaCloud.get().expireSession("modifyPwd");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.get().isFinishing());
        assertNull(nextStarted());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
