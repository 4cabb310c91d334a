// Stand-in for the vendor's SDK: com.tuya.smart.android.user.api.INeedLoginWithTypeListener (session expired).
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.LoginOutBean;

public interface INeedLoginWithTypeListener {
    void onNeedLogin(LoginOutBean bean);
}
