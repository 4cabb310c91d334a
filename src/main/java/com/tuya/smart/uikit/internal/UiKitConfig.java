/*
 * Loads a JSON map from view names to class names out of the app assets once, on the first
 * getInstance call, and answers lookups from it.
 */
package com.tuya.smart.uikit.internal;

import com.alibaba.fastjson.JSONReader;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.logger.LogUtil;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * @Description : 读取配置文件
 */
public class UiKitConfig {


    private static String configFileName = "view_suite_config.json";

    /**
     * Only takes effect if called before the first getInstance, because the file name is read once
     * in the constructor.
     */
    public static void updateConfig(String configFileName) {
        UiKitConfig.configFileName = configFileName;
    }
    private ViewConfigBean config;

    private UiKitConfig() {
        InputStream is = null;
        JSONReader reader = null;
        try {
            is = MicroContext.getApplication().getAssets().open(configFileName);
            reader = new JSONReader(new InputStreamReader(is, "utf-8"));
            config = reader.readObject(ViewConfigBean.class);
        } catch (Exception e) {
            // Any open or parse failure is only logged; config stays null and every lookup then
            // returns null.
            LogUtil.e("UiKitConfig", "Parser error", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
    }

    private volatile static UiKitConfig instance;

    public static UiKitConfig getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads.
        if (instance == null) {
            synchronized (UiKitConfig.class) {
                if (instance == null) {
                    instance = new UiKitConfig();
                }
            }
        }
        return instance;
    }

    public String getViewClassByName(String viewName) {
        if (config == null || config.configMap == null) return null;
        return config.configMap.get(viewName);
    }

}
