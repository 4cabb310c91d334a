package com.tuya.smart.personal.base.model;

import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

/**
 * The settings list: its rows, the push switch, languages, and the cache.
 */
public interface ISettingModel {
    void requestData();

    String[] getLangs();

    int getLangIndex();

    void setLangIndex(int index);

    void switchPushStatus(boolean enabled);

    List<MenuBean> getItemDataList();

    String getCacheSize();

    List<String> getCacheDir();

    void clearCache();
}
