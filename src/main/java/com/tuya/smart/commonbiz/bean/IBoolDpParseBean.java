package com.tuya.smart.commonbiz.bean;

import android.util.Pair;

import java.util.List;

public interface IBoolDpParseBean extends IDpParseBean {
    /** The two states with their display names: (true, "On"), (false, "Off"). */
    List<Pair<Boolean, String>> getBoolDps();
}
