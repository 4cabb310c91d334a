/*
 * Loads the devices of the current home through the home SDK and reports them to the presenter's
 * handler as message codes. getDefaultData reads the local cache and refreshData fetches the home
 * detail. Both wrap the devices with DeviceList.getListItemWrappers, add one placeholder wrapper
 * built from an empty string when the list is empty, and then post a success or failure code. The
 * family service, taken from the micro-service registry, supplies the current home id and is
 * destroyed together with this model.
 */
package com.tuya.smart.light.manage.mvp;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.light.manage.bean.ListItemWrapper;
import com.tuya.smart.light.manage.bean.uibean.DeviceList;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public class AccessoryModel extends BaseModel implements IAccessoryModel {

    /**
     * Codes 1 to 4 are matched by the cases in AccessoryPresenter.handleMessage.
     */
    public final static int WHAT_DEFAULT_DATA_SUCCESS = 1;

    public final static int WHAT_REFRUSH_DATA_SUCCESS = 2;

    public final static int WHAT_DEFAULT_DATA_FAIL = 3;

    public final static int WHAT_REFRUSH_DATA_FAIL = 4;

    private AbsFamilyService familyService;

    public AccessoryModel(Context context, SafeHandler handler) {
        super(context, handler);

        familyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
    }

    @Override
    public void onDestroy() {
        // The family service obtained in the constructor is destroyed here, so this model should
        // not be used after onDestroy.
        familyService.onDestroy();
    }

    @Override
    public void getDefaultData() {
        long homeId = familyService.getCurrentHomeId();

        // no current home selected
        if(homeId == 0L) return;

        // The home id is read from the service a second time rather than reusing homeId.
        TuyaHomeSdk.newHomeInstance(familyService.getCurrentHomeId()).getHomeLocalCache(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                List<ListItemWrapper<DeviceBean>> list = DeviceList.getListItemWrappers(bean);
                // Because of the placeholder, the list handed to the view always has at least one
                // item. For example, a home with no devices yields a one-element list.
                if (list.isEmpty()) {
                    list.add(new ListItemWrapper(""));
                }

                resultSuccess(WHAT_DEFAULT_DATA_SUCCESS,list);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(WHAT_DEFAULT_DATA_FAIL,errorCode,errorMsg);
            }
        });
    }

    @Override
    public void refreshData() {
        // Unlike getDefaultData, this method has no check for a home id of 0 before calling the
        // SDK.
        TuyaHomeSdk.newHomeInstance(familyService.getCurrentHomeId()).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                List<ListItemWrapper<DeviceBean>> wrapperList = DeviceList.getListItemWrappers(bean);
                if (wrapperList.isEmpty()) {
                    wrapperList.add(new ListItemWrapper(""));
                }
                resultSuccess(WHAT_REFRUSH_DATA_SUCCESS,wrapperList);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(WHAT_REFRUSH_DATA_FAIL,errorCode,errorMsg);
            }
        });
    }
}
