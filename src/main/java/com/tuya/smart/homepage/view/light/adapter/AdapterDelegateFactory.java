/*
 * Builds the fixed set of delegates for the light home list: device rows, empty tip, share tip and
 * last tip, in that order.
 */
package com.tuya.smart.homepage.view.light.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.tuya.smart.homepage.view.base.adapter.BaseDelegate;
import com.tuya.smart.homepage.view.base.adapter.NaLastDelegate;
import com.tuya.smart.homepage.view.base.adapter.NaShareTipDelegate;
import com.tuya.smart.homepage.view.light.adapter.delegate.LightNaEmptyTipDelegate;
import com.tuya.smart.homepage.view.light.adapter.delegate.NaMultiStyleDevDelegate;

import java.util.ArrayList;
import java.util.List;

public final class AdapterDelegateFactory {

    private AdapterDelegateFactory() {

    }


    /**
     * Each call returns a new mutable list of fresh delegate instances. BaseDevListAdapter adds
     * them to its delegates manager in list order, so this order is the order in which the manager
     * asks each delegate whether it handles a position.
     */
    public static List<BaseDelegate> generateNaMultiStyleDelegateList(Context context, LayoutInflater inflater, long homeId) {
        List<BaseDelegate> delegateList = new ArrayList<>();
        delegateList.add(new NaMultiStyleDevDelegate(inflater, context));
        delegateList.add(new LightNaEmptyTipDelegate(inflater, context));
        delegateList.add(new NaShareTipDelegate(inflater, context));
        delegateList.add(new NaLastDelegate(inflater, context));
        return delegateList;
    }

}
