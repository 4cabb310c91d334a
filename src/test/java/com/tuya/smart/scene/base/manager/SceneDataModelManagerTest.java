/*
 * Unit checks on SceneDataModelManager, the singleton that holds the scene being edited. Each test
 * installs a fresh SmartSceneBean with editing(id), calls the manager with that id and reads the
 * changes straight off the same bean. Calls that name any other id leave the bean unchanged, and
 * the create call returns null for them.
 */
package com.tuya.smart.scene.base.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** The rules by which the editors change the scene being edited. */
@RunWith(RobolectricTestRunner.class)
public class SceneDataModelManagerTest {
    /**
     * The same singleton serves every test; editing() replaces its current bean, so whatever an
     * earlier test left there is not read.
     */
    private final SceneDataModelManager manager = SceneDataModelManager.getInstance();

    private static SceneCondition condition(int type, String entityId) {
        SceneCondition condition = new SceneCondition();
        condition.setEntityType(type);
        condition.setEntityId(entityId);
        return condition;
    }

    private static SceneTask task(String executor, String entityId) {
        SceneTask task = new SceneTask();
        task.setActionExecutor(executor);
        task.setEntityId(entityId);
        return task;
    }

    /**
     * Builds a scene with the given id and makes it the manager's current edit, so later calls
     * with that id act on this very object.
     */
    private static SmartSceneBean editing(String id) {
        SmartSceneBean bean = new SmartSceneBean();
        bean.setId(id);
        SceneDataModelManager.getInstance().setCurEditSmartSceneBean(bean);
        return bean;
    }

    /**
     * Index -1 appends and a non-negative index replaces that position. The second type-10
     * condition takes the first one's place, so three appends leave timer then fence2. Replacing
     * index 0 with a type-3 condition and then deleting index 0 leaves only fence2.
     */
    @Test
    public void conditionsAreAppendedReplacedAndOnlyOneGeofenceKept() {
        SmartSceneBean bean = editing("s1");
        manager.sceneConditionUpdate("s1", condition(6, "timer"), -1);
        manager.sceneConditionUpdate("s1", condition(10, "fence1"), -1);
        manager.sceneConditionUpdate("s1", condition(10, "fence2"), -1);
        assertEquals(2, bean.getConditions().size());
        assertEquals("fence2", bean.getConditions().get(1).getEntityId());
        manager.sceneConditionUpdate("s1", condition(3, "1"), 0);
        assertEquals(3, bean.getConditions().get(0).getEntityType());
        manager.sceneCondtionDelete("s1", 0);
        assertEquals(1, bean.getConditions().size());
        // another scene's id changes nothing
        manager.sceneConditionUpdate("other", condition(6, "timer"), -1);
        assertEquals(1, bean.getConditions().size());
    }

    @Test
    public void aNewPeriodIsAllDayEveryDay() {
        editing("s2");
        // The created period list is also stored on the current bean. Its first entry reads
        // "allDay", and its loops string has seven set flags, which the test name reads as every
        // day.
        assertEquals("allDay", manager.scenePreCondtionCreate("s2").get(0).getExpr().getTimeInterval());
        assertEquals("1111111", manager.getCurEditSmartSceneBean().getPreConditions().get(0).getExpr().getLoops());
        assertNull(manager.scenePreCondtionCreate("other"));
    }

    /**
     * The actions start as dpIssue, appPushTrigger and ruleTrigger "a". Kind 1 swaps the
     * appPushTrigger task for smsSend in place, and kind 3 swaps ruleTrigger "a" for "b". The
     * dpIssue task stays first and the count stays 3.
     */
    @Test
    public void multiTaskUpdateReplacesTheTasksOfOneKind() {
        SmartSceneBean bean = editing("s3");
        bean.setActions(new ArrayList<>(Arrays.asList(task("dpIssue", "dev"), task("appPushTrigger", ""), task("ruleTrigger", "a"))));
        manager.multiTaskUpdate("s3", Collections.singletonList(task("smsSend", "")), 1);
        manager.multiTaskUpdate("s3", Collections.singletonList(task("ruleTrigger", "b")), 3);
        assertEquals(3, bean.getActions().size());
        assertEquals("dpIssue", bean.getActions().get(0).getActionExecutor());
        assertEquals("smsSend", bean.getActions().get(1).getActionExecutor());
        assertEquals("b", bean.getActions().get(2).getEntityId());
    }
}
