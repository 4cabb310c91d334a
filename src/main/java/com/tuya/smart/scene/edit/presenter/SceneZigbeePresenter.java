/*
 * Drives the Zigbee validation result dialog. updateView reads a map of successful and failed
 * tasks from the "zigbeeTask" intent extra, sizes the dialog and shows both lists with the model's
 * error code. Later retry results arrive as WHAT_RETRY_FINISH messages carrying a map with the
 * same "sucTasks" and "failTasks" keys.
 */
package com.tuya.smart.scene.edit.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.edit.model.SceneZigbeeModel;
import com.tuya.smart.scene.edit.view.ISceneZigbeeView;
import com.tuya.smart.utils.DensityUtil;

import java.util.List;
import java.util.Map;

public class SceneZigbeePresenter extends BasePresenter {
    /**
     * handleMessage expects msg.obj to be a Result whose object is the task map.
     */
    public final static int WHAT_RETRY_FINISH = 2001;

    private SceneZigbeeModel model;
    private Activity activity;
    private ISceneZigbeeView view;

    public SceneZigbeePresenter(Context context, ISceneZigbeeView view) {
        // The context must be an Activity, because the cast fails otherwise.
        this.activity = (Activity) context;
        this.model = new SceneZigbeeModel(context);
        this.view = view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == WHAT_RETRY_FINISH) {
            Result result = (Result) msg.obj;
            Map<String, List<SceneTask>> data = (Map<String, List<SceneTask>>) result.getObj();
            List<SceneTask> sucList = data.get("sucTasks");
            List<SceneTask> failList = data.get("failTasks");
            view.updateSceneTaskList(sucList, failList, model.getErrorCode());
        }
        return super.handleMessage(msg);
    }

    public void updateView() {
        Map<String, List<SceneTask>> taskMap = (Map<String, List<SceneTask>>) activity.getIntent().getSerializableExtra("zigbeeTask");
        List<SceneTask> items = model.getData(taskMap);
        // Heights are in dp: 40 per row plus 119. The layout is resized only above 215. For 12
        // rows the total is 599, so it is capped at 550 and the list shrinks from 480 to 431; for
        // 2 rows the total is 199 and the layout is left as it is.
        int listHeight = 40 * items.size();
        int totalHeight = listHeight + 119;
        int maxHeight = 550;
        if (totalHeight > 215) {
            // cap the dialog height and shrink the list by the overflow
            if (totalHeight > maxHeight) {
                listHeight -= totalHeight - maxHeight;
                totalHeight = maxHeight;
            }
            view.resetContentLayoutHeight(DensityUtil.dip2px(activity, totalHeight), DensityUtil.dip2px(activity, listHeight));
        }
        List<SceneTask> sucList = taskMap.get("sucTasks");
        List<SceneTask> failList = taskMap.get("failTasks");
        view.updateSceneTaskList(sucList, failList, model.getErrorCode());
        // The retry button for failures is hidden when no task failed; failList must be present in
        // the map.
        if (failList.isEmpty()) {
            view.hideFailButton();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public List<SceneTask> getSucTasks() {
        return model.getSucTasks();
    }

    public List<SceneTask> getFailTasks() {
        return model.getFailTasks();
    }
}
