package com.tuya.smart.bluemesh.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The add dialog's model: adds the found nodes as its parent does, and keeps which failed. A node
 * that fails for the first time may be tried again (a "try-fail" device); one that fails again
 * may not. A finished session is restored from its added devices and failed macs.
 */
public class AddMeshNewModel extends AddMeshDeviceModel {
    protected final ArrayList<String> failedMacs = new ArrayList<>();
    protected final ArrayList<String> tryFailedDevices = new ArrayList<>();
    private final ArrayList<String> retriedMacs = new ArrayList<>();

    public AddMeshNewModel(Context context, SafeHandler handler, ArrayList<SearchDeviceBean> foundDevices) {
        super(context, handler, foundDevices);
    }

    public AddMeshNewModel(Context context, SafeHandler handler, ArrayList<SearchDeviceBean> foundDevices,
                           ArrayList<DeviceBean> addedDevices, ArrayList<String> failedMacs, ArrayList<String> tryFailedDevices) {
        super(context, handler, foundDevices);
        if (addedDevices != null) addDevices.addAll(addedDevices);
        if (failedMacs != null) this.failedMacs.addAll(failedMacs);
        if (tryFailedDevices != null) this.tryFailedDevices.addAll(tryFailedDevices);
    }

    @Override
    protected void onNodeFailed(String mac) {
        if (!failedMacs.contains(mac)) failedMacs.add(mac);
        if (retriedMacs.contains(mac)) {
            tryFailedDevices.remove(mac);
        } else if (!tryFailedDevices.contains(mac)) {
            tryFailedDevices.add(mac);
        }
    }

    /** Adds one failed node again. */
    public void retryAddMeshDevice(SearchDeviceBean bean, BlueMeshBean meshBean) {
        retriedMacs.add(bean.getMacAdress());
        failedMacs.remove(bean.getMacAdress());
        activate(new ArrayList<>(Collections.singletonList(bean)), meshBean);
    }

    public SearchDeviceBean getFailBeanByMac(String mac) {
        if (!failedMacs.contains(mac)) return null;
        for (SearchDeviceBean bean : foundDevices) {
            if (TextUtils.equals(bean.getMacAdress(), mac)) return bean;
        }
        return null;
    }

    public boolean isTryFailDevice(SearchDeviceBean bean) {
        return tryFailedDevices.contains(bean.getMacAdress());
    }

    /** The found nodes that were neither added nor failed. */
    public ArrayList<SearchDeviceBean> filterNoConfigDevcie() {
        ArrayList<SearchDeviceBean> left = new ArrayList<>();
        for (SearchDeviceBean bean : foundDevices) {
            if (failedMacs.contains(bean.getMacAdress())) continue;
            boolean added = false;
            for (DeviceBean dev : addDevices) added |= TextUtils.equals(dev.getMac(), bean.getMacAdress());
            if (!added) left.add(bean);
        }
        return left;
    }
}
