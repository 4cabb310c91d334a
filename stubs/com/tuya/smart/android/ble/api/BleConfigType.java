// Stand-in for the vendor's device SDK: com.tuya.smart.android.ble.api.BleConfigType (how a found Bluetooth device is paired, and by whom).
package com.tuya.smart.android.ble.api;

public enum BleConfigType {
    CONFIG_TYPE_SINGLE("config_type_single"),
    CONFIG_TYPE_WIFI("config_type_wifi"),
    CONFIG_TYPE_TOGETHER("config_type_together"),
    CONFIG_TYPE_SIG_TOGETHER("config_type_sig_together"),
    PROVIDER_SINGLE_BLE("SingleBleProvider"),
    PROVIDER_MESH("MeshProvider");

    private final String type;

    BleConfigType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
