/*
 * Maps the integer upgrade status codes to constants. Lookup by code goes through to(), which
 * scans all values.
 */
package com.tuya.smart.panel.newota.contants;

/**
 * 设备升级中状态值
 */
public enum UpgradeStatusEnum {
    // 升级信息
    NO_UPGRADE(0),    // 当前无升级信息
    NEW_UPDATE(1),    // 有可用升级
    UPGRADING(2),     // 当前正在升级
    HAS_SEND_COMMAND_FOR_NB_DEVICE(5); // 给NB设备使用的固定值
    ;

    private int type;

    UpgradeStatusEnum(int type) {
        this.type = type;
    }

    /**
     * Returns null for any code with no constant, for example 3 or 4, so callers must check for
     * null.
     */
    public static UpgradeStatusEnum to(int type) {
        for (UpgradeStatusEnum e : values()) {
            if (e.type == type) {
                return e;
            }
        }
        return null;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


}
