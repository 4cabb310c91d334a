// Stand-in for Tuya device SDK: com.tuya.sdk.ble.core.utils.TuyaBeaconParser.
package com.tuya.sdk.ble.core.utils;

public class TuyaBeaconParser {
}
