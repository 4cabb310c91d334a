// Stand-in for the vendor's device SDK: com.tuya.smart.sdk.api.bluemesh.IRequestUpgradeInfoCallback.
package com.tuya.smart.sdk.api.bluemesh;

import java.util.ArrayList;
import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;

public interface IRequestUpgradeInfoCallback {
    void onSuccess(ArrayList<BLEUpgradeBean> beans);

    void onError(String errorCode, String errorMsg);
}
