// Stand-in for the vendor's device SDK: com.tuya.sdk.ble.core.utils.TuyaBeaconParser (reads the fields of a Bluetooth advertisement).
package com.tuya.sdk.ble.core.utils;

import java.io.ByteArrayOutputStream;

public class TuyaBeaconParser {
    /**
     * The data of every advertisement field of the given type (255: manufacturer data), joined.
     * Fields are length, type, data...; a zero length ends the record.
     */
    public static byte[] parserBeanMerge(int type, byte[] scanRecord) {
        if (scanRecord == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < scanRecord.length) {
            int len = scanRecord[i] & 0xff;
            if (len == 0 || i + len >= scanRecord.length) break;
            int fieldType = scanRecord[i + 1] & 0xff;
            if (fieldType == type) out.write(scanRecord, i + 2, len - 1);
            i += len + 1;
        }
        return out.size() == 0 ? null : out.toByteArray();
    }
}
