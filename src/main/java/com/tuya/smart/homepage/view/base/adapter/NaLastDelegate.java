/*
 * Delegate for the closing tip row of the home list. It claims a position only when the item there
 * is a HomeUILastTip, and it reuses NaTipDelegate's handling with its own layout.
 */
package com.tuya.smart.homepage.view.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.tuya.smart.homepage.view.base.R;
import com.tuya.smart.homepage.view.base.bean.HomeUILastTip;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;

import java.util.List;

public class NaLastDelegate extends NaTipDelegate {
    @Override
    public boolean isForViewType(List<IHomeUIItem> items, int position) {
        return isLastTip(items, position);
    }

    public NaLastDelegate(LayoutInflater inflater, Context context) {
        super(inflater, context);
    }

    /**
     * The index is not bounds-checked, so items.get throws if i is outside the list.
     */
    protected boolean isLastTip(List<IHomeUIItem> items, int i) {
        if (items.get(i) instanceof HomeUILastTip) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Supplies the layout id the parent tip delegate inflates, so this row looks different from
     * the other tips.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.homepage_item_last;
    }

}
