package com.tuya.smart.bluemesh.util;

import java.nio.charset.StandardCharsets;

/** Byte helpers of the mesh add dialog. */
public class ByteUtils {
    /** The bytes read as ASCII text ({0x61, 0x62} gives "ab"); null gives "". */
    public static String byteToAsciiString(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.US_ASCII);
    }
}
