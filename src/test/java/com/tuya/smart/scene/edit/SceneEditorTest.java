/*
 * Exercises the scene editor end to end through SceneScreens routes and checks the results in
 * TuyaCloud. The cases are a new automation from a schedule and a push notice, refused saves, and
 * renaming, editing and deleting "scene_movie". They also cover choosing its cover, a zigbee lamp
 * action and the effective period of "scene_evening". Screens are reached by label, and the class
 * a route or click returns is asserted to pin down where each step lands.
 */
package com.tuya.smart.scene.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.scene.SceneScreens;
import com.tuya.smart.scene.condition.activity.ConditionTimerActivity;
import com.tuya.smart.scene.edit.activity.CoverSettingActivity;
import com.tuya.smart.scene.edit.activity.SceneZigbeeActivity;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.scene.main.activity.SmartCreateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The scene editor, reached by the scene routes: create an automation, edit and delete scenes. */
@RunWith(RobolectricTestRunner.class)
public class SceneEditorTest {

    /**
     * Unlike the action tests' lookup, this one returns null when no scene of home 1001 has the
     * name, which the delete check relies on.
     */
    private static JSONObject sceneNamed(String name) {
        for (JSONObject scene : TuyaCloud.get().getScenes(1001)) {
            if (name.equals(scene.getString("name"))) {
                return scene;
            }
        }
        return null;
    }

    @Test
    public void createsAnAutomationFromAScheduleAndANotice() {
        SceneScreens screens = new SceneScreens();
        assertTrue(screens.route("createScene", new Bundle()) instanceof SmartCreateActivity);
        assertTrue(screens.click("Schedule") instanceof ConditionTimerActivity);
        assertTrue(screens.click("Save") instanceof SmartCreateActivity);
        screens.click("Send a notice");
        screens.check("Message to the phone", true);
        assertTrue(screens.click("Save") instanceof SmartEditActivity);
        assertTrue(screens.shows("Schedule"));
        screens.type("Scene name", "Wake up");
        screens.click("Save");

        JSONObject saved = sceneNamed("Wake up");
        // The schedule condition is saved with entity type 6 and the notice as an appPushTrigger
        // action, and the new automation comes out enabled.
        assertEquals(6, saved.getJSONArray("conditions").getJSONObject(0).getIntValue("entityType"));
        assertEquals("appPushTrigger", saved.getJSONArray("actions").getJSONObject(0).getString("actionExecutor"));
        assertTrue(saved.getBooleanValue("enabled"));
    }

    @Test
    public void aSceneWithoutNameOrActionIsNotSaved() {
        SceneScreens screens = new SceneScreens();
        screens.route("createScene", new Bundle());
        screens.click("Tap to run");
        screens.click("Send a notice");
        // Saving the notice page with no channel checked keeps PushOperatorActivity on top.
        screens.click("Save");
        assertTrue(screens.top() instanceof com.tuya.smart.scene.action.activity.PushOperatorActivity);
        // The count is taken before the valid notice and the blank-named save, so a scene added by
        // either step would show in the final comparison.
        int before = TuyaCloud.get().getScenes(1001).size();
        screens.check("Message to the phone", true);
        screens.click("Save");
        // A name of a single space counts as no name: the save adds no scene and the editor stays
        // open.
        screens.type("Scene name", " ");
        screens.click("Save");
        assertEquals(before, TuyaCloud.get().getScenes(1001).size());
        assertTrue(screens.top() instanceof SmartEditActivity);
    }

