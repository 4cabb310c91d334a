/*
 * Sends one configuration feedback report per call through ConfigBusiness and reports the outcome
 * to an optional callback. The request starts on an RxJava io thread and its result is observed on
 * the Android main thread. The listener turns the server response into one onNext or onError on
 * the emitter. The observer disposes its subscription on that first event and then calls back. The
 * disposable field holds the subscription of the most recent call.
 */
package com.tuya.smart.deviceconfig.result.presenter;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.deviceconfig.base.busniess.ConfigBusiness;
import com.tuya.smart.deviceconfig.result.interactors.FeedbackRepositiry;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class FeedbackRepositiryImpl implements FeedbackRepositiry {

    private final ConfigBusiness business;
    /**
     * Set when a call subscribes, and cleared when that same call finishes unless a later call has
     * replaced it.
     */
    private Disposable disposable;

    public FeedbackRepositiryImpl() {
        business = new ConfigBusiness();
    }

    @Override
    public void feedback(int configMode, final List<Integer> event, final String reason, final FeedbackCallback callback) {
        // These are fixed request values. The time is taken when feedback is called, not later
        // when the request runs on the io thread.
        final int[] categories = new int[]{2, 104};
        final int feedbackType = 11;
        final long timestamp = System.currentTimeMillis();
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                // configMode arrives already in server form from the interactor, so it is not
                // recoded here.
                business.feedback(null, feedbackType, configMode, event, categories, reason, null, null, timestamp, new Business.ResultListener<String>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, String o, String apiName) {
                        handleFailure(bizResponse, o, apiName);
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, String o, String apiName) {
                        handleSuccess(bizResponse, o, apiName);
                    }

                    public void handleFailure(BusinessResponse bizResponse, String o, String apiName) {
                        emitter.onError(new Throwable(bizResponse.getErrorMsg()));
                    }

                    public void handleSuccess(BusinessResponse bizResponse, String o, String apiName) {
                        // A success flag with a null body counts as failure, so the caller sees
                        // success only when the server both reports it and returns data.
                        if (bizResponse.getSuccess() && o != null) {
                            emitter.onNext(o);
                        } else {
                            emitter.onError(new Throwable());
                        }
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    // This call's own subscription, kept apart from the shared field so a later
                    // call cannot change which subscription this observer disposes.
                    private Disposable own;

                    @Override
                    public void onSubscribe(Disposable d) {
                        own = d;
                        disposable = d;
                    }

                    @Override
                    public void onNext(String s) {
                        handleSuccess(s);
                    }

                    public void handleSuccess(String result) {
                        // The emitter never signals completion, so the observer ends the stream
                        // itself on its first event.
                        if (own != null && !own.isDisposed()) {
                            own.dispose();
                        }
                        // Clears the shared field only while it still points to this call, so a
                        // newer call's handle stays in place.
                        if (disposable == own) {
                            disposable = null;
                        }

                        if (callback != null) {
                            callback.onFeedbackSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (own != null && !own.isDisposed()) {
                            own.dispose();
                        }
                        if (disposable == own) {
                            disposable = null;
                        }

                        if (callback != null) {
                            callback.onFeedbackFailure();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
