/*
 * Loads the current home's devices for the accessory screen and reports the outcome to the
 * presenter as handler messages, using resultSuccess and resultError from BaseModel with the
 * WHAT_* codes below. getDefaultData reads the home from the local cache, and refreshData asks for
 * the home detail. Both turn the HomeBean into wrappers with DeviceList.getListItemWrappers and
 * pad an empty result. The family service supplies the current home id for both calls and is
 * destroyed along with this model.
 */
package com.tuya.smart.light.manage.mvp.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.light.manage.bean.ListItemWrapper;
import com.tuya.smart.light.manage.bean.uibean.DeviceList;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public class AccessoryModel extends BaseModel implements IAccessoryModel {

    /**
     * Looked up once per model. Both loads read the current home id from it, and onDestroy passes
     * this model's teardown on to it.
     */
    private AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());

    /**
     * Message codes the presenter switches on. They must stay distinct; success and failure are
     * split per load so the view can tell a cached load from a refresh.
     */
    public static final int WHAT_DEFAULT_DATA_SUCCESS = 1;
    public static final int WHAT_REFRUSH_DATA_SUCCESS = 2;
    public static final int WHAT_DEFAULT_DATA_FAIL = 3;
    public static final int WHAT_REFRUSH_DATA_FAIL = 4;

    public AccessoryModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void onDestroy() {
        familyService.onDestroy();
    }

    @Override
    public void getDefaultData() {
        // A home id of 0 is taken as "no current home", and the method returns without any
        // callback, so the presenter gets no message at all in that case.
        if (familyService.getCurrentHomeId() == 0){
            return;
        }
        ITuyaHome iTuyaHome = TuyaHomeSdk.newHomeInstance(familyService.getCurrentHomeId());
        // Served from the local cache, so the list can be stale; refreshData is the path that asks
        // for the full home detail.
        iTuyaHome.getHomeLocalCache(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean info) {
                List<ListItemWrapper<DeviceBean>> list = DeviceList.getListItemWrappers(info);
                // An empty device list gets one placeholder wrapper, so the view always receives
                // at least one item: a home with no devices yields a list of size 1.
                if (list.isEmpty()) {
                    ListItemWrapper<DeviceBean> itemBean = new ListItemWrapper<>("");
                    list.add(itemBean);
                }
                resultSuccess(WHAT_DEFAULT_DATA_SUCCESS, list);
            }

            @Override
            public void onError(String errorCode, String error) {
                resultError(WHAT_DEFAULT_DATA_FAIL, errorCode, error);
            }
        });
    }

    @Override
    public void refreshData() {
        ITuyaHome iTuyaHome = TuyaHomeSdk.newHomeInstance(familyService.getCurrentHomeId());
        // Same conversion and padding as the cached path, but reported under the refresh codes so
        // the view can handle it separately.
        iTuyaHome.getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean info) {
                List<ListItemWrapper<DeviceBean>> list = DeviceList.getListItemWrappers(info);
                if (list.isEmpty()) {
                    ListItemWrapper<DeviceBean> itemBean = new ListItemWrapper<>("");
                    list.add(itemBean);
                }
                resultSuccess(WHAT_REFRUSH_DATA_SUCCESS, list);
            }

            @Override
            public void onError(String errorCode, String error) {
                resultError(WHAT_REFRUSH_DATA_FAIL, errorCode, error);
            }
        });
    }
}
