/*
 * Turns the repository's Observable into plain callbacks. getDiscoverList subscribes with an
 * observer that forwards each emitted list to onSuccess and any error to onError. The observer
 * keeps the Disposable it receives, so onDestroy can cancel a pending request after releasing the
 * repository.
 */
package com.tuya.smart.light.discover.interactor.impl;

import com.tuya.smart.light.discover.interactor.DiscoverInteractor;
import com.tuya.smart.light.discover.interactor.bean.Discover;
import com.tuya.smart.light.discover.interactor.repository.DiscoverRepository;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class DiscoverInteractorImpl implements DiscoverInteractor {

    private DiscoverRepository repository;

    /**
     * Holds only the subscription from the latest getDiscoverList call, because each call
     * overwrites it.
     */
    private Disposable disposable;

    public DiscoverInteractorImpl(DiscoverRepository repository) {
        this.repository = repository;
    }

    @Override
    public void getDiscoverList(final DiscoverCallback callBack) {
        Observable<ArrayList<Discover>> observable = repository.getDiscoverList();
        Observer<ArrayList<Discover>> observer = new Observer<ArrayList<Discover>>() {

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(ArrayList<Discover> list) {
                deliverResults(list);
            }

            public void deliverResults(ArrayList<Discover> list) {
                callBack.onSuccess(list);
            }

            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribe(observer);
    }

    public void onDestroy() {
        if (repository != null) {
            repository.onDestroy();
        }
        // Disposing stops callbacks to a caller that may already be gone. Resetting to null lets a
        // repeated onDestroy skip this step.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }

    }
}
