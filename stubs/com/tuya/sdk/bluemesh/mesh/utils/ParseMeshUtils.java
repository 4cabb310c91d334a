// Stand-in for Tuya device SDK: com.tuya.sdk.bluemesh.mesh.utils.ParseMeshUtils.
package com.tuya.sdk.bluemesh.mesh.utils;

public class ParseMeshUtils {
}
