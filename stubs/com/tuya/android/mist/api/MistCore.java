// Stand-in for the vendor's Mist: com.tuya.android.mist.api.MistCore, the engine; holds the app's Config.
package com.tuya.android.mist.api;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.android.mist.flex.MistItem;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MistCore {
    private static final MistCore instance = new MistCore();
    private Config config;
    /** What the app's template provider answered for each template asked for, by name. */
    private final Map<String, TemplateStatus> statuses = new ConcurrentHashMap<>();

    public static MistCore getInstance() {
        return instance;
    }

    public void init(Config config) {
        this.config = config;
    }

    public Config getConfig() {
        return config;
    }

    /**
     * Asks the app's provider (Config.ResProvider, type "template") for the templates; it answers
     * a map of name to TemplateStatus, which is kept. Without a provider nothing is fetched.
     */
    public void downloadTemplate(Context context, Env env, List<TemplateModel> models) {
        if (config == null || config.getResProvider() == null) {
            return;
        }
        Config.ResProvider.ResParam param = new Config.ResProvider.ResParam();
        param.value = models;
        param.put("env", env);
        config.getResProvider().obtainRemote("template", param, result -> {
            if (result != null && result.value instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) result.value).entrySet()) {
                    if (entry.getValue() instanceof TemplateStatus) {
                        statuses.put(String.valueOf(entry.getKey()), (TemplateStatus) entry.getValue());
                    }
                }
            }
        }, false);
    }

    /**
     * An item for the template, loaded through the provider's local source; none (or a template
     * that the provider reported as FAIL) gives an item without a template.
     */
    public MistItem createMistItem(Context context, TemplateModel model, Env env, JSONObject data) {
        Template[] loaded = new Template[1];
        if (config != null && config.getResProvider() != null && statuses.get(model.getName()) != TemplateStatus.FAIL) {
            Config.ResProvider.ResParam param = new Config.ResProvider.ResParam();
            param.value = Collections.singletonMap(model.getName(), env);
            config.getResProvider().obtainLocal("template", param, result -> {
                if (result != null && result.value instanceof Template) {
                    loaded[0] = (Template) result.value;
                }
            }, true);
        }
        return new MistItem(model, loaded[0], env, data);
    }
}
