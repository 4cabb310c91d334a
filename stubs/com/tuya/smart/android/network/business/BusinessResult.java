// Stand-in for the vendor's SDK: com.tuya.smart.android.network.business.BusinessResult (the answer of a synchronous API call).
package com.tuya.smart.android.network.business;

import com.tuya.smart.android.network.http.BusinessResponse;

public class BusinessResult<T> {
    private BusinessResponse bizResponse;
    private T bizResult;

    public BusinessResponse getBizResponse() {
        return bizResponse;
    }

    public void setBizResponse(BusinessResponse bizResponse) {
        this.bizResponse = bizResponse;
    }

    public T getBizResult() {
        return bizResult;
    }

    public void setBizResult(T bizResult) {
        this.bizResult = bizResult;
    }
}
