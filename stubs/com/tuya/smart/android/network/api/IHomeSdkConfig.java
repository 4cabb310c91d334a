// Stand-in for the vendor's SDK: com.tuya.smart.android.network.api.IHomeSdkConfig (app-side settings the SDK reads).
package com.tuya.smart.android.network.api;

public interface IHomeSdkConfig {
    String valueString(String key, String value);

    boolean valueBoolean(String key, boolean value);

    int valueInteger(String key, int value);
}
