// Stand-in for the vendor's device SDK: com.tuya.smart.sdk.enums.TempUnitEnum (the user's temperature unit).
package com.tuya.smart.sdk.enums;

public enum TempUnitEnum {
    Celsius(1),
    Fahrenheit(2);

    private final int type;

    TempUnitEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
