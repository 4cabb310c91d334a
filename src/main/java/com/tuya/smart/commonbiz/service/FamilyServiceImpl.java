/*
 * Keeps the signed-in user's current home: it loads the home list through the home SDK, picks and
 * stores the current home id, and tells registered observers when the home changes or when the
 * user has none. Loading goes through refreshHomeList, which lets only one query run at a time.
 * Its result goes to onHomeListLoaded, which keeps the current home if it is still listed, else
 * falls back to the first home, else clears the choice. Every pick passes through setCurrent,
 * which also stores the id. deliverCurrent then hands the home to getters and loads its detail for
 * detail observers. onLogout resets all of this for the next user.
 */
package com.tuya.smart.commonbiz.service;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver2;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.tuya.smart.commonbiz.api.family.OnFamilyDetailExObserver;
import com.tuya.smart.commonbiz.api.family.OnFamilyDetailObserver;
import com.tuya.smart.commonbiz.api.family.OnFamilyUpdateToolBarObserver;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The current home of the signed-in user, over the home SDK. The choice is kept on the phone
 * (StorageHelper), so the app opens on the home it was left on; a home that is gone falls back to
 * the user's first one.
 */
public class FamilyServiceImpl extends AbsFamilyService {
    private static final String TAG = "FamilyService";
    /**
     * Storage key for the current home id, saved as a decimal string; "0" means no home is chosen.
     */
    static final String KEY_CURRENT_HOME = "commonbiz_current_home_id";

    /**
     * Copy-on-write lists let observers register or leave while a notification loop runs, since
     * each loop walks a snapshot.
     */
    private final List<OnFamilyChangeObserver> shiftObservers = new CopyOnWriteArrayList<>();
    private final List<OnFamilyDetailObserver> detailObservers = new CopyOnWriteArrayList<>();
    private final List<OnFamilyUpdateToolBarObserver> toolbarObservers = new CopyOnWriteArrayList<>();
    /**
     * Getters stay listed after their first answer and hear every later delivery until they are
     * cancelled.
     */
    private final List<OnCurrentFamilyGetter> getters = new CopyOnWriteArrayList<>();
    /**
     * The user's own homes from the last successful load, with invited and refused ones left out;
     * the list is empty before the first load and after logout.
     */
    private final List<HomeBean> homes = new CopyOnWriteArrayList<>();

    /**
     * 0 means no current home; only setCurrent and clearCurrent write it.
     */
    private volatile long currentHomeId;
    private volatile String currentHomeName = "";
    /**
     * Read and written only under the lock on this object, so a refresh asked for while a query is
     * out is dropped, not queued.
     */
    private boolean loading;
    /**
     * Set when a home list arrives and cleared on logout; together with a zero id it marks a user
     * known to have no home.
     */
    private volatile boolean loaded;

    public FamilyServiceImpl() {
        try {
            // A stored value that is not a number falls back to 0, as if no home were chosen.
            currentHomeId = Long.parseLong(StorageHelper.getStringValue(KEY_CURRENT_HOME, "0"));
        } catch (NumberFormatException e) {
            currentHomeId = 0;
        }
        // The name comes only from the SDK's local cache, so it may stay empty until the list
        // loads.
        HomeBean saved = currentHomeId != 0 ? TuyaHomeSdk.getDataInstance().getHomeBean(currentHomeId) : null;
        if (saved != null) {
            currentHomeName = saved.getName();
        }
        // The list is queried at construction, so a stored home that no longer exists gets
        // replaced.
        refreshHomeList();
    }

    /** With none chosen yet (first start, or just logged in) the user's homes are loaded. */
    @Override
    public long getCurrentHomeId() {
        // A query starts only when no home is chosen, nothing has loaded since start or logout,
        // and a user is logged in. The method does not wait for that query, so a first call may
        // return 0, and the chosen home reaches getters and observers later.
        if (currentHomeId == 0 && !loaded && TuyaHomeSdk.getUserInstance().isLogin()) {
            refreshHomeList();
        }
        return currentHomeId;
    }

    /**
     * May be empty until a home is known; each setCurrent and each detail answer refreshes it.
     */
    @Override
    public String getCurrentHomeName() {
        return currentHomeName;
    }

    @Override
    public ITuyaHome getTuyaHome() {
        // Read once into a local, so the zero check and the instance use the same id even if
        // another thread changes the field.
        long id = currentHomeId;
        return id == 0 ? null : TuyaHomeSdk.newHomeInstance(id);
    }

