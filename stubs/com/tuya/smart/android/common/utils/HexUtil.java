// Stand-in for the vendor's SDK: com.tuya.smart.android.common.utils.HexUtil.
package com.tuya.smart.android.common.utils;

public class HexUtil {
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null || hex.isEmpty()) return null;
        hex = hex.toUpperCase();
        int len = hex.length() / 2;
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return out;
    }
}
