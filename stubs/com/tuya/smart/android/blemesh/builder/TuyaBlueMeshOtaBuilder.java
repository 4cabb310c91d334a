// Stand-in for Tuya device SDK: com.tuya.smart.android.blemesh.builder.TuyaBlueMeshOtaBuilder.
package com.tuya.smart.android.blemesh.builder;

public class TuyaBlueMeshOtaBuilder {
}
