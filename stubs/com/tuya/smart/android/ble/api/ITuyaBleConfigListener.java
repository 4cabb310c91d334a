// Stand-in for Tuya device SDK: com.tuya.smart.android.ble.api.ITuyaBleConfigListener.
package com.tuya.smart.android.ble.api;

public interface ITuyaBleConfigListener {
}
