package com.tuya.smart.commonbiz.bean;

import java.util.List;

public interface IEnumDpParseBean extends IDpParseBean {
    /** The values the schema allows, in its order. */
    List<Object> getRangList();

    /** A display name for each value of getRangList, in the same order. */
    List<String> getDisplayNameList();
}
