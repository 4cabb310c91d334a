// Stand-in for the vendor's SDK: com.tuya.smart.sdk.bean.SigMeshBean (a SIG mesh of a home).
package com.tuya.smart.sdk.bean;

public class SigMeshBean extends BlueMeshBean {
}
