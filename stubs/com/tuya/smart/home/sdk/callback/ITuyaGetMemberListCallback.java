// Stand-in for the vendor's home SDK: com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback.
package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.MemberBean;

import java.util.List;

public interface ITuyaGetMemberListCallback {
    void onSuccess(List<MemberBean> memberBeans);

    void onError(String errorCode, String error);
}
