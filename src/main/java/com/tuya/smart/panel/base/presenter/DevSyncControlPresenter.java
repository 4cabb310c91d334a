/*
 * Runs a screen where the user picks one group or one device to share sync control with, then
 * saves that choice. initData finds the current home id and asks the model for the list. The model
 * is given this presenter's handler, and handleMessage reacts to the SYNC_* codes: it shows the
 * list, moves the current group to the front, and caches a copy under "init_data" as the starting
 * state. Taps in onItemCheck and clearChoose change the isCurrentDev flags on currentBean, record
 * selectedItem, and compare against that cached copy to set the view's text state. Saving sends
 * the old and new sync group ids to the model, and a success code closes the screen; the
 * cache-reading helpers need a list to have loaded first.
 */
package com.tuya.smart.panel.base.presenter;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.DeviceSyncControlBean;
import com.tuya.smart.panel.base.model.DevSyncControlModel;
import com.tuya.smart.panel.base.view.IDevSyncControl;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DevSyncControlPresenter extends BasePresenter {
    /**
     * Values matched against msg.what in handleMessage; the model's results are posted under these
     * codes.
     */
    public static final int SYNC_GET_DEV_LIST_ERR = 0;
    public static final int SYNC_GET_DEV_LIST_SUCC = 1;
    public static final int SYNC_CHANGE_GROUP_ERR = 2;
    public static final int SYNC_CHANGE_GROUP_SUCC = 3;

    private Context context;
    private IDevSyncControl.IDevSyncControlModel model;
    private IDevSyncControl.IDevSyncControlView view;
    /**
     * Written only through setSelectedItem; updateSyncGroup sends nothing while it is null.
     */
    private Object selectedItem; //选中项为设备或者分组
    private DeviceSyncControlBean currentBean;
    /**
     * Holds one entry, "init_data", written by cacheBean and read by getCurrentGroupIndex and
     * getCurrentGroup as the starting state.
     */
    private Map<String, DeviceSyncControlBean> beanCache = new HashMap<>();
    private long homeId;
    /**
     * Start of the id string sent on save; a checked device's id is appended after a comma.
     */
    private String baseIds;
    /**
     * Set from outside through updateChangeState; quit uses it to decide between closing at once
     * and asking first.
     */
    private boolean hasChanged = false;

    public DevSyncControlPresenter(Context context, IDevSyncControl.IDevSyncControlView view, String baseIds) {
        super(context);
        // The model gets this presenter's mHandler, so what it posts is seen by handleMessage.
        this.model = new DevSyncControlModel(context, mHandler);
        this.view = view;
        this.context = context;
        this.baseIds = baseIds;
    }

    public void initData(String devId) {
        // Reset first, so a missing family service leaves 0 instead of an earlier home's id.
        homeId = 0;
        AbsFamilyService absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsFamilyService.class.getName());
        if (absFamilyService != null) {
            homeId = absFamilyService.getCurrentHomeId();
        }
        model.getDevList(homeId, devId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case SYNC_GET_DEV_LIST_ERR:
                Result error = (Result) msg.obj;
                ToastUtil.shortToast(context, error.getError());
                break;
            case SYNC_GET_DEV_LIST_SUCC:
                Result res = (Result) msg.obj;
                // currentBean is the live state that taps change, while the cached copy keeps the
                // state as loaded.
                currentBean = (DeviceSyncControlBean) res.getObj();
                view.showData(currentBean);
                // Runs after showData and before cacheBean, so the cached copy has the current
                // group moved to the front.
                moveCurrentGroupToTop(currentBean);
                cacheBean(currentBean);
                break;
            case SYNC_CHANGE_GROUP_ERR:
                Result result = (Result) msg.obj;
                ToastUtil.shortToast(context, result.getError());
                break;
            case SYNC_CHANGE_GROUP_SUCC:
                ToastUtil.shortToast(context, R.string.group_save_success);
                view.finishOut();
                break;
        }
        // Every code, handled or not, is also passed on to the base presenter.
        return super.handleMessage(msg);
    }

    /**
     * Copies isCurrentGroup into isCurrentDev on each group up to the first current one, then
     * clones that group, removes it and inserts the clone at index 0; e.g. groups [A,B,C] with B
     * current become [B',A,C]. Groups after the match keep their old isCurrentDev, and if clone
     * throws nothing is moved.
     */
    private void moveCurrentGroupToTop(DeviceSyncControlBean bean) {
        DeviceSyncControlBean.GroupInfo copy = null;
        for (int mcGroupIndex = 0; mcGroupIndex < bean.getMcGroups().size(); mcGroupIndex++) {
            bean.getMcGroups().get(mcGroupIndex).setCurrentDev(bean.getMcGroups().get(mcGroupIndex).isCurrentGroup());
            if (bean.getMcGroups().get(mcGroupIndex).isCurrentDev()) {
                try {
                    copy = (DeviceSyncControlBean.GroupInfo) bean.getMcGroups().get(mcGroupIndex).clone();
                    bean.getMcGroups().remove(mcGroupIndex);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        if (copy != null) {
            bean.getMcGroups().add(0, copy);
        }
    }

    /**
     * 缓存初始化数据
     */
    private void cacheBean(DeviceSyncControlBean bean) {
        // When clone throws, this fresh bean is filled with new lists holding the same group and
        // device objects, so reordering currentBean's lists does not reach the cache; other fields
        // of the bean are not copied in that path.
        DeviceSyncControlBean copy = new DeviceSyncControlBean();
        try {
            copy = (DeviceSyncControlBean) bean.clone();
        } catch (CloneNotSupportedException cn) {
            CopyOnWriteArrayList<DeviceSyncControlBean.GroupInfo> copyList = new CopyOnWriteArrayList<>();
            CopyOnWriteArrayList<DeviceSyncControlBean.DeviceInfo> copyDeviceList = new CopyOnWriteArrayList<>();
            copyList.addAll(bean.getMcGroups());
            copyDeviceList.addAll(bean.getDeviceList());
            copy.setDeviceList(copyDeviceList);
            copy.setMcGroups(copyList);
        }
        beanCache.put("init_data", copy);
    }

    /**
     * Position of the first flagged group in the cached starting state, or -1 when no group was
     * flagged.
     */
    private int getCurrentGroupIndex() {
        List<DeviceSyncControlBean.GroupInfo> list = beanCache.get("init_data").getMcGroups();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isCurrentDev()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same search as getCurrentGroupIndex but returns the group itself, or null when none is
     * flagged.
     */
    private DeviceSyncControlBean.GroupInfo getCurrentGroup() {
        List<DeviceSyncControlBean.GroupInfo> list = beanCache.get("init_data").getMcGroups();
        //当前项的分组一定在第一项
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isCurrentDev()) {
                return list.get(i);
            }
        }
        return null;
    }

    /**
     * Only these three view ids do anything; any other click is ignored.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.tv_clear_choose) {
            clearChoose();

        } else if (v.getId() == R.id.tv_cancel) {
            quit();
        } else if (v.getId() == R.id.menu_title) {
            updateSyncGroup();
        }
    }

    private void updateSyncGroup() {
        StringBuilder beIds = new StringBuilder();
        beIds.append(baseIds);
        long oldSyncGroupId = 0;
        // get the sync group from init data
        //获取初始数据中的同控分组
        DeviceSyncControlBean.GroupInfo info = getCurrentGroup();
        // No group in the starting state gives 0, which the model receives as the old group id.
        oldSyncGroupId = info == null ? 0L : info.getId();
        // get the new sync target group
        //获取新的同控目标分组
        long newSyncGroupId = 0;

        // Without a selection no request is made, even though the old group id has already been
        // read.
        if (selectedItem == null) {
            return;
        }
        if (selectedItem instanceof DeviceSyncControlBean.GroupInfo) {

            // A group that was tapped twice is no longer flagged and leaves the new id at 0, which
            // per the comment below means leaving sync; e.g. after clearChoose the first group is
            // selected but unflagged, so saving sends 0.
            boolean isChecked = ((DeviceSyncControlBean.GroupInfo) selectedItem).isCurrentDev();
            if (isChecked) {
                newSyncGroupId = ((DeviceSyncControlBean.GroupInfo) selectedItem).getId();
            }
        } else if (selectedItem instanceof DeviceSyncControlBean.DeviceInfo) {
            DeviceSyncControlBean.DeviceInfo deviceInfo = (DeviceSyncControlBean.DeviceInfo) selectedItem;
            String id = deviceInfo.getDevId();
            // Only a still-checked device is added; e.g. baseIds "a" and device "b" send "a,b", an
            // unchecked device sends just "a".
            if (deviceInfo.isCurrentDev()) {
                beIds.append(",").append(id);
            }
        }
        /**
         * if new sync group id == 0, it is mean cancel sync group or removed form the other sync group.
         */
        //如果 新的同控分组id == 0，取消同控分组或从其它同控分组中移除
        model.updateSyncControlGroup(homeId, beIds.toString(), oldSyncGroupId, newSyncGroupId);
    }

    /**
     * With no recorded change the screen closes at once; otherwise a dialog offers to save through
     * updateSyncGroup, whose success message closes the screen, or to close without saving.
     */
    public void quit() {
        // whether has changed
        if (!hasChanged) {
            view.finishOut();
            return;
        }
        FamilyDialogUtils.showConfirmAndCancelDialog(context, null, context.getResources().getString(R.string.ty_sync_exit_tip), context.getResources().getString(R.string.save), context.getResources().getString(R.string.cancel), new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object o) {
                updateSyncGroup();
                return false;
            }

            @Override
            public boolean onCancel(Object o) {
                view.finishOut();
                return false;
            }
        });
    }

    /**
     * Clears every flag on devices and groups; if none was set it returns without redrawing or
     * touching the selection.
     */
    private void clearChoose() {
        if (currentBean == null) {
            return;
        }
        boolean hasChoose = false;
        if (currentBean.getDeviceList() != null) {
            for (DeviceSyncControlBean.DeviceInfo info : currentBean.getDeviceList()) {
                if (info.isCurrentDev()) {
                    info.setCurrentDev(false);
                    hasChoose = true;
                }
            }
        }
        if (currentBean.getMcGroups() != null) {
            for (DeviceSyncControlBean.GroupInfo info : currentBean.getMcGroups()) {
                if (info.isCurrentDev()) {
                    info.setCurrentDev(false);
                    hasChoose = true;
                }
            }
        }
        if (!hasChoose) {
            return;
        }
        view.showData(currentBean);
        // -1 tells refreshTextState that the selection was cleared rather than moved to a new
        // position.
        refreshTextState(currentBean, -1);
        if (currentBean.getMcGroups().size() > 0) {
            // The first group, now unflagged, becomes the selection, so a later save sends a new
            // group id of 0.
            setSelectedItem(currentBean.getMcGroups().get(0));
        }
    }

    /**
     * index is a flat position with groups first and devices after; e.g. with 2 groups, index 3 is
     * device 1. Tapping a flagged item unflags it, and every other item is cleared, so at most one
     * item stays flagged.
     */
    public void onItemCheck(View view, int index) {
        if (currentBean != null) {
            if (index < currentBean.getMcGroups().size()) {
                for (int i = 0; i < currentBean.getMcGroups().size(); i++) {
                    if (i == index) {
                        boolean isChecked = currentBean.getMcGroups().get(i).isCurrentDev();
                        currentBean.getMcGroups().get(i).setCurrentDev(!isChecked);
                        setSelectedItem(currentBean.getMcGroups().get(i));
                    } else {
                        currentBean.getMcGroups().get(i).setCurrentDev(false);
                    }
                }
                for (DeviceSyncControlBean.DeviceInfo info : currentBean.getDeviceList()) {
                    info.setCurrentDev(false);
                }
            } else {
                // Turns the flat position into a device position; this device-relative value is
                // what refreshTextState receives below.
                index = index - currentBean.getMcGroups().size();
                for (DeviceSyncControlBean.GroupInfo info : currentBean.getMcGroups()) {
                    info.setCurrentDev(false);
                }
                for (int i = 0; i < currentBean.getDeviceList().size(); i++) {
                    if (i == index) {
                        boolean isChecked = currentBean.getDeviceList().get(i).isCurrentDev();
                        currentBean.getDeviceList().get(i).setCurrentDev(!isChecked);
                        setSelectedItem(currentBean.getDeviceList().get(i));
                    } else {
                        currentBean.getDeviceList().get(i).setCurrentDev(false);
                    }
                }
            }
            this.view.showData(currentBean);
            refreshTextState(currentBean, index);
        }
    }

    /**
     * Chooses the value for view.updateTextState by comparing currentBean with the cached starting
     * state; currentIndex is a group position, a device position, or -1 after a clear.
     */
    private void refreshTextState(DeviceSyncControlBean bean, int currentIndex) {
        int initIndex = getCurrentGroupIndex();
        //初始数据中没有同控分组
        if (initIndex == -1) {
            // With no starting group, true only if some group or device is now flagged.
            for (DeviceSyncControlBean.GroupInfo info : bean.getMcGroups()) {
                if (info.isCurrentDev()) {
                    view.updateTextState(true);
                    return;
                }
            }
            for (DeviceSyncControlBean.DeviceInfo info : bean.getDeviceList()) {
                if (info.isCurrentDev()) {
                    view.updateTextState(true);
                    return;
                }
            }
            view.updateTextState(false);
        } else {
            //清空选择
            if (currentIndex == -1) {
                // After a clear, true when the starting state had a group, since clearing then
                // leaves that group.
                DeviceSyncControlBean.GroupInfo info = getCurrentGroup();
                if (info == null) {
                    view.updateTextState(false);
                } else {
                    view.updateTextState(true);
                }
                return;
            }

            //当前的选中状态与初始化分组状态一致
            if (initIndex == currentIndex) {
                // Same position as the starting group: unflagged gives true (leaving sync),
                // flagged again gives false (back to the start); a position at or past the group
                // count updates nothing.
                if (currentIndex < bean.getMcGroups().size()) {
                    //当前是否是初始化分组
                    boolean isChecked = bean.getMcGroups().get(currentIndex).isCurrentDev();
                    //如果是可以做反选操作（退出同控），否则设置为选择状态
                    if (isChecked) {
                        view.updateTextState(false);
                    } else {
                        view.updateTextState(true);
                    }
                }
            } else if (initIndex != currentIndex) {
                // Any other position differs from the starting state, so true.
                view.updateTextState(true);
            }
        }
    }

    private void setSelectedItem(Object item) {
        this.selectedItem = item;
    }

    public void updateChangeState(boolean changeState) {
        // Set by the caller; only quit reads it.
        this.hasChanged = changeState;
    }

    @Override
    public void onDestroy() {
        // The model is released before the base presenter is torn down.
        model.onDestroy();
        super.onDestroy();
    }

}
