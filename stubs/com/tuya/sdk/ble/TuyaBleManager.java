// Stand-in for Tuya SDK: Bluetooth devices behind TuyaHomeSdk.getBleManager(), over the in-memory cloud.
package com.tuya.sdk.ble;

public class TuyaBleManager {
}
