package com.tuya.smart.jsbridge.runtime;

/** Where the container page is: loading, in view, or hidden. */
public enum PageStatus {
    ON_LOAD, ON_SHOW, ON_HIDE
}
