/*
 * Creates or edits a delay action in the scene being edited. The constructor reads the scene id
 * and the task slot from the intent. When a slot is given, it loads that task and shows its saved
 * hours, minutes and seconds. saveDelay then either rewrites that delay task or appends a new one,
 * and signals the list to refresh and the earlier screens to close.
 */
package com.tuya.smart.scene.action.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.view.IDelayView;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.TimeTransferUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DelayPresenter extends BasePresenter implements IActionPresenter {
    /**
     * Keys in the delay task's executor property. Both values are stored as decimal strings.
     */
    public static final String DELAY_MINUTES = "minutes";
    public static final String DELAY_SECONDS = "seconds";
    private IDelayView view;
    private Context context;
    private String sceneId;
    private SceneTask currentTask;
    /**
     * -1 means a new action is being added; any other value is an index into the edited scene's
     * action list.
     */
    private int tempId;

    public DelayPresenter(Context context, IDelayView view) {
        this.context = context;
        this.view = view;
        sceneId = ((Activity) this.context).getIntent().getStringExtra("extra_scene_id");
        tempId = ((Activity) this.context).getIntent().getIntExtra("extra_task_temp_id", -1);
        if (tempId != -1) {
            showSavedTime();
        }
    }

    /**
     * The size check keeps the index in range. With tempId 2 and only two actions, nothing loads
     * and currentTask stays null.
     */
    private void showSavedTime() {
        List<SceneTask> sceneTasks = SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getActions();
        if (sceneTasks != null && sceneTasks.size() > tempId) {
            currentTask = sceneTasks.get(tempId);
            Map<String, Object> delayMap = currentTask.getExecutorProperty();
            if (delayMap != null) {
                String savedMinutes = (String) delayMap.get(DELAY_MINUTES);
                String savedSeconds = (String) delayMap.get(DELAY_SECONDS);
                int[] timeResult = new int[2];
                // Splits the saved total minutes into timeResult slots 0 and 1, which become the
                // first two arguments of showTime.
                TimeTransferUtils.minutesToHoursAndMinutes(savedMinutes, timeResult);
                // A missing or empty seconds value is shown as 0, which keeps parseInt from
                // throwing.
                if (TextUtils.isEmpty(savedSeconds)) {
                    savedSeconds = "0";
                }
                view.showTime(timeResult[0], timeResult[1], Integer.parseInt(savedSeconds));
            }
        }

    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Hours are folded into minutes. For example, 1 h 30 min 15 s is stored as minutes "90" and
     * seconds "15".
     */
    private void createDelayTask(int hour, int mins, int second) {
        SceneTask mSceneTask = new SceneTask();
        mSceneTask.setActionExecutor("delay");
        Map<String, Object> delayMap = new HashMap<>();
        int totalMins = hour * 60 + mins;
        delayMap.put(DELAY_MINUTES, totalMins + "");
        delayMap.put(DELAY_SECONDS, second + "");
        mSceneTask.setExecutorProperty(delayMap);
        mSceneTask.setEntityId("delay");
        mSceneTask.setEntityName(context.getString(R.string.scene_delay));
        SceneDataModelManager.getInstance().sceneTaskCreate(sceneId, mSceneTask);
    }

    /**
     * This changes the loaded task object in place and then writes it back to slot tempId.
     */
    private void updateDelayTask(int hour, int mins, int second) {
        Map<String, Object> delayMap = new HashMap<>();
        int totalMins = hour * 60 + mins;
        delayMap.put(DELAY_MINUTES, totalMins + "");
        delayMap.put(DELAY_SECONDS, second + "");
        currentTask.setExecutorProperty(delayMap);
        SceneDataModelManager.getInstance().sceneTaskUpdate(sceneId, currentTask, tempId);

    }

    public void saveDelay(int hour, int mins, int second) {
        //如果是新增动作
        if (tempId == -1) {
            createDelayTask(hour, mins, second);
        } else {//编辑动作
            // If the slot held a non-delay action, or nothing was loaded, a new delay task is
            // appended instead of updating.
            if (currentTask != null && TextUtils.equals(currentTask.getActionExecutor(), "delay")) {
                updateDelayTask(hour, mins, second);
            } else {//将一个非延时动作改为延时动作
                createDelayTask(hour, mins, second);
            }
        }
        SceneEventSender.updateSceneTask(-1);
        SceneEventSender.closeBeforeActivity();
    }

    @Override
    public void saveAction() {

    }
}
