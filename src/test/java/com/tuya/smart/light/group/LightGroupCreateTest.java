/*
 * Drives the light group wizard as opened from the add-device menu: a room step, a light step and
 * a name step, each advanced by the same next button. Setup logs in against a reset cloud, makes
 * the first home current, clicks the menu's light group entry and builds the wizard from the
 * intent the menu started for a result. One test completes the wizard and checks the group stored
 * for home 1001; the other switches a light from the device step.
 */
package com.tuya.smart.light.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.light.group.activity.LightGroupCreateActivity;
import com.tuya.smart.light.manage.mvp.AddDeviceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The add-device menu's "Light group": room, then lights, then name; the group is made in the cloud. */
@RunWith(RobolectricTestRunner.class)
public class LightGroupCreateTest {
    /**
     * Built anew before each test from the menu's intent, so each test starts on the room step.
     */
    private LightGroupCreateActivity wizard;

    @Before
    public void openWizardFromTheAddDeviceMenu() {
        TuyaCloud.reset(null);
        shadowOf(Looper.getMainLooper()).idle();
        TuyaHomeSdk.getUserInstance().loginWithEmail("1", "demo@example.com", "demo1234", new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
                // A failed log-in fails the setup at once instead of leaving the wizard without a
                // user.
                throw new AssertionError(error);
            }
        });
        // the home screen, shown after the log-in, has made the user's first home the current one
        MicroContext.<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName()).getCurrentHomeId();
        shadowOf(Looper.getMainLooper()).idle();
        AddDeviceActivity menu = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        menu.findViewById(R.id.cl_add_light_group).performClick();
        // The menu starts the wizard for a result, so the intent is taken from the for-result
        // queue, not the plain one.
        Intent next = shadowOf(menu).getNextStartedActivityForResult().intent;
        wizard = Robolectric.buildActivity(LightGroupCreateActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void createsAGroupOfTheChosenLightsInTheChosenRoom() {
        RecyclerView rooms = wizard.findViewById(R.id.rcv_rooms);
        // The list has no child rows until it is measured and laid out, so getChildAt would return
        // null without this.
        layout(rooms);
        // the room with a group-capable light is chosen first
        assertEquals("Living room", ((TextView) rooms.getChildAt(0).findViewById(R.id.tv_room_name)).getText().toString());
        // Index 1 is the other room, whose no-light label must be visible.
        assertEquals(View.VISIBLE, rooms.getChildAt(1).findViewById(R.id.tv_no_light).getVisibility());

        wizard.findViewById(R.id.btn_next).performClick();
        RecyclerView devices = wizard.findViewById(R.id.rcv_devices);
        layout(devices);
        assertEquals("Ceiling light", ((TextView) devices.getChildAt(0).findViewById(R.id.tv_device)).getText().toString());
        // Next stays disabled until a light is ticked; clicking the row enables it.
        assertFalse(wizard.findViewById(R.id.btn_next).isEnabled());
        devices.getChildAt(0).performClick();
        assertTrue(wizard.findViewById(R.id.btn_next).isEnabled());

        wizard.findViewById(R.id.btn_next).performClick();
        ((EditText) wizard.findViewById(R.id.et_group_name)).setText("Sofa lights");
        wizard.findViewById(R.id.btn_next).performClick();
        // Drained so that the group creation has run before the cloud is read.
        shadowOf(Looper.getMainLooper()).idle();

        List<JSONObject> groups = TuyaCloud.get().getGroups(1001);
        assertEquals(1, groups.size());
        assertEquals("Sofa lights", groups.get(0).getString("name"));
        // Only the ticked light's id is stored, as a JSON array.
        assertEquals("[\"dev_light_1\"]", groups.get(0).getJSONArray("devIds").toJSONString());
        assertTrue(wizard.isFinishing());
    }

    @Test
    public void onOffPreviewSwitchesTheLight() {
        wizard.findViewById(R.id.btn_next).performClick();
        RecyclerView devices = wizard.findViewById(R.id.rcv_devices);
        layout(devices);
        // The row's fl_close is clicked on the device step, and the light's data point 1 becomes
        // false in the cloud.
        devices.getChildAt(0).findViewById(R.id.fl_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, TuyaCloud.get().getDevice("dev_light_1").getJSONObject("dps").get("1"));
    }

    private static void layout(View view) {
        // Measures exactly 1080 by 1920 and lays out at the origin so the RecyclerView binds its
        // visible rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
