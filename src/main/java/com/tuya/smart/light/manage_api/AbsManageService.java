/*
 * Microservice contract for announcing area removals, renames and sort changes, and for
 * registering and unregistering the observers that follow area sort shifts.
 */
package com.tuya.smart.light.manage_api;

import com.tuya.smart.api.service.MicroService;

public abstract class AbsManageService extends MicroService {

    public abstract void sendAreaRemove(long id);

    public abstract  void sendAreaChangeName(long id,String name);

    public abstract void registerAreaSortShiftObserver(OnAreaChangeObserver observer);

    public abstract void unRegisterAreaSortShiftObserver(OnAreaChangeObserver observer);

    public abstract void sendAreaSortChange();
}
