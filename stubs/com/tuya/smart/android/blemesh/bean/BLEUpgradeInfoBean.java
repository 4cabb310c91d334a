// Stand-in for Tuya device SDK: com.tuya.smart.android.blemesh.bean.BLEUpgradeInfoBean.
package com.tuya.smart.android.blemesh.bean;

public class BLEUpgradeInfoBean {
}
