// Stand-in for the vendor's device SDK: com.tuya.smart.sdk.api.ITuyaCameraDevActivator (pairing a camera by a QR code it reads).
package com.tuya.smart.sdk.api;

public interface ITuyaCameraDevActivator extends ITuyaActivator {
    void createQRCode();
}
