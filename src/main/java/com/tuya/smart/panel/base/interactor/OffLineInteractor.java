package com.tuya.smart.panel.base.interactor;

import com.tuya.smart.panel.base.interactor.bean.UpdateOffLineBean;

/**
 * A device's offline reminder: whether it has one, whether it is on, and turning it on or off.
 */
public interface OffLineInteractor {

    interface UpdateOfflineStatusListener {
        void onUpdateSuccess(UpdateOffLineBean bean);

        /** status: the state the reminder keeps. */
        void onUpdateFailure(boolean status);
    }

    interface OffLineStatusCallback {
        void offLineStatus(boolean status);
    }

    interface IsSupportOffLineCallback {
        void isSupportOffLine(boolean support);
    }

    void updateOfflineStatus(String devId, boolean status, UpdateOfflineStatusListener listener);

    void getOffLineStatus(String devId, OffLineStatusCallback callback);

    void getIsSupportOffLine(String devId, IsSupportOffLineCallback callback);
}