    @Override
    public List<HomeBean> getCurrentHomeBeanList() {
        // Returns a copy, so callers can change it without touching the service's list.
        return new ArrayList<>(homes);
    }

    /**
     * Looks the home up first in the loaded list, then in the SDK cache, so a home not yet listed
     * can still be chosen. An unknown id only logs a warning. Choosing the current home again does
     * nothing, so observers hear no repeated shift. Otherwise the home is stored, every shift
     * observer gets onFamilyShift, and then deliverCurrent serves getters and detail observers.
     */
    @Override
    public void shiftCurrentFamily(long homeId) {
        HomeBean home = findHome(homeId);
        if (home == null) {
            home = TuyaHomeSdk.getDataInstance().getHomeBean(homeId);
        }
        if (home == null) {
            L.w(TAG, "shift to unknown home " + homeId);
            return;
        }
        if (homeId == currentHomeId) {
            return;
        }
        setCurrent(home);
        for (OnFamilyChangeObserver observer : shiftObservers) {
            observer.onFamilyShift(currentHomeId, currentHomeName);
        }
        deliverCurrent();
    }

    /** Loads the user's homes; the current one is kept if it is still there, else the first. */
    private void refreshHomeList() {
        synchronized (this) {
            if (loading) return;
            loading = true;
        }
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                synchronized (FamilyServiceImpl.this) {
                    loading = false;
                }
                // A null list is treated as empty, which leads to the no-home path.
                onHomeListLoaded(homeBeans == null ? new ArrayList<HomeBean>() : homeBeans);
            }

