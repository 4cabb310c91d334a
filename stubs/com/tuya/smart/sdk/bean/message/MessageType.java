// Stand-in for the vendor's device SDK: com.tuya.smart.sdk.bean.message.MessageType (kinds of messages in the message center).
package com.tuya.smart.sdk.bean.message;

public enum MessageType {
    MSG_REPORT(1),
    MSG_FAMILY(2),
    MSG_NOTIFY(3);

    private final int type;

    MessageType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
