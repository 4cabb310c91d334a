// Stand-in for the vendor's device SDK: com.tuya.smart.sdk.bean.push.PushType (kinds of push the user may switch off).
package com.tuya.smart.sdk.bean.push;

public enum PushType {
    PUSH_ALARM("alarm"),
    PUSH_FAMILY("family"),
    PUSH_NOTIFY("notification"),
    PUSH_MARKETING("marketing");

    private final String type;

    PushType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
