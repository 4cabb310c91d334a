// Stand-in for Tuya device SDK: com.tuya.smart.sdk.api.IGetOtaInfoCallback.
package com.tuya.smart.sdk.api;

public interface IGetOtaInfoCallback {
}
