package com.tuya.smart.deviceconfig.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the app's strings file of the assets (e.g. asset_resource.json). A missing or unreadable
 * file gives empty strings, so callers fall back to their theme values.
 */
public final class AssetsUtils {
    private AssetsUtils() {
    }

    public static StringAssets getDataFromAssets(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            byte[] buf = new byte[in.available()];
            int read = in.read(buf);
            StringAssets data = JSON.parseObject(new String(buf, 0, Math.max(read, 0), StandardCharsets.UTF_8), StringAssets.class);
            return data == null ? new StringAssets() : data;
        } catch (Exception e) {
            return new StringAssets();
        }
    }
}
