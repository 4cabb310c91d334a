/*
 * Creates the scene widget through Robolectric's app-widget shadow. Logged out, it checks the
 * login tip. Logged in, it checks the scene names the data manager loads and the scene-log record
 * a grid tap leaves in the cloud. setUp resets the in-memory cloud before each test. The widget
 * works on its own thread, so waitFor polls a condition, sleeping and idling the main looper
 * between checks, and fails if the condition never holds.
 */
package com.tuya.smart.scenewidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scenewidget.bean.WidgetItemBean;
import com.tuya.smart.scenewidget.provider.SceneControlWidgetProvider;
import com.tuya.smart.scenewidget.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The home-screen scene widget: the home's tap-to-run scenes, run from a tap on the widget. */
@RunWith(RobolectricTestRunner.class)
public class SceneControlWidgetProviderTest {
    /**
     * Application context used for the widget manager and for the broadcast.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        // Resets the cloud's state from earlier tests, then runs any pending main-looper work
        // before the widget manager is taken.
        TuyaCloud.reset(null);
        idle();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    @Test
    public void loggedOutTheWidgetAsksToLogIn() {
        // Nobody is logged in here, so the new widget shows the tip.
        int id = widgets.createWidget(SceneControlWidgetProvider.class, R.layout.widget_scene_control_widget);
        TextView tip = widgets.getViewFor(id).findViewById(R.id.tv_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("Log in to the app to run scenes here", tip.getText().toString());
    }

    @Test
    public void listsTheTapToRunScenesAndRunsTheTappedOne() throws InterruptedException {
        login();
        widgets.createWidget(SceneControlWidgetProvider.class, R.layout.widget_scene_control_widget);
        List<String> names = waitForNames();
        // Tap-to-run scenes only: the automation of the seed has a condition.
        assertTrue(names.toString(), names.contains("Movie night"));
        assertFalse(names.toString(), names.contains("Evening light"));

        // Imitates a tap on a grid item: the grid-click action plus click data holding the scene
        // id as JSON, sent to the provider class.
        Intent tap = new Intent(Constant.WIDGET_ACTION_GRID_CLICK).setClass(app, SceneControlWidgetProvider.class)
                .putExtra(Constant.WIDGET_OPERATE_CLICK_DATA, "{\"id\":\"scene_movie\"}");
        app.sendBroadcast(tap);
        // The run shows up as a "scene.log" record whose ruleId is the tapped scene's id.
        waitFor(() -> !TuyaCloud.get().getRecords("scene.log").isEmpty());
        assertEquals("scene_movie", TuyaCloud.get().getRecords("scene.log").get(0).getString("ruleId"));
    }

    private void login() {
        // onError throws, so a failed login fails the test. onSuccess needs nothing because the
        // state is read afterwards.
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
        // The home id is fetched after login, with a further idle so its answers arrive before the
        // widget is created.
        SceneUtil.getHomeId();
        idle();
    }

    private static List<String> waitForNames() throws InterruptedException {
        List<String> names = new ArrayList<>();
        // Waits until the data manager holds items, then copies their names in list order.
        waitFor(() -> !SceneDataManager.getInstance().getData().isEmpty());
        for (WidgetItemBean item : SceneDataManager.getInstance().getData()) {
            names.add(item.getName());
        }
        return names;
    }

    /** The widget's commands run on their own thread, their answers on the main looper. */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds. Each round sleeps 20 ms of real time for the widget's thread and
        // advances the looper 2 s for the answers. The final assert fails the test if the
        // condition never held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void idle() {
        // idleFor moves the main looper's clock two seconds on, running delayed tasks that fall
        // due in that time, not only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
