/*
 * Decides whether a Wi-Fi SSID looks like a device's own access-point hotspot. isAPMode checks the
 * phone's current SSID and isSuitableAP checks a given one. Both lazily fill the shared static
 * apSsidList once. It comes from the AP SSID value that AssetsUtils parses from
 * asset_resource.json or, when that is null, from the theme attribute ap_default_ssid, and "ESP"
 * is then appended. Matching lowercases the SSID and tests the list prefixes plus a fixed set of
 * literal prefixes and substrings. Both entry points are synchronized on the class, and
 * startsWithApSsid reads the list without locking.
 */
package com.tuya.smart.deviceconfig.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;

import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.api.MicroContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.tuya.smart.R;

public final class BindDeviceUtils {
    /**
     * Built once by whichever public method runs first and never cleared, so later changes to the
     * asset or theme attribute are not seen while the class stays loaded.
     */
    private static List<String> apSsidList;

    private BindDeviceUtils(){}

    public synchronized static boolean isAPMode(Context context) {
        if (apSsidList == null) {
            apSsidList = new ArrayList<>();
            // The result is dereferenced directly, so getDataFromAssets must not return null here
            // or this throws NullPointerException.
            StringAssets data = AssetsUtils.getDataFromAssets(context,"asset_resource.json");
            String apModeSsid;
            if(data.getAp_mode_ssid()!=null){
                apModeSsid = data.getAp_mode_ssid();
            }else{
                TypedArray typedArray = context.obtainStyledAttributes(new int[]{R.attr.ap_default_ssid});
                apModeSsid = typedArray.getString(0);
                typedArray.recycle();
            }

            // A null or empty setting falls back to the single entry "SmartLife".
            if (TextUtils.isEmpty(apModeSsid)) {
                apSsidList.add("SmartLife");
            } else {
                // Entries are separated by "|", so "Foo|Bar-" gives "Foo" and "Bar-". Entries are
                // not trimmed, and an empty entry in the middle, as in "A||B", is kept and is a
                // prefix of every SSID.
                String[] array = apModeSsid.split("\\|");
                apSsidList.addAll(Arrays.asList(array));
            }
            // "ESP" is appended after the configured entries in every case.
            apSsidList.add("ESP");
        }
        // The SSID comes through the application context; the passed context is used only to build
        // the list.
        String ssid = WiFiUtil.getCurrentSSID(MicroContext.getApplication());
        if(TextUtils.isEmpty(ssid)){
            return false;
        }
        // Lowercasing both sides makes matching case-insensitive. For example "SmartLife-1A2B"
        // becomes "smartlife-1a2b" and matches the "smartlife" substring.
        ssid = ssid.toLowerCase();
        // Configured entries, the first literal and "SL" must be prefixes. The other literals
        // match anywhere in the name.
        if(startsWithApSsid(ssid)
                || ssid.startsWith("TuyaSmart".toLowerCase())
                || ssid.contains("SmartLife".toLowerCase())
                || ssid.contains("-TLinkAP-".toLowerCase())
                || ssid.contains("undefined".toLowerCase())
                || ssid.contains("GEENI".toLowerCase())
                || ssid.startsWith("SL".toLowerCase())){
            return true;
        }

        return false;

    }

    /**
     * Same list setup and matching as isAPMode, but applied to the SSID passed in rather than the
     * connected one. A null or empty ssid returns false.
     */
    public synchronized static boolean isSuitableAP(Context context, String ssid) {
        if (apSsidList == null) {
            apSsidList = new ArrayList<>();
            StringAssets data = AssetsUtils.getDataFromAssets(context,"asset_resource.json");
            String apModeSsid;
            if(data.getAp_mode_ssid()!=null){
                apModeSsid = data.getAp_mode_ssid();
            }else{
                TypedArray typedArray = context.obtainStyledAttributes(new int[]{R.attr.ap_default_ssid});
                apModeSsid = typedArray.getString(0);
                typedArray.recycle();
            }
            if (TextUtils.isEmpty(apModeSsid)) {
                apSsidList.add("SmartLife");
            } else {
                String[] array = apModeSsid.split("\\|");
                apSsidList.addAll(Arrays.asList(array));
            }
            apSsidList.add("ESP");
        }
        if (TextUtils.isEmpty(ssid)) {
            return false;
        } else {
            ssid = ssid.toLowerCase();
            if(startsWithApSsid(ssid)
                    || ssid.startsWith("TuyaSmart".toLowerCase())
                    || ssid.contains("SmartLife".toLowerCase())
                    || ssid.contains("-TLinkAP-".toLowerCase())
                    || ssid.contains("undefined".toLowerCase())
                    || ssid.contains("GEENI".toLowerCase())
                    || ssid.startsWith("SL".toLowerCase())){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true at the first list entry that is a prefix of ssid. Entries are lowercased on
     * each call but ssid is not, so callers must lowercase it first. Returns false if the list was
     * never built.
     */
    private static boolean startsWithApSsid(String ssid) {
        if(apSsidList != null){
            for(String item : apSsidList){
                if(ssid.startsWith(item.toLowerCase())){
                    return true;
                }
            }
        }
        return  false;
    }
}
