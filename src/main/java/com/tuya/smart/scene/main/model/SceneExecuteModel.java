/*
 * Builds a status list for the actions of one tap-to-run scene and updates it as devices report.
 * The constructor walks the actions in order. Delay actions become entries in delayTimes, and
 * every other action is copied into a SceneTaskWrapper with a starting status; each dpIssue action
 * also gets a device listener. Device callbacks, resetTimeOut, resetTaskTimeOut and delayFinish
 * all change the same shared tasks list, which the caller reads through the getters. onDestroy
 * undoes the listeners made in the constructor.
 */
package com.tuya.smart.scene.main.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SceneTaskWrapper;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Follows a tap-to-run scene while it runs: each device action is running until its device
 * reports (or already shows) the dps it sets (then done), or until the run times out (then failed); actions after a
 * delay wait until the delay has passed. Message 909 tells that a device reported.
 */
public class SceneExecuteModel extends BaseModel implements ISceneExecuteModel {
    public static final int STATUS_RUNNING = 0;
    public static final int STATUS_DONE = 1;
    public static final int STATUS_FAILED = 2;
    public static final int STATUS_WAITING = 3;
    /**
     * Handler message id sent by this model; the receiving side must match this number.
     */
    private static final int MSG_DEVICE_REPORTED = 909;

    private final SmartSceneBean sceneBean;
    /**
     * Every non-delay action in scene order. The same wrapper objects are handed out by
     * getSceneTaskExecuteList, so status changes here show there.
     */
    private final List<SceneTaskWrapper> tasks = new ArrayList<>();
    /**
     * Length in seconds of each delay action, in the order met.
     */
    private final List<Integer> delayTimes = new ArrayList<>();
    /**
     * Gets an action whenever it holds fewer entries than delayTimes, so normally the first action
     * after each delay. With two delays in a row, the next two actions are both added. delayFinish
     * treats these entries as run boundaries.
     */
    private final List<SceneTaskWrapper> delayDatas = new ArrayList<>();
    /**
     * Each device instance that got a listener, kept so onDestroy can unregister them all.
     */
    private final List<ITuyaDevice> devices = new ArrayList<>();

    public SceneExecuteModel(Context context, SafeHandler handler, SmartSceneBean sceneBean) {
        super(context, handler);
        this.sceneBean = sceneBean;
        boolean afterDelay = false;
        if (sceneBean.getActions() != null) {
            for (SceneTask task : sceneBean.getActions()) {
                // Delay actions get no wrapper; they only record their length and switch every
                // later action to waiting.
                if ("delay".equals(task.getActionExecutor())) {
                    delayTimes.add(delaySeconds(task));
                    afterDelay = true;
                    continue;
                }
                // Round-trips through JSON to copy the SceneTask fields into a SceneTaskWrapper,
                // which also carries a status.
                SceneTaskWrapper wrapper = JSON.parseObject(JSON.toJSONString(task), SceneTaskWrapper.class);
                // Any action after a delay waits. Otherwise a dpIssue action runs unless its
                // device already shows its values, and any other executor is done at once. For
                // example, [dpIssue A, delay 5s, dpIssue B] gives A RUNNING (or DONE if reached)
                // and B WAITING.
                wrapper.setStatus(afterDelay ? STATUS_WAITING : "dpIssue".equals(task.getActionExecutor()) && !reached(task) ? STATUS_RUNNING : STATUS_DONE);
                if (afterDelay && delayDatas.size() < delayTimes.size()) {
                    delayDatas.add(wrapper);
                }
                tasks.add(wrapper);
                if ("dpIssue".equals(task.getActionExecutor())) {
                    // A device used by several actions gets one instance and listener per action.
                    // Each listener scans all tasks, so one report is checked and signalled once
                    // per listener.
                    listen(task.getEntityId());
                }
            }
        }
    }

    /** Whether the device already shows the values that the action sets (it reported before this screen). */
    private static boolean reached(SceneTask task) {
        // Reads the SDK's cached device. A missing device, missing dps or missing properties all
        // count as not reached, which leaves the action RUNNING.
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
        if (device == null || device.getDps() == null || task.getExecutorProperty() == null) {
            return false;
        }
        for (Map.Entry<String, Object> dp : task.getExecutorProperty().entrySet()) {
            // Compares by String.valueOf, so true and "true", or 1 and "1", match. A dp missing on
            // the device gives "null" and fails unless the expected value is null too.
            if (!String.valueOf(dp.getValue()).equals(String.valueOf(device.getDps().get(dp.getKey())))) {
                return false;
            }
        }
        return true;
    }

