// Stand-in for the vendor's device SDK: com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMeshActivator.
package com.tuya.smart.sdk.api.bluemesh;

public interface ITuyaBlueMeshActivator {
    void startActivator();

    void stopActivator();
}
