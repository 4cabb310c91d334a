package com.tuya.smart.commonbiz.api.family;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

/**
 * The user's current home: which one it is, switching to another, its detail and rooms, and the
 * observers told of each change.
 */
public abstract class AbsFamilyService extends MicroService {

    /** 0 while no home is chosen yet. */
    public abstract long getCurrentHomeId();

    public abstract String getCurrentHomeName();

    /** The current home's SDK handle, or null while none is chosen. */
    public abstract ITuyaHome getTuyaHome();

    /** The user's homes, as last loaded. */
    public abstract List<HomeBean> getCurrentHomeBeanList();

    /** Makes the home the current one and tells the observers; an unknown home changes nothing. */
    public abstract void shiftCurrentFamily(long homeId);

    public abstract void registerFamilyShiftObserver(OnFamilyChangeObserver observer);

    public abstract void unRegisterFamilyShiftObserver(OnFamilyChangeObserver observer);

    public abstract void registerFamilyDetailObserver(OnFamilyDetailObserver observer);

    public abstract void unregisterFamilyDetailObserver(OnFamilyDetailObserver observer);

    public abstract void registerFamilyUpdateToolBarObserver(OnFamilyUpdateToolBarObserver observer);

    public abstract void unRegisterFamilyUpdateToolBarObserver(OnFamilyUpdateToolBarObserver observer);

    /** Tells the toolbar observers whether to show the home's name. */
    public abstract void updateToolbar(boolean isShowFamilyName);

    /** Hands the current home to the getter once it is known (at once if it is). */
    public abstract void requestCurrentFamilyInfo(OnCurrentFamilyGetter getter);

    public abstract void cancelRequestCurrentFamilyInfo(OnCurrentFamilyGetter getter);

    public abstract RoomBean getRoomBeanByDevIdFromCurrentFamily(String devId);

    public abstract RoomBean getRoomBeanByGroupIdFromCurrentFamily(long groupId);

    public abstract void dismissHome(long homeId, IResultCallback callback);

    public abstract void removeMember(long homeId, long memberId, IResultCallback callback);

    /** The user (memberId) leaves the home. */
    public abstract void leaveHome(long homeId, long memberId, IResultCallback callback);

    /** Accepts (true) or refuses an invitation to the home. */
    public abstract void processInvitation(long homeId, boolean accept, IResultCallback callback);

    public abstract void onDestroy();
}
