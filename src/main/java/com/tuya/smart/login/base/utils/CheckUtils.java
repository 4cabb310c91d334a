/*
 * Static checks for login input: whether a phone number is valid for a country, whether a named
 * activity is on top of the running task, and whether a user name is made only of digits.
 */
package com.tuya.smart.login.base.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.TuyaSmartNetWork;

import java.util.List;
import java.util.regex.Pattern;

public final class CheckUtils {


    private CheckUtils() {
    }

    /**
     * An empty phone, or country "86" with fewer than 11 characters (for example "1380013"), gives
     * an error Result whose text is a string resource looked up by name at runtime. Any other
     * input gives an empty Result. mCountryCode must not be null.
     */
    public static Result checkPhone(String mCountryCode,String phone) {
        if (TextUtils.isEmpty(phone)) {
            return new Result("WHAT_PHONENUMBER_ERROR", TuyaSmartNetWork.getAppContext().
                    getString(TuyaSmartNetWork.getAppContext().getResources().
                            getIdentifier("phone_number_is_not_correct", "string",
                                    TuyaSmartNetWork.getAppContext().getPackageName())));
        } else if (mCountryCode.equals("86") && phone.length()< 11) {
            return new Result("WHAT_PHONENUMBER_ERROR", TuyaSmartNetWork.getAppContext().
                    getString(TuyaSmartNetWork.getAppContext().getResources().
                            getIdentifier("phone_number_is_not_correct", "string",
                                    TuyaSmartNetWork.getAppContext().getPackageName())));
        }
        return new Result();
    }
    public  static boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className))
            return false;

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is fetched, and its top activity's full class name is compared to
        // className.
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
        if (taskList != null && taskList.size() > 0) {
            ComponentName cpn = taskList.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }
        return false;
    }
   /**
    * Accepts an optional leading minus followed by at least one digit: "-123" matches, but "12a"
    * and "" do not.
    */
   static Pattern phonePattern =  Pattern.compile("^-?[0-9]\\d*$");

    public static boolean isPhone(String userName) {

        // userName must not be null, because Pattern.matcher throws on null.
        return phonePattern.matcher(userName).matches();
    }
}
