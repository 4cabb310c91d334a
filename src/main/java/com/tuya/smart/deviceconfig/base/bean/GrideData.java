/*
 * Plain holder for one cell of the category grid: a title for a group cell or the product kind for
 * a kind cell, plus the cell's span count and view type, all set and read through plain accessors.
 */
package com.tuya.smart.deviceconfig.base.bean;

/**
 * A cell of the category grid: a group title (view type 0) or a product kind (view type 1).
 */
public class GrideData {
    private String title;
    /**
     * The span count and view type are ints left at 0 until set, so an unset cell reads as view
     * type 0, a title cell.
     */
    private int spanCount;
    private int viewType;
    private CategoryLevelThirdBean categoryLevelThirdBean;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public CategoryLevelThirdBean getCategoryLevelThirdBean() {
        return categoryLevelThirdBean;
    }

    public void setCategoryLevelThirdBean(CategoryLevelThirdBean categoryLevelThirdBean) {
        this.categoryLevelThirdBean = categoryLevelThirdBean;
    }
}
