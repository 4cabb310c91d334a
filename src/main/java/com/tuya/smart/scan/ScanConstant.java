/*
 * Source value that ScanPresenter matches to hand scan results to the panel service.
 */
package com.tuya.smart.scan;

public class ScanConstant {
    public static final String SOURCE_FROM_RN = "5";
}
