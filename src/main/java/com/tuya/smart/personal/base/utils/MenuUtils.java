/*
 * Flattens groups of menu items into the single list of MenuBean rows that a menu screen shows,
 * with a divider row between groups that have rows. Each row copies its item's display fields and
 * keeps the item itself as data.
 */
package com.tuya.smart.personal.base.utils;

import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns groups of menu rows into the list that a menu screen shows, a divider between groups.
 */
public final class MenuUtils {

    /**
     * Lets a model adjust each row as it is made.
     */
    public interface ChangeToMenuBeans {
        void change(MenuBean menuBean, IMenuBean iMenuBean);
    }

    private MenuUtils() {
    }

    public static ArrayList<MenuBean> IMenuBeansChangeToMenuBeans(List<List<IMenuBean>> groups) {
        ArrayList<MenuBean> list = new ArrayList<>();
        for (List<IMenuBean> group : groups) {
            // An empty group adds neither rows nor a divider, so two dividers never meet.
            if (group.isEmpty()) {
                continue;
            }
            // A divider goes only before a group that follows earlier rows, so the list never
            // starts or ends with one: groups [A,B], [], [C] give A, B, divider, C.
            if (!list.isEmpty()) {
                MenuBean divider = new MenuBean();
                divider.setDivider(true);
                list.add(divider);
            }
            for (IMenuBean item : group) {
                MenuBean bean = new MenuBean();
                bean.setTitle(item.getTitle());
                bean.setSubTitle(item.getSubTitle());
                bean.setTag(item.getTag());
                // The item's target becomes the row's uri.
                bean.setUri(item.getTarget());
                bean.setSwitchMode(item.getSwitchMode());
                bean.setItemContentDesc(item.getItemContentDesc());
                // The source item rides along as the row's data, so a click handler can get back
                // to it.
                bean.setData(item);
                list.add(bean);
            }
        }
        return list;
    }
}
