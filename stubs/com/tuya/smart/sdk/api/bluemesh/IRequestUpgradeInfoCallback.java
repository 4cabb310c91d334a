// Stand-in for Tuya device SDK: com.tuya.smart.sdk.api.bluemesh.IRequestUpgradeInfoCallback.
package com.tuya.smart.sdk.api.bluemesh;

public interface IRequestUpgradeInfoCallback {
}
