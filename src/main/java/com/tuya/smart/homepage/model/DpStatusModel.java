/*
 * Looks up the raw group or device behind a home-page UI id in FamilyHomeDataManager and publishes
 * dp commands to it through the device micro-service found at construction. Both request methods
 * return a status code instead of using a callback: 0 when the publish was handed off, -2 for a
 * refusal tied to the target, -1 for a missing target or service.
 */
package com.tuya.smart.homepage.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import unnamed.EnvHolder;
import unnamed.SdkConfig;

public class DpStatusModel extends BaseModel implements IDpStatusModel {
    /**
     * Looked up once in the constructor; it may be null, in which case both request methods return
     * -1.
     */
    private AbsDeviceService deviceService;

    public DpStatusModel(Context context) {
        super(context);
        deviceService = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
    }

    @Override
    public GroupBean getOriginalData(String id) {
        // A null lookup stays null through the cast, which requestDpGroupOperate checks.
        return (GroupBean) FamilyHomeDataManager.getInstance().getOriginalDataByUIId(id);
    }

    @Override
    public IClientParseBean getDeviceParseBean(String id) {
        return FamilyHomeDataManager.getInstance().getDeviceParseBean(id);
    }

    @Override
    public int requestDpGroupOperate(String uiId, String dps) {
        GroupBean groupBean = getOriginalData(uiId);
        if (groupBean == null) {
            return -1;
        }
        // A group with no member devices returns -2 without publishing.
        if (groupBean.getDeviceNum() == 0) {
            return -2;
        }
        if (deviceService != null) {
            // The null callback means the publish outcome is not reported; 0 only says the command
            // was handed to the service.
            deviceService.publishDps(groupBean.getId(), dps, null);
            return 0;
        }
        return -1;
    }

    @Override
    public int requestDpOperate(String uiId, String dps) {
        DeviceBean deviceBean = (DeviceBean) FamilyHomeDataManager.getInstance().getOriginalDataByUIId(uiId);
        if (deviceBean != null) {
            // The check blocks only when all three hold: gateway type not "v", SDK environment not
            // ONLINE, device runtime env "prod"; a virtual or non-prod device passes in any
            // environment.
            EnvHolder.EnvType envType = SdkConfig.getEnvType();
            // Non-virtual production devices cannot be controlled outside the online environment
            if (!TextUtils.equals("v", deviceBean.getGwType()) && !EnvHolder.EnvType.ONLINE.equals(envType) && "prod".equals(deviceBean.getRuntimeEnv())) {
                return -2;
            }

            if (deviceService != null) {
                deviceService.publishDps(deviceBean.getDevId(), dps, null);
                return 0;
            }
        }
        // Reached when no device is stored for the UI id or the device service is missing; the -2
        // case returns earlier without logging.
        L.e("DpStatusModel", "requestDpOperate REQUEST_DEVICE_FAIL_UNKNOWN...");
        return -1;
    }


    @Override
    public void onDestroy() {

    }

}
