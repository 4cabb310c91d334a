package com.tuya.smart.scene.base.manager;

import android.text.TextUtils;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Singleton that edits the action list of the scene currently being edited (like
 * SceneConditionManager: nothing happens unless that scene's id is sceneId), and tells what an
 * action executor needs to run.
 */
public class SceneTaskManager {

    /** The action executors this app shows and edits. */
    public static final String[] ACTIONEXECUTORS = {"dpIssue", "deviceGroupDpIssue", "irIssue", "irIssueVii",
            "ruleTrigger", "ruleEnable", "ruleDisable", "appPushTrigger", "mobileVoiceSend", "smsSend", "delay"};

    /** Executors that only the cloud runs (linked scenes, notices, delays). */
    private static final List<String> SPECIAL = Arrays.asList("ruleTrigger", "ruleEnable", "ruleDisable",
            "appPushTrigger", "mobileVoiceSend", "smsSend", "delay");

    /** Executors that the phone can send to the device itself. */
    private static final List<String> LOCAL = Arrays.asList("dpIssue", "irIssue", "irIssueVii", "deviceGroupDpIssue");

    /** multiTaskUpdate kinds: the notices, the linked automations, the linked tap-to-run scenes. */
    private static final List<List<String>> KINDS = Arrays.asList(
            Arrays.asList("appPushTrigger", "mobileVoiceSend", "smsSend"),
            Arrays.asList("ruleEnable", "ruleDisable"),
            Arrays.asList("ruleTrigger"));

    private static final SceneTaskManager INSTANCE = new SceneTaskManager();

    public static SceneTaskManager getInstance() {
        return INSTANCE;
    }

    private static List<SceneTask> tasksOf(String sceneId) {
        SmartSceneBean bean = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
        if (bean == null || !TextUtils.equals(bean.getId(), sceneId)) {
            return null;
        }
        if (bean.getActions() == null) {
            bean.setActions(new ArrayList<SceneTask>());
        }
        return bean.getActions();
    }

    /** Replaces the action at index; an index past the end changes nothing. */
    public void sceneTaskUpdate(String sceneId, SceneTask task, int index) {
        List<SceneTask> tasks = tasksOf(sceneId);
        if (tasks != null && index >= 0 && index < tasks.size()) {
            tasks.set(index, task);
        }
    }

    public void sceneTaskCreate(String sceneId, SceneTask task) {
        List<SceneTask> tasks = tasksOf(sceneId);
        if (tasks != null) {
            tasks.add(task);
        }
    }

    public void sceneTaskDelete(String sceneId, int index) {
        List<SceneTask> tasks = tasksOf(sceneId);
        if (tasks != null && index >= 0 && index < tasks.size()) {
            tasks.remove(index);
        }
    }

    /**
     * Replaces the actions of one kind by the new ones: 1 the notices (push, phone, SMS), 2 the
     * linked automations, 3 the linked tap-to-run scenes. The new ones go at the end.
     */
    public void multiTaskUpdate(String sceneId, List<SceneTask> newTasks, int kind) {
        List<SceneTask> tasks = tasksOf(sceneId);
        if (tasks == null) {
            return;
        }
        if (kind >= 1 && kind <= KINDS.size()) {
            List<String> executors = KINDS.get(kind - 1);
            for (Iterator<SceneTask> it = tasks.iterator(); it.hasNext(); ) {
                if (executors.contains(it.next().getActionExecutor())) {
                    it.remove();
                }
            }
        }
        tasks.addAll(newTasks);
    }

    public boolean taskIsSpecialType(String actionExecutor) {
        return SPECIAL.contains(actionExecutor);
    }

    public boolean taskIsCanLocalExecute(String actionExecutor) {
        return LOCAL.contains(actionExecutor);
    }
}