            @Override
            public void onError(String errorCode, String error) {
                synchronized (FamilyServiceImpl.this) {
                    // The flag is reset on error too, or no later refresh could ever start; the
                    // current home stays as it was and nobody is told.
                    loading = false;
                }
                L.e(TAG, "queryHomeList failed " + errorCode + " " + error);
            }
        });
    }

    private void onHomeListLoaded(List<HomeBean> list) {
        // Read before loaded is set, so it is true only if an earlier load already left the user
        // without a home; on the first load it is false.
        boolean noneTold = knownToHaveNone();
        loaded = true;
        homes.clear();
        for (HomeBean home : list) {
            // a home the user is invited to (homeStatus 1) or refused (3) is not hers
            if (home.getHomeStatus() != 1 && home.getHomeStatus() != 3) homes.add(home);
        }
        // Null when the stored home is gone, when none was stored (id 0), or when the list is
        // empty.
        HomeBean current = findHome(currentHomeId);
        // Each ExObserver2 hears the new list and the current home (possibly null) before any
        // shift or no-home notice below.
        for (OnFamilyChangeObserver observer : shiftObservers) {
            if (observer instanceof OnFamilyChangeExObserver2) {
                ((OnFamilyChangeExObserver2) observer).onNotifyAvailableFamiliesChanged(getCurrentHomeBeanList(), current);
            }
        }
        // The kept home is stored again to refresh its name, and getters and detail observers get
        // it. Shift observers hear nothing because the id did not change.
        if (current != null) {
            setCurrent(current);
            deliverCurrent();
            return;
        }
        // Read before setCurrent replaces the id, so it is true only if a chosen home has vanished
        // from the list.
        boolean hadHome = currentHomeId != 0;
        if (homes.isEmpty()) {
            clearCurrent();
            // Told once: a user already known to have no home was told so (a later observer, on registering).
            if (noneTold) return;
            for (OnFamilyChangeObserver observer : shiftObservers) {
                tellNoneFamily(observer);
            }
            return;
        }
        // Example: stored id 30 and list [10, 20]. Home 30 is not found and hadHome is true, so 10
        // becomes current. ExObservers first get onCurrentFamilyRemoved with the id and name of
        // home 10, which is now current, and then every observer gets onFamilyShift for 10. With a
        // stored id of 0 the removal call is skipped.
        setCurrent(homes.get(0));
        for (OnFamilyChangeObserver observer : shiftObservers) {
            if (hadHome && observer instanceof OnFamilyChangeExObserver) {
                ((OnFamilyChangeExObserver) observer).onCurrentFamilyRemoved(currentHomeId, currentHomeName, true);
            }
            observer.onFamilyShift(currentHomeId, currentHomeName);
        }
        deliverCurrent();
    }

    /** Hands the current home to the getters, then loads its detail for the detail observers. */
    private void deliverCurrent() {
        // Captured once, so every getter and the detail request see the same home even if it
        // changes during the loop.
        final long homeId = currentHomeId;
        final String name = currentHomeName;
        for (OnCurrentFamilyGetter getter : getters) {
            getter.onCurrentFamilyInfoGet(homeId, name);
        }
        // Without detail observers no home instance is made and no detail is requested.
        if (detailObservers.isEmpty()) return;
        ITuyaHome home = TuyaHomeSdk.newHomeInstance(homeId);
        HomeBean local = home.getHomeBean();
        // A cached bean, when there is one, reaches ExObservers before the network answer.
        if (local != null) {
            for (OnFamilyDetailObserver observer : detailObservers) {
                if (observer instanceof OnFamilyDetailExObserver) {
                    ((OnFamilyDetailExObserver) observer).onGetCurrentFamilyDetailFromLocal(local);
                }
            }
        }
        home.getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                // An answer for a home that is no longer current, for example after a quick second
                // shift, is dropped; a fresh answer also updates the name held in memory.
                if (bean == null || bean.getHomeId() != currentHomeId) return;
                currentHomeName = bean.getName();
                for (OnFamilyDetailObserver observer : detailObservers) {
                    observer.onGetCurrentFamilyDetail(bean);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                L.e(TAG, "getHomeDetail failed " + errorCode + " " + errorMsg);
            }
        });
    }

    /**
     * Every choice of home passes through here, so the stored id follows the one in memory.
     */
    private void setCurrent(HomeBean home) {
        currentHomeId = home.getHomeId();
        currentHomeName = home.getName();
        StorageHelper.setStringValue(KEY_CURRENT_HOME, String.valueOf(currentHomeId));
    }

    /**
     * Stores "0", which the constructor reads back as no home.
     */
    private void clearCurrent() {
        currentHomeId = 0;
        currentHomeName = "";
        StorageHelper.setStringValue(KEY_CURRENT_HOME, "0");
    }

    /**
     * Linear search of the loaded list; when the list is empty it returns null for any id.
     */
    private HomeBean findHome(long homeId) {
        for (HomeBean home : homes) {
            if (home.getHomeId() == homeId) return home;
        }
        return null;
    }

    /** The homes are loaded and the user has none (and was told so). */
    private boolean knownToHaveNone() {
        // After a load the id is 0 only on the empty-list path, so this pair stands for a user
        // without homes; it is false before the first load and after logout.
        return loaded && currentHomeId == 0;
    }

    /** A user without a home: an observer with the flag form is told through it (it opens the no-home screen). */
    private static void tellNoneFamily(OnFamilyChangeObserver observer) {
        // An observer of both kinds gets only the flag form, and an observer of neither kind is
        // told nothing.
        if (observer instanceof OnFamilyChangeExObserver2) {
            ((OnFamilyChangeExObserver2) observer).onNotifyNoneFamily(true);
        } else if (observer instanceof OnFamilyChangeExObserver) {
            ((OnFamilyChangeExObserver) observer).onNotifyNoneFamily();
        }
    }

    /** An observer that comes once the user is known to have no home is told so at once. */
    @Override
    public void registerFamilyShiftObserver(OnFamilyChangeObserver observer) {
        // Null and repeated registrations are ignored, so each observer hears each event once.
        if (observer != null && !shiftObservers.contains(observer)) {
            shiftObservers.add(observer);
            if (knownToHaveNone()) tellNoneFamily(observer);
        }
    }

    @Override
    public void unRegisterFamilyShiftObserver(OnFamilyChangeObserver observer) {
        shiftObservers.remove(observer);
    }

    /**
     * Like the shift list, null and repeated observers are left out here and for toolbar
     * observers.
     */
    @Override
    public void registerFamilyDetailObserver(OnFamilyDetailObserver observer) {
        if (observer != null && !detailObservers.contains(observer)) detailObservers.add(observer);
    }

    @Override
    public void unregisterFamilyDetailObserver(OnFamilyDetailObserver observer) {
        detailObservers.remove(observer);
    }

    @Override
    public void registerFamilyUpdateToolBarObserver(OnFamilyUpdateToolBarObserver observer) {
        if (observer != null && !toolbarObservers.contains(observer)) toolbarObservers.add(observer);
    }

    @Override
    public void unRegisterFamilyUpdateToolBarObserver(OnFamilyUpdateToolBarObserver observer) {
        toolbarObservers.remove(observer);
    }

    @Override
    public void updateToolbar(boolean isShowFamilyName) {
        // Only relays the flag; no toolbar state is kept, so an observer registered later does not
        // hear earlier calls.
        for (OnFamilyUpdateToolBarObserver observer : toolbarObservers) {
            observer.onToolbarUpdate(isShowFamilyName);
        }
    }

    @Override
    public void requestCurrentFamilyInfo(OnCurrentFamilyGetter getter) {
        if (getter == null) return;
        if (!getters.contains(getter)) getters.add(getter);
        // With a current home the getter is answered at once. With none, the answer comes from the
        // next delivery after a load. If a query is already out, this refresh is dropped and that
        // query's result serves the getter.
        if (currentHomeId != 0) {
            getter.onCurrentFamilyInfoGet(currentHomeId, currentHomeName);
        } else {
            refreshHomeList();
        }
    }

    @Override
    public void cancelRequestCurrentFamilyInfo(OnCurrentFamilyGetter getter) {
        getters.remove(getter);
    }

    @Override
    public RoomBean getRoomBeanByDevIdFromCurrentFamily(String devId) {
        if (devId == null) return null;
        // Searches the SDK's room cache for the current home and skips rooms with no device list.
        // The first room holding the device wins, and a device in no room gives null.
        for (RoomBean room : TuyaHomeSdk.getDataInstance().getHomeRoomList(currentHomeId)) {
            if (room.getDeviceList() == null) continue;
            for (DeviceBean device : room.getDeviceList()) {
                if (devId.equals(device.getDevId())) return room;
            }
        }
        return null;
    }

    @Override
    public RoomBean getRoomBeanByGroupIdFromCurrentFamily(long groupId) {
        // Same search as for devices, matched on group id.
        for (RoomBean room : TuyaHomeSdk.getDataInstance().getHomeRoomList(currentHomeId)) {
            if (room.getGroupList() == null) continue;
            for (GroupBean group : room.getGroupList()) {
                if (group.getId() == groupId) return room;
            }
        }
        return null;
    }

    @Override
    public void dismissHome(long homeId, IResultCallback callback) {
        TuyaHomeSdk.newHomeInstance(homeId).dismissHome(afterHomeLeft(callback));
    }

    /**
     * Removing another member keeps the user's homes, so the callback is passed on as it is,
     * without a reload. Dismissing a home, leaving one and answering an invitation go through
     * afterHomeLeft instead.
     */
    @Override
    public void removeMember(long homeId, long memberId, IResultCallback callback) {
        TuyaHomeSdk.getMemberInstance().removeMember(memberId, callback);
    }

    @Override
    public void leaveHome(long homeId, long memberId, IResultCallback callback) {
        // Leaving removes the given member id through the member API and reloads the list on
        // success.
        TuyaHomeSdk.getMemberInstance().removeMember(memberId, afterHomeLeft(callback));
    }

    @Override
    public void processInvitation(long homeId, boolean accept, IResultCallback callback) {
        // Either answer reloads the list on success, so the filtered home list follows the new
        // invitation status.
        TuyaHomeSdk.getMemberInstance().processInvitation(homeId, accept, afterHomeLeft(callback));
    }

    /** Passes the result on, and on success reloads the user's homes (the current may be gone). */
    private IResultCallback afterHomeLeft(final IResultCallback callback) {
        return new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // A null callback is allowed, and errors do not trigger a reload.
                if (callback != null) callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                // The caller hears of success before the reload starts; the reload's outcome
                // reaches observers, not this callback.
                if (callback != null) callback.onSuccess();
                refreshHomeList();
            }
        };
    }

    /** The user left (LogoutHelper.onLogout): the next user's homes are loaded afresh. */
    public void onLogout() {
        // Clearing loaded lets the next getCurrentHomeId call for a logged-in user start a fresh
        // query, and it makes knownToHaveNone false, so a new observer is not told of no home.
        // Observers are not notified here.
        loaded = false;
        homes.clear();
        clearCurrent();
    }

    /** The service lives as long as the app: a page that is done with it leaves it to the others. */
    @Override
    public void onDestroy() {
    }
}
