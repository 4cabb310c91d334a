/*
 * Copies each menu entry's data into a MenuBean row, one row per entry and in the same order, for
 * the menu lists to show.
 */
package unnamed;

import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns menu data (title, subtitle, tag, click, target) into the rows that menus show.
 */
public class MenuBeanUtils {

    /**
     * Makes a new list each call. Each target becomes the row's uri and each click its event name,
     * and the source bean rides along as the row's data.
     */
    public static ArrayList<MenuBean> toListItems(List<IMenuBean> beans) {
        ArrayList<MenuBean> items = new ArrayList<>();
        for (IMenuBean bean : beans) {
            MenuBean item = new MenuBean();
            item.setTitle(bean.getTitle());
            item.setSubTitle(bean.getSubTitle());
            item.setTag(bean.getTag());
            item.setUri(bean.getTarget());
            item.setEventName(bean.getClick());
            item.setItemContentDesc(bean.getItemContentDesc());
            item.setSwitchMode(bean.getSwitchMode());
            // Keeps the source entry, so whoever handles a click on the row can reach it.
            item.setData(bean);
            items.add(item);
        }
        return items;
    }
}
