// Stand-in for the vendor's SDK: com.tuya.smart.android.user.bean.LoginOutBean (why the session ended).
package com.tuya.smart.android.user.bean;

public class LoginOutBean {
    private String from;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
