// Stand-in for Tuya device SDK: com.tuya.smart.sdk.api.IOtaListener.
package com.tuya.smart.sdk.api;

public interface IOtaListener {
}
