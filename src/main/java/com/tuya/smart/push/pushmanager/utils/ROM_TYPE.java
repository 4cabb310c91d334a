/*
 * Enumerates ROM kinds, each holding a lowercase vendor prefix that getPrefix returns; OTHER holds
 * "others".
 */
package com.tuya.smart.push.pushmanager.utils;

public enum ROM_TYPE {
    MIUI("xiaomi"),
    EMUI("huawei"),
    MEIZU("meizu"),
    OTHER("others");

    private String prefix;

    ROM_TYPE(String prefix) {
        this.prefix = prefix;
    }

    public String getPrefix() {
        return prefix;
    }
}
