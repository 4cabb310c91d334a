// Stand-in for the vendor's device SDK: com.tuya.smart.sdk.api.IGetOtaInfoCallback.
package com.tuya.smart.sdk.api;

import java.util.List;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;

public interface IGetOtaInfoCallback {
    void onSuccess(List<UpgradeInfoBean> list);

    void onFailure(String code, String error);
}
