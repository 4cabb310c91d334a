package com.tuya.smart.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.R;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The start: the launcher leads to login when logged out, to the home tabs when logged in. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void loggedOut() {
        if (TuyaCloud.get().isLogin()) {
            TuyaCloud.get().logout();
        }
    }

    private static SplashActivity startSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void loggedOutStartReachesLogin() {
        SplashActivity splash = startSplash();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loggedInStartReachesHomeTabs() throws Exception {
        TuyaHomeSdk.getUserInstance().loginWithEmail("1", "demo@example.com", "demo1234", new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(error);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        startSplash();
        Intent next = nextStarted();
        assertEquals(FamilyHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("true", next.getStringExtra("killOther"));

        next.putExtra("tab", "schedule");
        FamilyHomeActivity home = Robolectric.buildActivity(FamilyHomeActivity.class, next).setup().get();
        ViewGroup bar = home.findViewById(R.id.appshell_tab_bar);
        // the tabs of assets/tab_config.json: manage, schedule, discover, lights (ty_device), scenes (ty_scene)
        assertEquals(5, bar.getChildCount());
        assertTrue(bar.getChildAt(1).isSelected());
        bar.getChildAt(0).performClick();
        assertTrue(bar.getChildAt(0).isSelected());
    }
}
