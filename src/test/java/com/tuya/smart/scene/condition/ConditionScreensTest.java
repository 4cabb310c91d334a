/*
 * Builds scene conditions through SceneScreens and checks the condition objects left on
 * SceneDataModelManager's current edit bean, not a cloud copy, since none of these scenes is
 * saved. One test places the home and expects the weather page to name its city. One adds a device
 * switch condition and a lasting-state condition, then re-edits the latter. One posts a phone
 * location event while a device value page is open.
 */
package com.tuya.smart.scene.condition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.SeekBar;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.SceneScreens;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.condition.activity.ConditionValueOperatorActivity;
import com.tuya.smart.scene.main.activity.SmartCreateActivity;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.bean.location.LocationBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import unnamed.LocationEvent;

/** The conditions of a new scene: the weather of the home's city, a device's data point. */
@RunWith(RobolectricTestRunner.class)
public class ConditionScreensTest {

    /**
     * Returns the first condition of the bean being edited. List.get throws
     * IndexOutOfBoundsException when no condition was added, which fails the test.
     */
    private static SceneCondition firstCondition() {
        List<SceneCondition> conditions = SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions();
        return conditions.get(0);
    }

    @Test
    public void aTemperatureConditionOnTheHomesCity() {
        SceneScreens screens = new SceneScreens();
        // The home stands in Springfield (the cloud's city nearest to it).
        TuyaCloud.get().getHome(1001).put("lon", -89.6);
        TuyaCloud.get().getHome(1001).put("lat", 39.8);
        screens.route("createScene", new Bundle());
        screens.click("When the weather changes");
        assertTrue(screens.click("Temperature") instanceof ConditionValueOperatorActivity);
        assertTrue(screens.shows("City: Springfield"));
        assertTrue(screens.click("Save") instanceof SmartCreateActivity);
        SceneCondition condition = firstCondition();
        // A temperature weather condition is expected as entity type 3, entity id "1" and sub id
        // "temp".
        assertEquals(3, condition.getEntityType());
        assertEquals("1", condition.getEntityId());
        assertEquals("temp", condition.getEntitySubIds());
    }

    @Test
    public void aDeviceSwitchCondition() {
        SceneScreens screens = new SceneScreens();
        screens.route("createScene", new Bundle());
        screens.click("When a device changes");
        screens.click("Desk plug");
        screens.click("Switch");
        screens.click("OFF");
        SceneCondition condition = firstCondition();
        assertEquals(1, condition.getEntityType());
        assertEquals("dev_plug_1", condition.getEntityId());
        // Picking OFF with no further step saves the condition at once; its expression compares
        // data point 1 with false.
        assertEquals("[[$dp1, ==, false]]", String.valueOf(condition.getExpr()));
        assertEquals("Switch:OFF", condition.getExprDisplay());

        // a second one: the plug stays off a while
        screens.click("Send a notice");
        screens.check("Message to the phone", true);
        screens.click("Save");
        screens.click("When a device changes");
        screens.click("Desk plug");
        screens.click("Switch");
        screens.click("OFF:lasts");
        screens.type("Hours", "1");
        screens.type("Minutes", "5");
        screens.type("Seconds", "30");
        screens.click("Save");
        // The lasting condition is appended after the switch condition, hence index 1.
        SceneCondition lasting = SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions().get(1);
        assertEquals(13, lasting.getEntityType());
        // The time window is kept in seconds: 1 h 5 min 30 s gives 3600 + 300 + 30 = 3930.
        assertEquals(3930, lasting.getExtraInfo().getTimeWindow());
        assertEquals("\"OFF\"lasts: 1h 5min 30s", lasting.getExprDisplay());
        // edited: its state and time come back, with the hours of the data point's limit
        screens.click("\"OFF\"lasts");
        screens.click("OFF:lasts");
        screens.type("Hours", "2");
        screens.click("Save");
        lasting = SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions().get(1);
        assertEquals("\"OFF\"lasts: 2h 5min 30s", lasting.getExprDisplay());
    }

    /**
     * The location event goes through TuyaSdk's event bus while ConditionValueOperatorActivity is
     * on top. The save must still return to SmartCreateActivity, with the light's condition first.
     */
    @Test
    public void aPhoneFixWhileADeviceValueConditionIsOpen() {
        SceneScreens screens = new SceneScreens();
        screens.route("createScene", new Bundle());
        screens.click("When a device changes");
        screens.click("Ceiling light");
        assertTrue(screens.click("Brightness") instanceof ConditionValueOperatorActivity);
        LocationBean fix = new LocationBean();
        fix.setLat(39.78);
        fix.setLon(-89.65);
        TuyaSdk.getEventBus().post(new LocationEvent(fix));
        assertTrue(screens.click("Save") instanceof SmartCreateActivity);
        assertEquals("dev_light_1", firstCondition().getEntityId());
    }
}
