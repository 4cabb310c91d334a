// Stand-in for Tuya device SDK: com.tuya.smart.android.blemesh.builder.SearchBuilder.
package com.tuya.smart.android.blemesh.builder;

public class SearchBuilder {
}
