/*
 * A mutable holder passed from the search calls to the page; nothing checks its fields, so datas
 * stays null and totalCount 0 until they are set.
 */
package com.tuya.smart.deviceconfig.search.bean;

import com.tuya.smart.deviceconfig.base.bean.CategoryLevelThirdBean;
import java.util.List;

/**
 * A page of products found by name.
 */
public class PageDevicesBean {
    private int totalCount;
    private List<CategoryLevelThirdBean> datas;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Returns the stored list itself, so a caller's changes show in the bean.
     */
    public List<CategoryLevelThirdBean> getDatas() {
        return datas;
    }

    public void setDatas(List<CategoryLevelThirdBean> datas) {
        this.datas = datas;
    }
}
