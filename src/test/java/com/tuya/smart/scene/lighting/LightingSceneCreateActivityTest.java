/*
 * Drives LightingSceneCreateActivity directly through its views under Robolectric. Setup resets
 * TuyaCloud, logs in, loads the home and opens the wizard the way SceneLightingService does. The
 * test walks the steps by clicking real view ids (room, per-lamp action, name and icon, finish),
 * then finds the saved rule among the cloud's "tuya.m.light.rule" records. idle() follows each
 * step that starts work, so posted tasks have run before the next view lookup.
 */
package com.tuya.smart.scene.lighting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.lighting.activity.LightingSceneCreateActivity;
import com.tuya.smart.scene.lighting.api.SceneLightingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The lighting scene wizard: area, an action for each lamp (previewed on the lamp), name and icon, saved in the cloud. */
@RunWith(RobolectricTestRunner.class)
public class LightingSceneCreateActivityTest {
    /**
     * The wizard under test, built fresh in setup before each test.
     */
    private LightingSceneCreateActivity activity;

    @Before
    public void openWizard() {
        // Each test starts from the cloud's initial data; the login callback turns an error into a
        // failed test.
        TuyaCloud.reset(null);
        idle();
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
        // Called for its effect before the wizard opens; the returned id is not used.
        SceneUtil.getHomeId();
        idle();
        // The wizard as the lighting service opens it ("addLightingScene").
        SceneLightingService service = MicroServiceManager.getInstance().findServiceByInterface(SceneLightingService.class.getName());
        // The service only starts an activity. The intent it fired is taken from the shadow
        // application and used to build and set up the real activity, so the activity gets the
        // same extras.
        service.gotoSceneLightingActivity(RuntimeEnvironment.getApplication(), new Intent());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        activity = Robolectric.buildActivity(LightingSceneCreateActivity.class, started).setup().get();
        idle();
    }

    @Test
    public void createsASceneOfTheChosenAreaWithASituationPerLamp() {
        RecyclerView rooms = activity.findViewById(R.id.rcv_rooms);
        rowWithText(rooms, "Living room").performClick();
        activity.findViewById(R.id.btn_next).performClick();
        idle();

        RecyclerView lamps = activity.findViewById(R.id.rcv_devices);
        rowWithText(lamps, "Ceiling light").findViewById(R.id.iv_device_add_action).performClick();
        idle();
        // The situation page of the drawer: "Soft" is picked, previewed on the lamp and kept.
        ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.vp_scene)).setCurrentItem(1, false);
        idle();
        RecyclerView situations = activity.findViewById(R.id.rcv_situation);
        rowWithText(situations, "Soft").performClick();
        idle();
        // Turning the lamp off just before saving means the later check that dps "1" is true can
        // only pass if the save switched the lamp on again.
        TuyaCloud.get().publishDps("dev_light_1", "{\"1\":false}");
        activity.findViewById(R.id.btn_save).performClick();
        idle();
        assertTrue(TuyaCloud.get().getDevice("dev_light_1").getJSONObject("dps").getBooleanValue("1"));

        activity.findViewById(R.id.btn_next_step_2).performClick();
        idle();
        ((EditText) activity.findViewById(R.id.et_scene_name)).setText("Cosy");
        // The icon dialog closed without a pick: the default icon (the cloud's "dianji" one) stays.
        activity.findViewById(R.id.fl_add_scene_icon).performClick();
        idle();
        ShadowDialog.getLatestDialog().dismiss();
        activity.findViewById(R.id.btn_finish).performClick();
        idle();

        // If several rules are named "Cosy", the last one in the record list is kept.
        JSONObject saved = null;
        for (JSONObject r : TuyaCloud.get().getRecords("tuya.m.light.rule")) {
            if ("Cosy".equals(r.getString("name"))) {
                saved = r;
            }
        }
        assertNotNull(saved);
        // The scene is stored under the Living room's region id, 2001.
        assertEquals("2001", saved.getString("parentRegionId"));
        // With no pick, the icon equals the first icon of the first "tuya.m.light.rule.icon"
        // record.
        assertEquals(TuyaCloud.get().getRecords("tuya.m.light.rule.icon").get(0).getJSONArray("icons").getString(0), saved.getString("icon"));
        JSONObject action = saved.getJSONArray("actions").getJSONObject(0);
        assertEquals("dev_light_1", action.getString("entityId"));
        // The lamp's action puts it into work_mode "scene".
        assertEquals("scene", action.getJSONObject("executorProperty").getString("work_mode"));
    }

    /**
     * Measures the list at 1080 px wide and at most 4000 px tall, then lays it out so its rows
     * exist as children. Only rows that fit in that height are searched. The first child holding
     * the text is returned; otherwise the test fails.
     */
    private static View rowWithText(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Searches the view tree depth first for a TextView whose text equals the string.
     * contentEquals compares characters whatever CharSequence type the text is.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Advances the main looper by two seconds of simulated time, running every task due in that
     * span, delayed ones included.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
