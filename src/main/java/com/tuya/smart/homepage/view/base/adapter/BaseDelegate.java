/*
 * Base for the home list's adapter delegates, each drawing one kind of row. It holds the inflater
 * and the home-page presenter that the owning adapter hands in after construction.
 */
package com.tuya.smart.homepage.view.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.homepage.presenter.HomePagePresenter;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;

import java.util.List;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

public abstract class BaseDelegate extends AdapterDelegate<List<IHomeUIItem>> {

    protected HomePagePresenter presenter;

    protected LayoutInflater layoutInflater;

    /**
     * The context argument is accepted but not kept by this class.
     */
    public BaseDelegate(LayoutInflater inflater, Context context) {
        layoutInflater = inflater;
    }

    public void setPresenter(BasePresenter presenter) {
        // The cast throws ClassCastException if any other presenter type is passed.
        this.presenter = (HomePagePresenter) presenter;
    }

    /**
     * No-op hook that BaseDevListAdapter.onDestroy calls on each delegate; subclasses override it
     * to release their own state.
     */
    public void clear() {

    }
}
