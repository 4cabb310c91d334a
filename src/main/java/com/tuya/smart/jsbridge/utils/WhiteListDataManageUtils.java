/*
 * Persists one WhiteListData as a JSON string under a fixed key, in a SharedPreferencesUtil store
 * created lazily on first use, and reads it back. Both directions swallow every exception, so a
 * failed write is silent and a failed read yields a fresh WhiteListData.
 */
package com.tuya.smart.jsbridge.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.jsbridge.data.WhiteListData;
import com.tuya.smart.sdk.TuyaSdk;

public class WhiteListDataManageUtils {
    private static String fileName = "iobWhiteListFille";
    private static String dataKey = "iobWhiteListData";
    private static SharedPreferencesUtil prefs;

    public static void updateWhiteListData(WhiteListData whiteListData){
        try{
            if(prefs == null) {
                initPrefs();
            }
            prefs.putStringValue(dataKey, JSON.toJSONString(whiteListData));
        }catch(Exception ex){
        }
    }

    private static void initPrefs(){
        if(prefs == null) {
            prefs = new SharedPreferencesUtil(TuyaSdk.getApplication(), fileName);
        }
    }

    public static WhiteListData getCurrentWhiteListData(){
        WhiteListData whiteListData = new WhiteListData();
        try{
            initPrefs();
            // An empty string, which is also the default when nothing was saved, leaves the
            // freshly created empty WhiteListData in place.
            String dataStr = prefs.getStringValue(dataKey,"");
            if(!TextUtils.isEmpty(dataStr)){
                whiteListData = JSON.parseObject(dataStr, WhiteListData.class);
            }
        }catch (Exception e){
        }
        return whiteListData;
    }
}
