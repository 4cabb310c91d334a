package com.tuya.smart.bluemesh.model;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;

import java.util.ArrayList;

/** The mesh scan model. */
public interface IMeshModel {
    /** 1 Bluetooth on, 2 off, -1 no Bluetooth LE. */
    int checkBluetooth();

    void scanDevice();

    void addMeshDevice();

    ArrayList<SearchDeviceBean> getAddDevice();
}
