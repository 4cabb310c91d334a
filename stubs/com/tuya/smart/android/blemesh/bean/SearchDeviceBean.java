// Stand-in for Tuya device SDK: com.tuya.smart.android.blemesh.bean.SearchDeviceBean.
package com.tuya.smart.android.blemesh.bean;

public class SearchDeviceBean {
}
