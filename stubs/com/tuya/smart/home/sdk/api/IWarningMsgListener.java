// Stand-in for the vendor's home SDK: com.tuya.smart.home.sdk.api.IWarningMsgListener (product warnings of the home's devices).
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.WarnMessageBean;

public interface IWarningMsgListener {
    void onWarnMessageArrived(WarnMessageBean warnMessageBean);
}
