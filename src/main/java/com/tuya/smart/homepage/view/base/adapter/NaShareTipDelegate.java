/*
 * Binds HomeUIShareTip rows to the share-tip layout. Inflation and the empty bind come from
 * NaTipDelegate, so this class only chooses the row type and the layout.
 */
package com.tuya.smart.homepage.view.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.view.base.bean.HomeUIShareTip;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;

import java.util.List;

/**
 * The heading row above the shared devices.
 */
public class NaShareTipDelegate extends NaTipDelegate {

    public NaShareTipDelegate(LayoutInflater inflater, Context context) {
        super(inflater, context);
    }

    @Override
    protected boolean isForViewType(@NonNull List<IHomeUIItem> items, int position) {
        // Matches by type alone, so every share-tip row in a list uses this delegate.
        return items.get(position) instanceof HomeUIShareTip;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.homepage_item_share_tip;
    }
}
