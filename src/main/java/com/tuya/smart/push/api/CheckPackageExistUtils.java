/*
 * Reports, for each third-party push channel, whether its entry class can be loaded and whether
 * its configuration value is empty. Class checks use Class.forName. FCM and Umeng values come from
 * manifest meta-data, while XG, vivo and OPPO values come from string resources. Every call looks
 * the value up again and logs the result; nothing is cached.
 */
package com.tuya.smart.push.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;

public class CheckPackageExistUtils {

    /**
     * 检测 vivo 三方通道是否存在
     *
     * @return true:存在 false:不存在
     */
    public static boolean vivoPackageExist() {
        return isClassPresent("com.tuya.smart.push.vivo.VivoApp");
    }

    /**
     * 检测 umeng 三方通道是否存在
     *
     * @return true:存在 false:不存在
     */
    public static boolean umengPackageExist() {
        return isClassPresent("com.tuya.smart.push.UmengApp");
    }

    /**
     * 检测 xg 三方通道是否存在
     *
     * @return true:存在 false:不存在
     */
    public static boolean xgPackageExist() {
        return isClassPresent("com.tuya.push.xg.XGApp");
    }

    /**
     *  检测 fcm 三方通道是否存在
     *
     *  @return true:存在 false:不存在
     */
    public static boolean fcmPackageExist() {
        return isClassPresent("com.tuya.smart.fcmpush.FcmApp");
    }

    /**
     *  检测oppo 三方通道是否存在
     *
     *  @return true:存在 false:不存在
     */
    public static boolean oppoPackageExist() {
        return isClassPresent("com.tuya.smart.push.oppo.OppoApp");
    }

    /**
     * Class.forName either returns a class or throws, so the result is true exactly when the class
     * loads; this also runs the class's static initializer. ClassNotFoundException gives false,
     * while other errors thrown while loading propagate to the caller.
     */
    private static boolean isClassPresent(String className) {
        boolean isPresent = false;
        try {
            isPresent = Class.forName(className) != null;
            L.i("CheckPackageExistUtils", className + " exist：" + isPresent);
        } catch (ClassNotFoundException e) {
            L.d("CheckPackageExistUtils", className + " not exist：" + isPresent);
            e.printStackTrace();
        }
        return isPresent;
    }

    /**
     * 检测 fcm 的配置有没有码
     * true：没配置
     * false：已配置
     */
    public static boolean senderIdEmpty() {
        // A missing key, missing meta-data or lookup failure all give null or "" from
        // getMetaString, and both count as empty.
        boolean isEmpty = TextUtils.isEmpty(CheckPackageExistUtils.getMetaString("SENDER_ID", MicroContext.getApplication()));
        L.i("CheckPackageExistUtils", "senderIdEmpty : " + isEmpty);
        return isEmpty;
    }

    /**
     * 检测 umeng 的配置有没有码
     * true：没配置
     * false：已配置
     */
    public static boolean umengKeyEmpty() {
        boolean isEmpty = TextUtils.isEmpty(CheckPackageExistUtils.getMetaString("UMENG_APPKEY", MicroContext.getApplication()));
        L.i("CheckPackageExistUtils", "umengKeyEmpty : " + isEmpty);
        return isEmpty;
    }

    /**
     * 检测 xg 的配置有没有码
     * true：没配置
     * false：已配置
     */
    public static boolean xgKeyEmpty() {
        // R resolves to this package's generated resources, since no other R is imported.
        boolean isEmpty = TextUtils.isEmpty(MicroContext.getApplication().getString(R.string.xg_access_id));
        L.i("CheckPackageExistUtils", "xgKeyEmpty : " + isEmpty);
        return isEmpty;
    }

    /**
     * 检测 vivo 的配置有没有码
     * true：没配置
     * false：已配置
     */
    public static boolean vivoKeyEmpty() {
        boolean isEmpty = TextUtils.isEmpty(MicroContext.getApplication().getString(R.string.vivo_app_id));
        L.i("CheckPackageExistUtils", "vivoKeyEmpty : " + isEmpty);
        return isEmpty;
    }

    /**
     * 检测 oppo 的配置有没有码
     * true：没配置
     * false：已配置
     */
    public static boolean oppoKeyEmpty() {
        boolean isEmpty = TextUtils.isEmpty(MicroContext.getApplication().getString(R.string.oppo_app_id));
        L.i("CheckPackageExistUtils", "oppoKeyEmpty : " + isEmpty);
        return isEmpty;
    }

    /**
     * Returns null when the key is absent or its value was not stored as a string, and "" when the
     * application has no meta-data bundle (the NullPointerException is caught) or the package
     * lookup fails.
     */
    public static String getMetaString(String key, Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
