/*
 * Keeps the times of the last three crashes as a JSON array of strings under one CacheStore key
 * and reports whether they came too fast. addCrashTime appends a time and drops the oldest beyond
 * three. isCrashTooMuch is true only when three are stored and the oldest is less than ten minutes
 * old.
 */
package com.tuya.smart.crashcaught.report;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.List;

import unnamed.CacheStore;

public class CacheUtils {

    public String getCacheCrashTime() {
        return CacheStore.getString("key_crash_time");
    }

    public void setCacheCrashTime(String time) {
        CacheStore.putString("key_crash_time", time);
    }

    public void addCrashTime(long time) {
        try {
            List<String> records = JSONObject.parseArray(getCacheCrashTime(), String.class);
            if (records == null) {
                records = new ArrayList<String>();
            }
            // With ["a","b","c"] stored, adding t gives ["b","c","t"]. A stored value that fails
            // to parse skips the write entirely.
            if (records.size() >= 3) {
                records.remove(0);
            }
            records.add("" + time);
            L.i("CacheUtils", "time:  " + time);
            setCacheCrashTime(JSON.toJSONString(records));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isCrashTooMuch() {
        boolean crashTooMuch = false;
        // This parse is outside the try, so a malformed stored value throws to the caller.
        List<String> records = JSONObject.parseArray(getCacheCrashTime(), String.class);
        if (records == null) {
            return crashTooMuch;
        }
        if (records.size() == 3) {
            try {
                String fristRecord = records.get(0);
                long fristTime = Long.valueOf(fristRecord);
                long lastCrashTime = System.currentTimeMillis();
                // Times are compared in milliseconds, and 10*60*1000 is 600000. With an oldest
                // record of 1000, a current time of 600999 counts as too much and 601000 does not.
                if (((lastCrashTime - fristTime) < 10 * 60 * 1000)) {
                    crashTooMuch = true;
                    L.i("CacheUtils", "crash too much within 10 min ");
                    return crashTooMuch;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            L.i("CacheUtils", "crash times have not arrive max num.");
        }
        return crashTooMuch;
    }
}
