package com.tuya.smart.bluemesh.callback;

import com.tuya.smart.bluemesh.bean.MeshGroupFailBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;

/** Progress of adding devices to and removing them from a mesh group: count is how many are done. */
public interface IMeshOperateGroupListener {
    void operateSuccess(DeviceBean deviceBean, int count);

    void operateFail(DeviceBean deviceBean, int count);

    /** All done; failList holds the devices that failed (empty when none did). */
    void operateFinish(ArrayList<MeshGroupFailBean> failList);
}
