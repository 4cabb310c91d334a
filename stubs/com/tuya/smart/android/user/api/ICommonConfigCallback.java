// Stand-in for the vendor's SDK: com.tuya.smart.android.user.api.ICommonConfigCallback.
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.CommonConfigBean;

public interface ICommonConfigCallback {
    void onSuccess(CommonConfigBean bean);

    void onError(String errorCode, String errorMsg);
}
