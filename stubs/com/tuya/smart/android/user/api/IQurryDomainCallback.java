// Stand-in for the vendor's SDK: com.tuya.smart.android.user.api.IQurryDomainCallback.
package com.tuya.smart.android.user.api;

public interface IQurryDomainCallback {
    void onSuccess(String domainUrl);

    void onError(String code, String error);
}
