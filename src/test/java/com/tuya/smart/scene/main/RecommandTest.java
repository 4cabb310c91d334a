/*
 * Tests the recommended scene "Welcome home" offered on the createScene route, using SceneScreens
 * to tap through and TuyaCloud to read the outcome. Using it goes through RecommandActivity and
 * ManualEditActivity to a save, after which home 1001 has a scene of that name. Either choice
 * leaves no "scene.recommend" record behind. "Not interested" also leaves the home with 2 scenes,
 * so no scene is added.
 */
package com.tuya.smart.scene.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.scene.SceneScreens;
import com.tuya.smart.scene.edit.activity.ManualEditActivity;
import com.tuya.smart.scene.main.activity.RecommandActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A scene recommended to the home, offered on the new-scene page: used, or put away. */
@RunWith(RobolectricTestRunner.class)
public class RecommandTest {

    @Test
    public void usingARecommendationSavesItAsAScene() {
        SceneScreens screens = new SceneScreens();
        // The createScene route takes no extras, so an empty Bundle is passed.
        screens.route("createScene", new Bundle());
        assertTrue(screens.click("Welcome home") instanceof RecommandActivity);
        assertTrue(screens.shows("Ceiling light"));
        assertTrue(screens.click("Use this scene") instanceof ManualEditActivity);
        screens.click("Save");
        boolean saved = false;
        // |= keeps saved true once any scene of home 1001 has the name, whatever its position in
        // the list.
        for (JSONObject scene : TuyaCloud.get().getScenes(1001)) {
            saved |= "Welcome home".equals(scene.getString("name"));
        }
        assertTrue(saved);
        // The recommendation record is gone once it has been used.
        assertEquals(0, TuyaCloud.get().getRecords("scene.recommend").size());
    }

    @Test
    public void notInterestedPutsItAway() {
        SceneScreens screens = new SceneScreens();
        screens.route("createScene", new Bundle());
        screens.click("Welcome home");
        screens.click("Not interested");
        assertEquals(0, TuyaCloud.get().getRecords("scene.recommend").size());
        // 2 is the home's scene count with nothing added, so dismissing creates no scene.
        assertEquals(2, TuyaCloud.get().getScenes(1001).size());
    }
}
