/*
 * A second set of config type codes numbered from 0. QC is 2 here but 4 in ConfigModeEnum, so the
 * codes of the two enums cannot be swapped.
 */
package com.tuya.smart.deviceconfig.constant;

import java.io.Serializable;

public enum TuyaConfigTypeEnum implements Serializable{
    /**
     * EZ 模式配网
     */
    EZ(0),
    /**
     * AP 模式配网
     */
    AP(1) ,
    QC(2),
    /**
     * 网关配网模式
     */
    GW(3),
    GW_CHILD(4),
    WN(5),
    ;

    int type;
    TuyaConfigTypeEnum(int type) {
        this.type = type;
    }

    public int getType(){
        return type;
    }

}
