/*
 * Adapter shared by the settings lists, built on the adapterdelegates4 ListDelegationAdapter over
 * a list of IDisplayableItem. Each registered delegate claims the positions whose item is an
 * instance of its own item class. The class of each item therefore decides which layout and view
 * holder its row gets. Every item type shown in a list needs a matching delegate here.
 */
package com.tuya.smart.ipc.old.panelmore.adapter;

import android.content.Context;

import com.tuya.smart.ipc.old.panelmore.adapter.delegate.BottonUpdateDelegate;
import com.tuya.smart.ipc.old.panelmore.adapter.delegate.ButtonItemDelegate;
import com.tuya.smart.ipc.old.panelmore.adapter.delegate.ButtonMessageDelegate;
import com.tuya.smart.ipc.old.panelmore.adapter.delegate.CheckItemDelegate;
import com.tuya.smart.ipc.old.panelmore.adapter.delegate.ClickStatusItemDelegate;
import com.tuya.smart.ipc.old.panelmore.adapter.delegate.SeekBarItemDelegate;
import com.tuya.smart.ipc.old.panelmore.adapter.delegate.SpaceItemDelegate;
import com.tuya.smart.ipc.old.panelmore.adapter.delegate.SwitchItemDelegate;
import com.tuya.smart.ipc.old.panelmore.adapter.delegate.TextItemDelegate;
import com.tuya.smart.ipc.old.panelmore.adapter.delegate.TitleItemDelegate;
import com.tuya.smart.ipc.old.panelmore.adapter.delegate.UpdatingDelegate;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import java.util.List;

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;

public class CameraSettingCommonRecycleAdapter extends ListDelegationAdapter<List<IDisplayableItem>> {

    /**
     * The listener, normally the hosting activity, goes to every delegate whose rows react to
     * taps. UpdatingDelegate, SpaceItemDelegate and TitleItemDelegate get only the context.
     */
    public CameraSettingCommonRecycleAdapter(Context context, OnItemOperateListener listener) {
        super();

        // The library gives each delegate a view type number in registration order and asks the
        // delegates in that order which one handles a position.
        delegatesManager.addDelegate(new ClickStatusItemDelegate(context,listener));
        delegatesManager.addDelegate(new CheckItemDelegate(context,listener));
        delegatesManager.addDelegate(new ButtonMessageDelegate(context,listener));
        delegatesManager.addDelegate(new UpdatingDelegate(context));
        delegatesManager.addDelegate(new BottonUpdateDelegate(context,listener));
        delegatesManager.addDelegate(new SpaceItemDelegate(context));
        delegatesManager.addDelegate(new SwitchItemDelegate(context,listener));
        delegatesManager.addDelegate(new TitleItemDelegate(context));
        delegatesManager.addDelegate(new ButtonItemDelegate(context,listener));
        delegatesManager.addDelegate(new TextItemDelegate(context,listener));
        delegatesManager.addDelegate(new SeekBarItemDelegate(context,listener));
    }
}
