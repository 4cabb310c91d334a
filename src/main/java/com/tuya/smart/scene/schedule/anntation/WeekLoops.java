/*
 * Gives each weekday its own bit, Saturday lowest and Sunday highest, so days combine with bitwise
 * OR.
 */
package com.tuya.smart.scene.schedule.anntation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.SOURCE)
public @interface WeekLoops {
    int NONE = 0;
    int SAT = 1;
    int FRI = 1 << 1;
    int THUR = 1 << 2;
    int WED = 1 << 3;
    int TUE = 1 << 4;
    int MON = 1 << 5;
    // Sunday is 64; all seven days OR together to 127.
    int SUN = 1 << 6;
}
