/*
 * Each query returns an RxJava Observable that emits a Response, whose success flag and data carry
 * the cloud result; onDestory releases what the implementation holds.
 */
package com.tuya.smart.panel.base.interactor.repository;

import com.tuya.smart.panel.base.data.bean.Response;
import com.tuya.smart.panel.base.interactor.bean.UpdateOffLineBean;

import io.reactivex.Observable;

/**
 * A device's offline reminder in the cloud.
 */
public interface OfflineStatusRepository {
    Observable<Response<Boolean>> getIsSupportOffLine(String devId);

    Observable<Response<String>> getOffLineWarnText();

    Observable<Response<UpdateOffLineBean>> setOfflineStatus(String devId, boolean status);

    Observable<Response<Boolean>> getOfflineStatus(String devId);

    void onDestory();
}