    @Test
    public void editsAndDeletesAScene() {
        SceneScreens screens = new SceneScreens();
        Bundle extras = new Bundle();
        extras.putString("sceneId", "scene_movie");
        // A tap-to-run scene opens in ManualEditActivity. It starts with two actions; removing the
        // Ceiling light with a long click leaves one.
        assertTrue(screens.route("editScene", extras) instanceof com.tuya.smart.scene.edit.activity.ManualEditActivity);
        assertTrue(screens.shows("Ceiling light"));
        screens.longClick("Ceiling light");
        assertFalse(screens.shows("Ceiling light"));
        screens.type("Scene name", "Movie time");
        // Unchecking "Show on home page" is stored as stickyOnTop false.
        screens.check("Show on home page", false);
        screens.click("Save");
        JSONObject saved = TuyaCloud.get().getScene("scene_movie");
        assertEquals("Movie time", saved.getString("name"));
        assertFalse(saved.getBooleanValue("stickyOnTop"));
        List<Object> actions = saved.getJSONArray("actions");
        assertEquals(1, actions.size());

        // Reopening with the same extras reaches the renamed scene, since only its name changed,
        // not its id.
        screens.route("editScene", extras);
        screens.click("Delete scene");
        assertEquals(null, sceneNamed("Movie time"));
    }

    @Test
    public void aSceneTakesACoverFromTheCloudsBackgrounds() {
        SceneScreens screens = new SceneScreens();
        Bundle extras = new Bundle();
        extras.putString("sceneId", "scene_movie");
        screens.route("editScene", extras);
        assertTrue(screens.click("Cover") instanceof CoverSettingActivity);
        screens.click("bg_forest.png");
        assertTrue(screens.shows("Cover: bg_forest.png"));
        screens.click("Save");
        // The stored background is a full URL that ends in the chosen file name.
        assertEquals("https://example.com/scene/bg_forest.png", TuyaCloud.get().getScene("scene_movie").getString("background"));
    }

    @Test
    public void aChangedActionOnAZigbeeLampWaitsForItsGateway() {
        SceneScreens screens = new SceneScreens();
        // The light is made a zigbee child of dev_gateway in the cloud, which sends the editor's
        // save to SceneZigbeeActivity instead of finishing.
        TuyaCloud.get().findDevice("dev_light_1").put("protocol", "zigbee");
        TuyaCloud.get().findDevice("dev_light_1").put("parentId", "dev_gateway");
        Bundle extras = new Bundle();
        extras.putString("sceneId", "scene_movie");
        screens.route("editScene", extras);
        screens.longClick("Ceiling light");
        screens.click("Add action");
        screens.click("Control a device");
        screens.click("Ceiling light");
        screens.click("Switch");
        screens.clickInDialog("ON");
        screens.clickInDialog("Confirm");
        screens.click("Save");
        assertTrue(screens.click("Save") instanceof SceneZigbeeActivity);
        assertTrue(screens.shows("Ceiling light"));
        // the online lamp took it: nothing to retry
        assertFalse(screens.shows("Retry"));
        screens.click("Save anyway");
        // The new light action is stored after the action that was kept, so it sits at index 1,
        // with key "1" true from the ON choice.
        JSONObject light = TuyaCloud.get().getScene("scene_movie").getJSONArray("actions").getJSONObject(1);
        assertEquals("dev_light_1", light.getString("entityId"));
        assertEquals(true, light.getJSONObject("executorProperty").get("1"));
    }

    @Test
    public void anAutomationRunsOnlyInItsEffectivePeriod() {
        SceneScreens screens = new SceneScreens();
        Bundle extras = new Bundle();
        extras.putString("sceneId", "scene_evening");
        screens.route("editScene", extras);
        // Picking "Night" stores timeInterval "night" while loops keep "1111111", the same as a
        // new period's default. Two saves are needed: one on the period page and one on the
        // editor.
        screens.click("Effective period");
        screens.click("Night");
        screens.click("Save");
        screens.click("Save");
        JSONObject expr = TuyaCloud.get().getScene("scene_evening").getJSONArray("preConditions").getJSONObject(0).getJSONObject("expr");
        assertEquals("night", expr.getString("timeInterval"));
        assertEquals("1111111", expr.getString("loops"));
    }
}
