// Stand-in for the vendor's SDK: com.tuya.smart.interior.enums.BizParentTypeEnum (what kind of thing an order or room entry is).
package com.tuya.smart.interior.enums;

public enum BizParentTypeEnum {
    ROOM(4),
    GROUP(5),
    DEVICE(6);

    private final int type;

    BizParentTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
