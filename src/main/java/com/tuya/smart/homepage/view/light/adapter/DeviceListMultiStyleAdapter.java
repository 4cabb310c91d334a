/*
 * Grid device-list adapter whose delegates come from AdapterDelegateFactory and whose span lookup
 * BaseRoomDevAdapter installs on its two-column grid.
 */
package com.tuya.smart.homepage.view.light.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.GridLayoutManager;

import com.tuya.smart.homepage.view.base.adapter.BaseDelegate;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;

import java.util.List;

public final class DeviceListMultiStyleAdapter extends BaseDevListAdapter {

    /**
     * HomeItemUIBean items take one span, so two devices share a row; any other item, or a
     * position outside items, takes two, the full row. E.g. a non-device item at 0 fills the first
     * row alone.
     */
    private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            if (items != null && position >= 0 && position < items.size()) {
                IHomeUIItem item = items.get(position);
                if (item instanceof HomeItemUIBean) {
                    return 1;
                }
            }
            return 2;
        }
    };

    //指定必要参数
    DeviceListMultiStyleAdapter(Context context, long homeId) {
        super(context, homeId);
    }

    @Override
    List<BaseDelegate> createDelegates(Context context, LayoutInflater inflater, long homeId) {
        return AdapterDelegateFactory.generateNaMultiStyleDelegateList(context, inflater, homeId);
    }

    public GridLayoutManager.SpanSizeLookup getSpanSizeLookupo() {
        return spanSizeLookup;
    }
}
