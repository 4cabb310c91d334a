/*
 * Stores objects as JSON files in a cache directory and reads them back. A file name joins a
 * caller-given name, the version string and the current language from TyCommonUtil.getLang, so a
 * language or version change points to a different file. cacheCategoryData serializes with
 * fastjson and writes the bytes. parseCategoryData parses an existing file into the requested
 * class and yields null otherwise. It also holds a dp-to-pixel helper and a package-name lookup.
 */
package com.tuya.smart.deviceconfig.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.utils.FileUtil;

import java.io.File;

import unnamed.PathUtils;

public final class CacheUtil {
    private CacheUtil() {
    }

    public static final String EZ_WIFI_CONFIG_INFO = "ez_wifi_config_info";

    public static final int FILE_STATE_VALID = 1;
    public static final int FILE_STATE_INVALID = 2;
    public static final int FILE_STATE_UNEXIST = 3;

    /**
     * Part of every cache file name. Being public and non-final, any caller can change it, which
     * redirects all later reads and writes.
     */
    public static String version = "2";

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest; 10dp at density 2.75 gives 27.5 + 0.5 =
        // 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static String getCachePath() {
        return PathUtils.getRootDir() + PathUtils.CACHE_DIR_NAME + File.separator;
    }

    public static String getCacheFile(Context context, String name) {
        // Parts are joined with no separator, e.g. name "cat", version "2" and language "en" give
        // the file "cat2en" in the cache directory.
        return getCachePath() + name + version + TyCommonUtil.getLang(context);
    }

    /**
     * Existence is the only check, so FILE_STATE_INVALID is never returned.
     */
    public static int getFileState(String file) {
        File cacheFile = new File(file);
        if (cacheFile.exists()) {
            return FILE_STATE_VALID;
        } else {
            return FILE_STATE_UNEXIST;
        }
    }

    public static synchronized String getPackageName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void cacheCategoryData(Context context, Object object, String fileName) {
        File cacheDir = new File(getCachePath());
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        byte[] bytes = JSON.toJSONBytes(object);
        // If writing fails, FileUtil.delete is called on the whole cache directory rather than on
        // this one file.
        if (!FileUtil.byteToFile(bytes, getCacheFile(context, fileName))) {
            FileUtil.delete(cacheDir);
        }
    }

    public static <T> T parseCategoryData(Context context, String fileName, Class<T> clazz) {
        if (CacheUtil.getFileState(CacheUtil.getCacheFile(context, fileName)) == CacheUtil.FILE_STATE_VALID) {
            String result = FileUtil.readTxtFile(CacheUtil.getCacheFile(context, fileName));
            try {
                // Parse errors are swallowed and fall through to null, so callers cannot tell a
                // corrupt file from a missing one.
                return JSONObject.parseObject(result, clazz);
            } catch (Exception ignore) {
            }
        }
        return null;
    }
}
