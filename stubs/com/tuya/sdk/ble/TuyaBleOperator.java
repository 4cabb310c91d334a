// Stand-in for Tuya SDK: Bluetooth scanning behind TuyaHomeSdk.getBleOperator(), over the in-memory cloud.
package com.tuya.sdk.ble;

public class TuyaBleOperator {
}
