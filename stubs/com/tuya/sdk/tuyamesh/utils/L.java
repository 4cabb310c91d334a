// Stand-in for Tuya SDK: com.tuya.sdk.tuyamesh.utils.L.
package com.tuya.sdk.tuyamesh.utils;

public class L {
}
