/*
 * Enumerates configuration modes, each with a fixed integer code from 1 (EZ) to 11 (BLE_WIFI).
 */
package com.tuya.smart.deviceconfig.constant;

public enum ConfigModeEnum {
    EZ(1),
    AP(2),
    ZIGSUB(3),
    QC(4),
    NB(5),
    GPRS(6),
    BT(7),
    WN(8),
    SUB433(9),
    BLE(10),
    BLE_WIFI(11);

    int type;

    ConfigModeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Linear scan over all constants. A code with no match, such as 0 or 12, throws
     * IllegalArgumentException with no message.
     */
    public static ConfigModeEnum getFromType(int type) {
        for (ConfigModeEnum cme : ConfigModeEnum.values()) {
            if (cme.type == type) {
                return cme;
            }
        }
        throw new IllegalArgumentException();
    }
}
