package com.tuya.smart.deviceconfig.base.interfaces;

import com.tuya.smart.deviceconfig.base.bean.CategoryLevelThirdBean;

/**
 * Taps in the category picker: a tab on the left, a product kind on the right.
 */
public interface IHandClickCallBack {
    void leftClick(int position);

    void rightClick(CategoryLevelThirdBean bean);
}
