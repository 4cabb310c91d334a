// Stand-in for Tuya device SDK: com.tuya.smart.android.blemesh.bean.SigMeshSearchDeviceBean.
package com.tuya.smart.android.blemesh.bean;

public class SigMeshSearchDeviceBean {
}
