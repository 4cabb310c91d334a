// Stand-in for the vendor's device SDK: com.tuya.sdk.sigmesh.bean.ScanRecord (a parsed Bluetooth advertisement).
package com.tuya.sdk.sigmesh.bean;

public class ScanRecord {
    private final byte[] bytes;

    private ScanRecord(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ScanRecord parseFromBytes(byte[] bytes) {
        return bytes == null ? null : new ScanRecord(bytes);
    }

    public byte[] getBytes() {
        return bytes;
    }
}
