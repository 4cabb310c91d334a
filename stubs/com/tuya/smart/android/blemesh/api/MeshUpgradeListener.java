// Stand-in for the vendor's device SDK: com.tuya.smart.android.blemesh.api.MeshUpgradeListener.
package com.tuya.smart.android.blemesh.api;

public interface MeshUpgradeListener {
    void onUpgrade(int progress);

    void onSendSuccess();

    void onUpgradeSuccess();

    void onFail(String code, String msg);
}
