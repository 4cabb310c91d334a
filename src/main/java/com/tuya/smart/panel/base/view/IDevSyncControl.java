package com.tuya.smart.panel.base.view;

import com.tuya.smart.panel.base.bean.DeviceSyncControlBean;

/** Sync control of a device: its screen and its model. */
public interface IDevSyncControl {
    interface IDevSyncControlView {
        void showData(DeviceSyncControlBean bean);

        /** Whether saving is possible (the choice differs from the start). */
        void updateTextState(boolean enable);

        void finishOut();
    }

    interface IDevSyncControlModel {
        void getDevList(long groupId, String devId);

        void updateSyncControlGroup(long groupId, String devIds, long fromMcId, long toMcId);

        void onDestroy();
    }
}
