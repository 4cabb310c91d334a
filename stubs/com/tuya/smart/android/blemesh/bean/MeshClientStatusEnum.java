// Stand-in for the vendor's device SDK: com.tuya.smart.android.blemesh.bean.MeshClientStatusEnum (the phone's link to a mesh).
package com.tuya.smart.android.blemesh.bean;

public enum MeshClientStatusEnum {
    CONNECTED,
    CONNECTING,
    DISCONNECTED
}
