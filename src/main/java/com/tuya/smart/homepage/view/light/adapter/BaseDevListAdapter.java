/*
 * Base for the home device list adapters. It turns HomeItemUIBean data into the IHomeUIItem rows
 * that are shown, and lets delegates supplied by the subclass draw them. The constructor registers
 * every delegate, setPresenter hands the home presenter to each one, and onDestroy clears them.
 * calcDiffResult converts both lists the same way before diffing, so diff positions match the rows
 * setData would show.
 */
package com.tuya.smart.homepage.view.light.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.homepage.presenter.HomePagePresenter;
import com.tuya.smart.homepage.view.base.adapter.BaseDelegate;
import com.tuya.smart.homepage.view.base.adapter.HomeUIBeanDiffCallBack;
import com.tuya.smart.homepage.view.base.adapter.IHomeAdapter;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;
import com.tuya.smart.homepage.view.light.utils.ItemUIUtil;

import java.util.List;

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;
import androidx.recyclerview.widget.DiffUtil;

public abstract class BaseDevListAdapter extends ListDelegationAdapter<List<IHomeUIItem>> implements IHomeAdapter<HomeItemUIBean> {

    private List<BaseDelegate> delegates;

    protected long homeId;

    public BaseDevListAdapter(Context context, long homeId) {
        this.homeId = homeId;
        // createDelegates is abstract and called from this constructor, so subclass fields are not
        // yet initialized when it runs.
        delegates = createDelegates(context, LayoutInflater.from(context), homeId);
        for (BaseDelegate delegate : delegates) {
            delegatesManager.addDelegate(delegate);
        }
    }

    @Override
    public void setData(List<HomeItemUIBean> items) {
        setItems(ItemUIUtil.generateShownData(items));
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        // The cast throws ClassCastException for any other presenter type, before any delegate is
        // touched.
        HomePagePresenter homePagePresenter = (HomePagePresenter) presenter;
        for (BaseDelegate delegate : delegates) {
            delegate.setPresenter(homePagePresenter);
        }
    }

    @Override
    public DiffUtil.DiffResult calcDiffResult(List<HomeItemUIBean> oldList, List<HomeItemUIBean> newList) {
        List<IHomeUIItem> oldShownList = ItemUIUtil.generateShownData(oldList);
        List<IHomeUIItem> newShownList = ItemUIUtil.generateShownData(newList);
        // DiffUtil.calculateDiff with one argument also detects moved rows, and it runs on the
        // caller's thread.
        return DiffUtil.calculateDiff(new HomeUIBeanDiffCallBack(oldShownList, newShownList));
    }

    abstract List<BaseDelegate> createDelegates(Context context, LayoutInflater inflater, long homeId);

    @Override
    public void onDestroy() {
        for (BaseDelegate delegate : delegates) {
            delegate.clear();
        }
        // Afterwards the list is empty, so a later setPresenter reaches no delegate, though the
        // delegates manager still holds them.
        delegates.clear();
    }

}
