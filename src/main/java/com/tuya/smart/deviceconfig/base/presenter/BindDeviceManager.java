/*
 * Keeps one shared record of devices that finished configuration and of per-device errors, so the
 * success screen can build its list after the config screens close. Callers add entries through
 * configDevSuccess, configDevError or setErrorList. The getters hand back the live lists, not
 * copies. onDestroy empties both lists for the next run.
 */
package com.tuya.smart.deviceconfig.base.presenter;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class BindDeviceManager {
    protected static volatile BindDeviceManager instance;
    protected List<DeviceBean> devList = new ArrayList<>();
    protected List<ConfigErrorRespBean> errorList = new ArrayList<>();

    public void setErrorList(List<ConfigErrorRespBean> errorList) {
        this.errorList.clear();
        this.errorList.addAll(errorList);
    }

    /**
     * Double-checked creation: the first null test skips the lock once the instance exists, and
     * the second test inside the lock stops two threads that both saw null from each building one.
     */
    public static BindDeviceManager getInstance() {
        if (instance == null) {
            synchronized (BindDeviceManager.class) {
                if (instance == null) {
                    instance = new BindDeviceManager();
                }
            }
        }
        return instance;
    }

    /**
     * A linear scan removes duplicates by device id, so a second success for the same id keeps the
     * bean that was stored first.
     */
    public void configDevSuccess(DeviceBean deviceBean) {
        for (DeviceBean devBean : devList) {
            if (devBean.getDevId().equals(deviceBean.getDevId())) {
                return;
            }
        }
        devList.add(deviceBean);
    }

    public void configDevError(String code, String error) {
        if ("1007".equals(code)) {
            List<ConfigErrorRespBean> errors = JSONArray.parseArray(error, ConfigErrorRespBean.class);
            errorList.addAll(errors);
        }

    }

    public List<DeviceBean> getDevList() {
        return devList;
    }

    public List<ConfigErrorRespBean> getErrorList() {
        return errorList;
    }


    public void onDestroy() {
        if (devList != null) {
            devList.clear();
        }
        if (errorList != null) {
            errorList.clear();
        }
    }
}