    /** Whether the reported dps carry every value that the action sets. */
    private static boolean sameValues(Map<String, Object> expected, Map<String, Object> reported) {
        // Unlike reached, a key missing from the report fails outright, so a partial report leaves
        // the action RUNNING. An empty expected map returns true.
        for (Map.Entry<String, Object> dp : expected.entrySet()) {
            if (!reported.containsKey(dp.getKey())
                    || !String.valueOf(dp.getValue()).equals(String.valueOf(reported.get(dp.getKey())))) {
                return false;
            }
        }
        return true;
    }

    private static int delaySeconds(SceneTask task) {
        Map<String, Object> p = task.getExecutorProperty();
        if (p == null) {
            return 0;
        }
        // Accepts a number or a numeric string; for example, minutes 1 and seconds 30 give 90. A
        // non-integer string throws NumberFormatException out of the constructor.
        int minutes = p.get("minutes") == null ? 0 : Integer.parseInt(String.valueOf(p.get("minutes")));
        int seconds = p.get("seconds") == null ? 0 : Integer.parseInt(String.valueOf(p.get("seconds")));
        return minutes * 60 + seconds;
    }

    private void listen(final String devId) {
        ITuyaDevice device = TuyaHomeSdk.newDeviceInstance(devId);
        device.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String id, String dpStr) {
                // Only RUNNING actions on the reporting device whose values all appear in the
                // report move to DONE; WAITING and FAILED actions are left alone.
                Map<String, Object> dps = JSON.parseObject(dpStr);
                for (SceneTaskWrapper wrapper : tasks) {
                    if (wrapper.getStatus() == STATUS_RUNNING && TextUtils.equals(wrapper.getEntityId(), id)
                            && wrapper.getExecutorProperty() != null && sameValues(wrapper.getExecutorProperty(), dps)) {
                        wrapper.setStatus(STATUS_DONE);
                    }
                }
                // Sent after every report, even when no status changed.
                mHandler.sendEmptyMessage(MSG_DEVICE_REPORTED);
            }

            @Override
            public void onRemoved(String id) {
            }

            @Override
            public void onStatusChanged(String id, boolean online) {
            }

            @Override
            public void onNetworkStatusChanged(String id, boolean status) {
            }

            @Override
            public void onDevInfoUpdate(String id) {
            }
        });
        devices.add(device);
    }

    @Override
    public List<SceneTaskWrapper> getSceneTaskExecuteList() {
        // Returns the live list, not a copy. Reordering it would change which actions delayFinish
        // releases.
        return tasks;
    }

    @Override
    public List<Integer> getDelayTimes() {
        return delayTimes;
    }

    @Override
    public List<SceneTaskWrapper> getDelayDatas() {
        return delayDatas;
    }

    @Override
    public String getSceneName() {
        return sceneBean.getName();
    }

    @Override
    public boolean resetTimeOut() {
        // Whole-run timeout: every action still RUNNING becomes FAILED, while WAITING actions are
        // untouched. The return value tells whether anything needs redrawing.
        boolean changed = false;
        for (SceneTaskWrapper wrapper : tasks) {
            if (wrapper.getStatus() == STATUS_RUNNING) {
                wrapper.setStatus(STATUS_FAILED);
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public void delayFinish(SceneTaskWrapper first) {
        // Takes the first action after a delay and releases it and the WAITING actions after it,
        // stopping at the next entry held in delayDatas. Released dpIssue actions become RUNNING
        // without rechecking reached. For example, with [A, delay, B, C, delay, D], delayFinish(B)
        // releases B and C but not D.
        boolean inRun = false;
        for (SceneTaskWrapper wrapper : tasks) {
            // The match is by identity, so first must be a wrapper from this model's lists; any
            // other object changes nothing.
            if (wrapper == first) {
                inRun = true;
            } else if (inRun && delayDatas.contains(wrapper)) {
                break;
            }
            if (inRun && wrapper.getStatus() == STATUS_WAITING) {
                wrapper.setStatus("dpIssue".equals(wrapper.getActionExecutor()) ? STATUS_RUNNING : STATUS_DONE);
            }
        }
    }

    @Override
    public boolean resetTaskTimeOut(String devId) {
        // Per-device timeout: only that device's RUNNING actions become FAILED, and the return
        // value tells whether any did.
        boolean changed = false;
        for (SceneTaskWrapper wrapper : tasks) {
            if (wrapper.getStatus() == STATUS_RUNNING && TextUtils.equals(wrapper.getEntityId(), devId)) {
                wrapper.setStatus(STATUS_FAILED);
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public void onDestroy() {
        // Undoes each registerDevListener made in listen.
        for (ITuyaDevice device : devices) {
            device.unRegisterDevListener();
        }
    }
}
