/*
 * Gives DiffUtil two snapshots of home list rows so that a RecyclerView adapter can update only
 * the rows that changed. A tile's identity comes from its UI id, and its content is a fixed set of
 * fields. A row that is not a tile is matched by its exact class only.
 */
package com.tuya.smart.homepage.view.base.adapter;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;

import java.util.List;

/**
 * Compares two shown lists: tiles by id (same content when name, state and tip are the same),
 * other rows by their kind.
 */
public class HomeUIBeanDiffCallBack extends DiffUtil.Callback {
    private final List<IHomeUIItem> oldList;
    private final List<IHomeUIItem> newList;

    /**
     * Both lists are held by reference, not copied, so neither may change while DiffUtil walks
     * them.
     */
    public HomeUIBeanDiffCallBack(List<IHomeUIItem> oldList, List<IHomeUIItem> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        IHomeUIItem o = oldList.get(oldItemPosition);
        IHomeUIItem n = newList.get(newItemPosition);
        if (o instanceof HomeItemUIBean && n instanceof HomeItemUIBean) {
            return TextUtils.equals(((HomeItemUIBean) o).getId(), ((HomeItemUIBean) n).getId());
        }
        // Tip rows carry no data, so two rows of the same class, such as two HomeUIEmpty rows,
        // count as one item. A tile compared with a tip row also ends here and gives false because
        // the classes differ.
        return o.getClass() == n.getClass();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        IHomeUIItem o = oldList.get(oldItemPosition);
        IHomeUIItem n = newList.get(newItemPosition);
        if (o instanceof HomeItemUIBean && n instanceof HomeItemUIBean) {
            HomeItemUIBean a = (HomeItemUIBean) o;
            HomeItemUIBean b = (HomeItemUIBean) n;
            // Only name, online flag, switch state and tip are compared, so a change to any other
            // field alone, such as the icon URL, is not reported as a content change.
            return TextUtils.equals(a.getName(), b.getName()) && a.isOnline() == b.isOnline()
                    && a.getSwitchStatus() == b.getSwitchStatus() && TextUtils.equals(a.getStatusTip(), b.getStatusTip());
        }
        return o.getClass() == n.getClass();
    }
}
