// Stand-in for Tuya device SDK: com.tuya.smart.android.blemesh.builder.TuyaBlueMeshActivatorBuilder.
package com.tuya.smart.android.blemesh.builder;

public class TuyaBlueMeshActivatorBuilder {
}
