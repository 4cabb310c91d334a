/*
 * Plain holder for the picker's first result; its three lists are stored and returned as given,
 * with no copying.
 */
package com.tuya.smart.deviceconfig.base.bean;

import java.util.List;

/**
 * The first answer of the category picker: the tabs, the groups of the first tab and the gateway kinds.
 */
public class CategoryResultBean {
    /**
     * Each of the three lists stays null until its setter runs.
     */
    private List<CategoryLevelOneBean> level1List;
    private List<CategoryLevelTwoBean> defaultLevel2List;
    /**
     * Uses the same type as the product kinds, so each gateway entry carries its own link modes
     * and display texts.
     */
    private List<CategoryLevelThirdBean> defaultWglist;

    public List<CategoryLevelOneBean> getLevel1List() {
        return level1List;
    }

    public void setLevel1List(List<CategoryLevelOneBean> level1List) {
        this.level1List = level1List;
    }

    public List<CategoryLevelTwoBean> getDefaultLevel2List() {
        return defaultLevel2List;
    }

    public void setDefaultLevel2List(List<CategoryLevelTwoBean> defaultLevel2List) {
        this.defaultLevel2List = defaultLevel2List;
    }

    public List<CategoryLevelThirdBean> getDefaultWglist() {
        return defaultWglist;
    }

    public void setDefaultWglist(List<CategoryLevelThirdBean> defaultWglist) {
        this.defaultWglist = defaultWglist;
    }
}
