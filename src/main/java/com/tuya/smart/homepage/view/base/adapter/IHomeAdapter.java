/*
 * Declares what a room page's list adapter offers: it takes items and a presenter, and computes a
 * DiffUtil result between two item lists.
 */
package com.tuya.smart.homepage.view.base.adapter;

import androidx.recyclerview.widget.DiffUtil;

import com.tuya.smart.android.mvp.presenter.BasePresenter;

import java.util.List;

/**
 * A room page's list adapter.
 */
public interface IHomeAdapter<T> {
    void setData(List<T> items);

    void setPresenter(BasePresenter presenter);

    DiffUtil.DiffResult calcDiffResult(List<T> oldList, List<T> newList);

    void onDestroy();
}
