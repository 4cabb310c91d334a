/*
 * Maps the integer upgrade type and OTA event codes to constants, with to() scanning all values
 * for a match.
 */
package com.tuya.smart.panel.newota.contants;

/**
 * 设备升级类型
 */
public enum UpgradeTypeEnum {
    HAS_REMIND_UPGRADE(0),  //' -- 当前有提醒升级
    HAS_FORCE_UPGRADE(2),   //' -- 当前有升级（强制）
    HAS_CHECK_UPGRADE(3),   //' -- 当前检查固件列表中是否有升级
    OTA_START(10),          //' -- OTA开始
    OTA_PROGRESS(11),       //' -- OTA进度信息
    OTA_SUCCESS(12),        //' -- OTA成功
    OTA_FAILED(13),         //' -- OTA失败
    OTA_TIMEOUT(14);        //' -- OTA超时等待确认，进度不增长，



    private int type;

    UpgradeTypeEnum(int type) {
        this.type = type;
    }

    /**
     * A code with no constant, such as 1 or anything from 4 to 9, yields null, so the result needs
     * a null check.
     */
    public static UpgradeTypeEnum to(int type) {
        for (UpgradeTypeEnum e : values()) {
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
