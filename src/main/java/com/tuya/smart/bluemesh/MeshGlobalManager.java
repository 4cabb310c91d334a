/*
 * Process-wide singleton that ties home changes to the two mesh client managers. Once it is
 * registered as a family observer, a home shift destroys both the mesh and SIG mesh clients, and
 * each delivery of the current home detail, local or remote, starts both again. It also owns one
 * cross-activity lifecycle observer, which it adds to and removes from the application. The family
 * service is looked up once, and the register calls do nothing if none was found.
 */
package com.tuya.smart.bluemesh;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.bluemesh.manager.MeshClientManager;
import com.tuya.smart.bluemesh.manager.MeshCrossActivityLifecycleObserver;
import com.tuya.smart.bluemesh.manager.SigMeshClientManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.tuya.smart.commonbiz.api.family.OnFamilyDetailExObserver;
import com.tuya.smart.home.sdk.bean.HomeBean;

public class MeshGlobalManager implements OnFamilyChangeObserver, OnFamilyDetailExObserver {

    private MeshCrossActivityLifecycleObserver lifecycleObserver;
    private AbsFamilyService familyService;

    public MeshGlobalManager() {
        lifecycleObserver = new MeshCrossActivityLifecycleObserver();
        // This can be null when no AbsFamilyService is registered, so both observer methods check
        // it before use.
        familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
    }

    public static MeshGlobalManager getInstance() {
        return MeshGlobalHolder.instance;
    }

    @Override
    public void onFamilyShift(long id, String toastString) {
        L.d("MeshGlobalManager", "home change  familyId :" + id);
        // Both clients are torn down here, and the home-detail callbacks start them again for the
        // new home.
        MeshClientManager.getInstance().onDestroy();
        SigMeshClientManager.getInstance().onDestroy();
    }

    @Override

    public void onGetCurrentFamilyDetailFromLocal(HomeBean bean) {
        L.d("MeshGlobalManager", "home change2  familyId :" + bean.getHomeId());
        // startClient finds the current home itself, so the bean passed in is only logged.
        MeshClientManager.getInstance().startClient();
        SigMeshClientManager.getInstance().startClient();

    }

    @Override
    public void onGetCurrentFamilyDetail(HomeBean bean) {
        L.d("MeshGlobalManager", "home change3  familyId :" + bean.getHomeId());
        MeshClientManager.getInstance().startClient();
        SigMeshClientManager.getInstance().startClient();
    }

    public void registerFamilyShiftObserver() {
        if (familyService != null) {
            familyService.registerFamilyShiftObserver(this);
            familyService.registerFamilyDetailObserver(this);
        }

    }

    public void unRegisterFamilyShiftObserver() {
        if (familyService != null) {
            familyService.unRegisterFamilyShiftObserver(this);
            familyService.unregisterFamilyDetailObserver(this);
        }
    }

    public void registerActivityLifecycle() {
        MicroContext.getApplication().registerActivityLifecycleCallbacks(lifecycleObserver);
    }

    public void unregisterActivityLifecycle() {
        MicroContext.getApplication().unregisterActivityLifecycleCallbacks(lifecycleObserver);
    }


    /**
     * The instance is built when this holder class is first initialised, which happens on the
     * first getInstance call.
     */
    static class MeshGlobalHolder {
        private static MeshGlobalManager instance = new MeshGlobalManager();
    }

}
