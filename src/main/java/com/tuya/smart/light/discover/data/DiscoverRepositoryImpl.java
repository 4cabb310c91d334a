/*
 * Wraps the callback-style DiscoverBusiness request in an RxJava Observable. Subscribing starts
 * the request on an IO thread. Success emits the list once through onNext and failure emits
 * onError, and both are delivered on the Android main thread. One business object serves every
 * subscription and is released by onDestroy.
 */
package com.tuya.smart.light.discover.data;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.light.discover.business.DiscoverBusiness;
import com.tuya.smart.light.discover.interactor.bean.Discover;
import com.tuya.smart.light.discover.interactor.repository.DiscoverRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class DiscoverRepositoryImpl implements DiscoverRepository {

    private DiscoverBusiness business = new DiscoverBusiness();

    @Override
    public Observable<ArrayList<Discover>> getDiscoverList() {
        // The request is sent only when someone subscribes, and it is sent again on each new
        // subscription.
        Observable<ArrayList<Discover>> observable = Observable.create(new ObservableOnSubscribe<ArrayList<Discover>>() {
            @Override
            public void subscribe(final ObservableEmitter<ArrayList<Discover>> emitter) throws Exception {
                business.getDiscoverList(new Business.ResultListener<ArrayList<Discover>>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, ArrayList<Discover> result, String errorCode) {
                        notifyFailure(businessResponse, result, errorCode);
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, final ArrayList<Discover> result, String errorCode) {
                        notifySuccess(businessResponse, result, errorCode);
                    }

                    public void notifyFailure(BusinessResponse businessResponse, ArrayList<Discover> result, String errorCode) {
                        // The response and error code are not passed on, so subscribers learn only
                        // that the request failed.
                        emitter.onError(new Throwable());
                    }

                    public void notifySuccess(BusinessResponse businessResponse, final ArrayList<Discover> result, String errorCode) {
                        // No onComplete follows, so the stream stays open after its single value.
                        emitter.onNext(result);
                    }
                });
            }
        });
        // subscribeOn makes the subscribe body, and so the request call, run on an IO thread.
        // observeOn moves the callbacks to the main thread, where views can be touched.
        return observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    @Override
    public void onDestroy() {
        if (business != null) {
            business.onDestroy();
        }
    }
}
