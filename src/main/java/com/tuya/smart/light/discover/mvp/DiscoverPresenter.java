/*
 * Connects the discover screen to its data. The constructor builds the repository and interactor
 * chain. onShowDiscover asks for the list and passes the result or the error to the view, and
 * onDestroy tears the chain down.
 */
package com.tuya.smart.light.discover.mvp;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.light.discover.data.DiscoverRepositoryImpl;
import com.tuya.smart.light.discover.interactor.DiscoverInteractor;
import com.tuya.smart.light.discover.interactor.bean.Discover;
import com.tuya.smart.light.discover.interactor.impl.DiscoverInteractorImpl;
import com.tuya.smart.light.discover.interactor.repository.DiscoverRepository;

import java.util.ArrayList;

public class DiscoverPresenter extends BasePresenter {

    private IDiscoverView view;
    private DiscoverInteractorImpl interactor;

    public DiscoverPresenter(Context context, IDiscoverView view) {
        super(context);
        this.view = view;
        DiscoverRepository repository = new DiscoverRepositoryImpl();
        interactor = new DiscoverInteractorImpl(repository);
    }

    public void onShowDiscover() {
        // Callbacks arrive on the main thread because the repository observes on it, so the view
        // can be updated directly here.
        interactor.getDiscoverList(new DiscoverInteractor.DiscoverCallback() {
            @Override
            public void onSuccess(ArrayList<Discover> list) {
                view.showDiscovers(list);
            }

            @Override
            public void onError(Throwable t) {
                view.showError(t);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending request so the view is not called after the presenter is destroyed.
        interactor.onDestroy();
    }
}
