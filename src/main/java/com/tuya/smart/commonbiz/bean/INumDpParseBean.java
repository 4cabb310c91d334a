package com.tuya.smart.commonbiz.bean;

public interface INumDpParseBean extends IDpParseBean {
    int getMax();

    int getMin();

    int getStep();

    int getScale();

    String getUnit();

    /** How the number is shown: "percent", "percent1", "countdown", "countdown1", or "" for plain. */
    String getShowType();
}
