/*
 * The screen contract the presenter drives: showDiscovers receives a loaded list and showError
 * receives a failure.
 */
package com.tuya.smart.light.discover.mvp;

import com.tuya.smart.android.mvp.view.IView;
import com.tuya.smart.light.discover.interactor.bean.Discover;

import java.util.ArrayList;

public interface IDiscoverView extends IView{

    public void showDiscovers(ArrayList<Discover> datas);

    public void showError(Throwable t);
}
