/*
 * Drives the scene screens through SceneScreens by their on-screen labels, then reads the saved
 * scene back from TuyaCloud and checks its actions: executor, target id and order. Each test
 * builds its own SceneScreens. The first test creates a tap-to-run scene from nothing. The second
 * opens the existing "scene_evening" through the editScene route, with its id in the extras.
 */
package com.tuya.smart.scene.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.scene.SceneScreens;
import com.tuya.smart.scene.action.activity.ActionCreateListActivity;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The actions of a scene: a device's function, a linked scene, a delay. */
@RunWith(RobolectricTestRunner.class)
public class ActionScreensTest {

    /**
     * Looks the scene up by name among the scenes TuyaCloud returns for home 1001; with equal
     * names the first in the list wins. It throws an AssertionError when none matches, so a scene
     * that was never saved fails here rather than as a null pointer later.
     */
    private static JSONObject sceneNamed(String name) {
        for (JSONObject scene : TuyaCloud.get().getScenes(1001)) {
            if (name.equals(scene.getString("name"))) {
                return scene;
            }
        }
        throw new AssertionError("no scene " + name);
    }

    /**
     * Actions are expected in the order they were added: the device switch at index 0, the "Movie
     * night" run at 1 and the "Evening light" switch-off at 2. The ON choice puts true under
     * executorProperty key "1".
     */
    @Test
    public void aTapToRunSceneThatSwitchesALightOn() {
        SceneScreens screens = new SceneScreens();
        // no scene list loaded yet (the Smart tab not opened)
        SceneCacheDataManager.getInstance().updateSceneList(null, null);
        screens.route("createScene", new Bundle());
        screens.click("Tap to run");
        screens.click("Control a device");
        assertTrue(screens.click("Ceiling light") instanceof ActionCreateListActivity);
        screens.click("Switch");
        screens.clickInDialog("ON");
        screens.clickInDialog("Confirm");
        assertTrue(screens.click("Save") instanceof SmartEditActivity);
        // linked scenes of both kinds, the automation switched off as the chooser says
        screens.click("Add action");
        screens.click("Run a scene");
        screens.check("Movie night", true);
        screens.click("Save");
        screens.click("Add action");
        screens.click("Turn an automation on or off");
        screens.check("Evening light", true);
        screens.check("Enabled", false);
        screens.click("Save");
        screens.type("Scene name", "Light on");
        screens.click("Save");

        // The lookup runs after the final Save; if the name or any action was refused, sceneNamed
        // fails before the action checks.
        JSONArray actions = sceneNamed("Light on").getJSONArray("actions");
        assertEquals("dpIssue", actions.getJSONObject(0).getString("actionExecutor"));
        assertEquals("dev_light_1", actions.getJSONObject(0).getString("entityId"));
        assertEquals(true, actions.getJSONObject(0).getJSONObject("executorProperty").get("1"));
        assertEquals(3, actions.size());
        assertEquals("ruleTrigger", actions.getJSONObject(1).getString("actionExecutor"));
        assertEquals("scene_movie", actions.getJSONObject(1).getString("entityId"));
        assertEquals("ruleDisable", actions.getJSONObject(2).getString("actionExecutor"));
        assertEquals("scene_evening", actions.getJSONObject(2).getString("entityId"));
    }

    /**
     * "scene_evening" starts with one action in the cloud, which the counts of 1 and then 2 below
     * depend on.
     */
    @Test
    public void anAutomationRunsALinkedSceneButMayNotEndWithADelay() {
        SceneScreens screens = new SceneScreens();
        Bundle extras = new Bundle();
        extras.putString("sceneId", "scene_evening");
        screens.route("editScene", extras);
        screens.click("Add action");
        screens.click("Run a scene");
        screens.check("Movie night", true);
        assertTrue(screens.click("Save") instanceof SmartEditActivity);
        // Checks that the linked scene is listed in the editor before anything is saved.
        assertTrue(screens.shows("Movie night"));

        screens.click("Add action");
        screens.click("Delay");
        screens.type("Seconds", "30");
        screens.click("Save");
        screens.click("Save");
        // The editor's Save is refused with this toast and nothing is written. The cloud copy
        // keeps its single original action, so the linked scene added earlier is not stored yet
        // either.
        assertEquals("A scene can't end with a delay", ShadowToast.getTextOfLatestToast());
        assertEquals(1, TuyaCloud.get().getScene("scene_evening").getJSONArray("actions").size());

        // A long click on the delay removes it. The save then goes through, and the linked
        // "scene_movie" run is stored after the original action, at index 1.
        screens.longClick("Delay");
        screens.click("Save");
        JSONArray actions = TuyaCloud.get().getScene("scene_evening").getJSONArray("actions");
        assertEquals(2, actions.size());
        assertEquals("ruleTrigger", actions.getJSONObject(1).getString("actionExecutor"));
        assertEquals("scene_movie", actions.getJSONObject(1).getString("entityId"));
    }
}
