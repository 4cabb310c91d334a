package com.tuya.smart.bleconfig.utils;

/** Byte helpers of the BLE config scan. */
public class CByteUtils {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /** The bytes as upper-case hex, two digits a byte: {0x1a, 0x02} gives "1A02". */
    public static String byteToString(byte[] bytes) {
        StringBuilder out = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            out.append(HEX[(b >> 4) & 0xf]).append(HEX[b & 0xf]);
        }
        return out.toString();
    }
}
