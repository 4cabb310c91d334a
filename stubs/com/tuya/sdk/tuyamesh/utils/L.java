// Stand-in for the vendor's device SDK: com.tuya.sdk.tuyamesh.utils.L (the mesh module's log helper; the same as the SDK's L).
package com.tuya.sdk.tuyamesh.utils;

public class L extends com.tuya.smart.android.common.utils.L {
}
