/*
 * Builds the flat list of home rows from household beans: own items first, then a share tip and
 * the shared items, or an empty placeholder when there is no input. A last tip row is always
 * appended, and a separate check decides whether an item shows a switch.
 */
package com.tuya.smart.homepage.view.light.utils;

import com.tuya.smart.homepage.view.base.bean.HomeUIEmpty;
import com.tuya.smart.homepage.view.base.bean.HomeUILastTip;
import com.tuya.smart.homepage.view.base.bean.HomeUIShareTip;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;

import java.util.ArrayList;
import java.util.List;

public final class ItemUIUtil {

    private ItemUIUtil() {
    }

    /**
     * 设计分为3组数据
     * <p>
     * 1.household item
     * 2.share item
     * 3.last item
     * <p>
     * 如果 list 数据不为空，share item 排在 household item 之后，并在前面添加 HomeUIShareTip
     * <p>
     * 如果 list 数据为空
     * <p>
     * 1. 添加 HomeUIEmpty
     * 2. 添加 HomeUILastTip
     */
    public static List<IHomeUIItem> generateShownData(List<HomeItemUIBean> list) {

        List<IHomeUIItem> mShowUIList = new ArrayList<>();

        // list must not be null, since isEmpty is called on it without a check.
        if (!list.isEmpty()) {
            List<HomeItemUIBean> myItem = new ArrayList<>();
            List<HomeItemUIBean> sharedItem = new ArrayList<>();

            // A single pass splits the items by isShared and keeps each group in its original
            // relative order.
            for (HomeItemUIBean item : list) {
                if (item.isShared()) {
                    sharedItem.add(item);
                } else {
                    myItem.add(item);
                }
            }


            mShowUIList.addAll(myItem);


            // The share tip appears only when at least one shared item exists. For example, three
            // own items and none shared yield four rows: the three items plus the last tip.
            if (!sharedItem.isEmpty()) {
                mShowUIList.add(new HomeUIShareTip());
                mShowUIList.addAll(sharedItem);
            }
        } else {
            mShowUIList.add(new HomeUIEmpty());
        }

        // This is added in both branches, so the result is never empty; an empty input gives
        // exactly two rows.
        mShowUIList.add(new HomeUILastTip());


        return mShowUIList;
    }


    /**
     * 判断是否显示开关
     */
    public static boolean isShowSwitch(HomeItemUIBean itemUIBean) {
        // Any non-zero switch status counts, but an attached monitor bean hides the switch
        // whatever the status.
        return itemUIBean.getSwitchStatus() != 0 && itemUIBean.getMonitorUIBean() == null;
    }


}
