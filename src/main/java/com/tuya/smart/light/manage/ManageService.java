/*
 * Keeps a list of area-change observers and fans out sort, removal and rename events to each of
 * them in registration order. ManageFragment is one such observer, registering in onViewCreated
 * and leaving in onDestroy.
 */
package com.tuya.smart.light.manage;

import com.tuya.smart.light.manage_api.AbsManageService;
import com.tuya.smart.light.manage_api.OnAreaChangeObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ManageService extends AbsManageService {
    /**
     * Iteration runs over a snapshot of the list, so an observer can register or unregister while
     * an event is being sent without a ConcurrentModificationException.
     */
    private List<OnAreaChangeObserver> sortShiftObservers = new CopyOnWriteArrayList<>();

    @Override
    public void registerAreaSortShiftObserver(OnAreaChangeObserver observer) {
        // The contains check keeps an observer, compared by equals, from being added twice and so
        // notified twice.
        if (!sortShiftObservers.contains(observer)) {
            sortShiftObservers.add(observer);
        }
    }

    @Override
    public void unRegisterAreaSortShiftObserver(OnAreaChangeObserver observer) {
        if (sortShiftObservers.contains(observer)) {
            sortShiftObservers.remove(observer);
        }
    }

    @Override
    public void sendAreaSortChange() {
        for (OnAreaChangeObserver observer : sortShiftObservers) {
            observer.onAreaSortChanged();
        }
    }

    @Override
    public void sendAreaRemove(long areaId) {
        for (OnAreaChangeObserver observer : sortShiftObservers) {
            observer.onAreaRemoved(areaId);
        }
    }

    @Override
    public void sendAreaChangeName(long areaId, String newName) {
        for (OnAreaChangeObserver observer : sortShiftObservers) {
            observer.onAreaNameChanged(areaId, newName);
        }
    }
}
