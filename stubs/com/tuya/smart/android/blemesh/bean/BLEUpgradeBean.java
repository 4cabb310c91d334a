// Stand-in for Tuya device SDK: com.tuya.smart.android.blemesh.bean.BLEUpgradeBean.
package com.tuya.smart.android.blemesh.bean;

public class BLEUpgradeBean {
}
