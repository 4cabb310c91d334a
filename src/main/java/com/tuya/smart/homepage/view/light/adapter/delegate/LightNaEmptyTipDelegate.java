/*
 * Shows the lighting module's empty-room layout for each HomeUIEmpty row; creating the holder and
 * the empty bind are inherited from NaTipDelegate.
 */
package com.tuya.smart.homepage.view.light.adapter.delegate;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import com.tuya.smart.homepage.view.base.adapter.NaTipDelegate;
import com.tuya.smart.homepage.view.base.bean.HomeUIEmpty;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;
import com.tuya.smart.homepage.view.light.R;

import java.util.List;

/**
 * The row of a room that has no lamps.
 */
public class LightNaEmptyTipDelegate extends NaTipDelegate {

    public LightNaEmptyTipDelegate(LayoutInflater inflater, Context context) {
        super(inflater, context);
    }

    @Override
    protected boolean isForViewType(@NonNull List<IHomeUIItem> items, int position) {
        return items.get(position) instanceof HomeUIEmpty;
    }

    @Override
    protected int getLayoutId() {
        // The layout comes from the lighting module's R, not the homepage R used by
        // NaShareTipDelegate.
        return R.layout.homepage_light_item_empty;
    }
}
