// Stand-in for Tuya device SDK: com.tuya.smart.android.blemesh.bean.MeshClientStatusEnum.
package com.tuya.smart.android.blemesh.bean;

public enum MeshClientStatusEnum {
}
