/*
 * Tracks one scene run for a progress view. The constructor has the model build the task list and
 * its delay schedule. If there are delays, it chains MSG_SCENE_DELAY messages so that each delay
 * is scheduled when the previous one fires; otherwise it arms one 10-second timeout. The presenter
 * takes the lists returned by getDelayTimes and getDelayDatas from the front, pairing the n-th
 * delay with the n-th delayed task. handleMessage only refreshes the view's task list after the
 * model has been updated.
 */
package com.tuya.smart.scene.main.presenter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.base.bean.SceneTaskWrapper;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.model.ISceneExecuteModel;
import com.tuya.smart.scene.main.model.SceneExecuteModel;
import com.tuya.smart.scene.main.view.ISceneExecuteView;
import com.tuya.smart.utils.DensityUtil;

import java.util.List;

public class SceneExecutePresenter extends BasePresenter {
    /**
     * 执行超时
     */
    public static final int MSG_TIME_OUT = 910;
    /**
     * Handled by redrawing the task list from the model.
     */
    public static final int MSG_SECNE_LOADING = 911;
    /**
     * 执行延时任务
     */
    public static final int MSG_SCENE_DELAY = 912;
    /**
     * 设备超时消息
     */
    public static final int MSG_TIME_OUT_DEVICE_TASK = 913;

    private ISceneExecuteModel model;
    private ISceneExecuteView view;
    /**
     * Delays in seconds, multiplied by 1000 when scheduled. Each head entry is removed as soon as
     * it is scheduled.
     */
    private List<Integer> delayTimes;
    /**
     * Tasks waiting on a delay; each MSG_SCENE_DELAY releases the head entry.
     */
    private List<SceneTaskWrapper> delayDatas;
    private Context context;

    public SceneExecutePresenter(Context context, ISceneExecuteView sceneExecuteView, SmartSceneBean sceneBean) {
        this.view = sceneExecuteView;
        this.context = context;
        model = new SceneExecuteModel(context, mHandler, sceneBean);
        model.getSceneTaskExecuteList();
        delayTimes = model.getDelayTimes();
        delayDatas = model.getDelayDatas();
        if (delayTimes != null && !delayTimes.isEmpty()) {
            // With delays [5, 3], the first message fires after 5000 ms and 3 becomes the head. It
            // is scheduled when the first fires, about 8 s after start. While delays exist, no
            // MSG_TIME_OUT is armed here.
            mHandler.sendEmptyMessageDelayed(MSG_SCENE_DELAY, delayTimes.get(0) * 1000);
            delayTimes.remove(0);
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_TIME_OUT, 10000L);
        }
    }


    /**
     * The panel shows one row per task plus one, capped at 4 rows of 56 dp, plus an 80 dp header.
     * Two tasks give 3 rows: a 168 dp list and 248 dp in total. Six tasks give 4 rows: 224 dp and
     * 304 dp. Both heights are converted to pixels.
     */
    public void updateView() {
        List<SceneTaskWrapper> list = model.getSceneTaskExecuteList();
        int num = list.size();
        if (num >= 4) {
            num = 4;
        } else {
            num = num + 1;
        }
        int listHeight = 56 * num;
        int topLayoutHeight = 64 + 16;
        int layoutHeight = listHeight + topLayoutHeight;
        view.resetContentLayoutHeight(DensityUtil.dip2px(context, layoutHeight), DensityUtil.dip2px(context, listHeight));
        view.updateSceneName(model.getSceneName());
        view.updateSceneTaskList(list);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Code 909 also just redraws the task list.
            case 909:
                view.updateSceneTaskList(model.getSceneTaskExecuteList());
                break;
            case MSG_TIME_OUT:
                // Redraws only when the model reports that resetting the timeout changed
                // something.
                if (model.resetTimeOut()) {
                    view.updateSceneTaskList(model.getSceneTaskExecuteList());
                }


                break;
            case MSG_SECNE_LOADING:
                view.updateSceneTaskList(model.getSceneTaskExecuteList());
                break;
            case MSG_SCENE_DELAY:
                if (delayDatas != null && !delayDatas.isEmpty()) {
                    SceneTaskWrapper wrapper = delayDatas.remove(0);
                    model.delayFinish(wrapper);
                    // For "dpIssue" tasks, a per-device timeout is armed 10 s later carrying the
                    // entity id; the MSG_TIME_OUT_DEVICE_TASK case reads it back as a String.
                    if (TextUtils.equals(wrapper.getActionExecutor(), "dpIssue")) {
                        Message message = mHandler.obtainMessage();
                        message.what = MSG_TIME_OUT_DEVICE_TASK;
                        message.obj = wrapper.getEntityId();
                        mHandler.sendMessageDelayed(message, 10000L);
                        view.updateSceneTaskList(model.getSceneTaskExecuteList());
                    } else {
                        view.updateSceneTaskList(model.getSceneTaskExecuteList());
                    }


                }
                if (delayTimes != null && !delayTimes.isEmpty()) {
                    // Scheduled from the moment this message runs, so the delays add up rather
                    // than counting from the start.
                    mHandler.sendEmptyMessageDelayed(MSG_SCENE_DELAY, delayTimes.get(0) * 1000);
                    delayTimes.remove(0);
                }
                break;
            case MSG_TIME_OUT_DEVICE_TASK:
                String devId = (String) msg.obj;
                // The list is redrawn only if the model reports a task for this device was reset.
                if (model.resetTaskTimeOut(devId)) {
                    view.updateSceneTaskList(model.getSceneTaskExecuteList());
                }
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // Stops the overall timeout and the delay chain before the model is destroyed.
        mHandler.removeMessages(MSG_TIME_OUT);
        mHandler.removeMessages(MSG_SCENE_DELAY);
        ((BaseModel) model).onDestroy();
        super.onDestroy();
    }
}
