// Stand-in for the vendor's SDK: com.tuya.smart.android.common.utils.Base64.
package com.tuya.smart.android.common.utils;

public class Base64 {
    public static byte[] encodeBase64(byte[] data) {
        return java.util.Base64.getEncoder().encode(data);
    }

    public static byte[] decodeBase64(byte[] data) {
        return java.util.Base64.getDecoder().decode(data);
    }
}
