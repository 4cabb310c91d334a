// Stand-in for the vendor's Mist: com.tuya.android.mist.api.TemplateStatus, whether a template could be had.
package com.tuya.android.mist.api;

public enum TemplateStatus {
    EXIST,
    FAIL
}
