package com.tuya.smart.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.R;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.tab.ITabGetter;
import com.tuya.smart.api.tab.bar.ITabItemUi;
import com.tuya.smart.appshell.config.AppShellConfigLoader;
import com.tuya.smart.appshell.config.TabConfig;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.login.LoginActivity;
import com.tuya.smart.tab.TuyaTabConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The start: the launcher leads to login when logged out, to the home tabs when logged in. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void loggedOut() {
        if (TuyaCloud.get().isLogin()) {
            TuyaCloud.get().logout();
        }
    }

    @After
    public void defaultTabs() {
        TuyaTabConfig.getInstance().setTabConfigFile("tab_config.json");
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

        useTabs("test_tab_config.json", FirstTab.class, SecondTab.class);
        next.putExtra("tab", "SecondTab");
        FamilyHomeActivity home = Robolectric.buildActivity(FamilyHomeActivity.class, next).setup().get();
        ViewGroup bar = home.findViewById(R.id.appshell_tab_bar);
        assertEquals(2, bar.getChildCount());
        assertTrue(bar.getChildAt(1).isSelected());
        bar.getChildAt(0).performClick();
        assertTrue(bar.getChildAt(0).isSelected());
    }

    /** Puts a tab list under fileName (as if read from that asset) and makes it the home's. */
    @SuppressWarnings("unchecked")
    private static void useTabs(String fileName, Class<?>... getters) throws Exception {
        List<TabConfig> tabs = new ArrayList<>();
        for (Class<?> getter : getters) {
            TabConfig tab = new TabConfig();
            tab.name = getter.getSimpleName();
            tab.tabGetter = getter.getName();
            tabs.add(tab);
        }
        Field cache = AppShellConfigLoader.class.getDeclaredField("tabListCache");
        cache.setAccessible(true);
        ((Map<String, List<TabConfig>>) cache.get(null)).put(fileName, tabs);
        TuyaTabConfig.getInstance().setTabConfigFile(fileName);
    }

    public static class FirstTab implements ITabGetter {
        @Override
        public View getIndicatorView(Context context) {
            ITabItemUi item = TuyaTabConfig.getInstance().makeTabItem(context);
            item.setTitle(getClass().getSimpleName());
            return item.getContentView();
        }

        @Override
        public Fragment getFragment() {
            return new Fragment();
        }
    }

    public static class SecondTab extends FirstTab {
    }
}
