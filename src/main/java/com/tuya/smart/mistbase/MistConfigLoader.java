/*
 * Keeps one parsed Mist configuration on a shared instance. init reads a JSON asset into a
 * MistConfigBean, and the getters look up named sub-pages of its home page. Until init succeeds,
 * hasMist is false and every lookup returns null.
 */
package com.tuya.smart.mistbase;

import android.content.Context;

import com.alibaba.fastjson.JSONReader;
import com.tuya.smart.mistbase.bean.MistConfigBean;
import com.tuya.smart.mistbase.bean.PageBean;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;

public class MistConfigLoader {

    private MistConfigBean config;

    private static MistConfigLoader instance;

    private MistConfigLoader() {

    }

    /**
     * Created on the first call. Every caller shares this instance, so one init serves all later
     * lookups.
     */
    public static MistConfigLoader getInstance() {
        if (instance == null) {
            instance = new MistConfigLoader();
        }
        return instance;
    }

    /**
     * Any I/O failure, including a missing asset, is rethrown unchecked. The stream is closed in
     * finally even when parsing throws, and calling init again replaces the previous config.
     */
    public void init(Context context, String configName) {
        try {
            InputStream is = context.getAssets().open(configName);
            try {
                JSONReader reader = new JSONReader(new InputStreamReader(is));
                config = reader.readObject(MistConfigBean.class);
            } finally {
                is.close();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public boolean hasMist() {
        return config != null;
    }

    public MistConfigBean getBean() {
        return config;
    }

    public PageBean getSubDeviceListPagenBean() {
        return findSubPage("dev_list");
    }

    public PageBean getSubUsefulToolPagenBean() {
        return findSubPage("useful_tool");
    }

    public PageBean getSubPersonalCenterPagenBean() {
        return findSubPage("personal_center");
    }

    public PageBean getSubSceneListPagenBean() {
        return findSubPage("scene_list");
    }

    /**
     * Scans the home page's sub-pages in order and returns the first whose name matches exactly,
     * for example scene_list. Returns null when no config is loaded or no name matches.
     */
    private PageBean findSubPage(String name) {
        if (hasMist()) {
            List<PageBean> homeBeanSubPages = config.getHome().getSubPages();
            Iterator<PageBean> iterator = homeBeanSubPages.iterator();
            while (iterator.hasNext()) {
                PageBean page = iterator.next();
                if (page.getName().equals(name)) {
                    return page;
                }
            }
        }
        return null;
    }
}
