// Stand-in for the vendor's SDK: com.tuya.smart.android.base.EncryptApiParams (an API call whose post data the real SDK encrypts).
package com.tuya.smart.android.base;

public class EncryptApiParams extends ApiParams {
    public EncryptApiParams(String apiName, String apiVersion) {
        super(apiName, apiVersion);
    }
}
