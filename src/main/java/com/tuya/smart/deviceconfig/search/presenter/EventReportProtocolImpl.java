/*
 * Reports which device a user chose by sending its id through ConfigBusiness. The request runs on
 * an RxJava io thread and its result is observed on the main thread. There, success or failure is
 * only logged, and no callback reaches the caller. The disposable field tracks the latest report's
 * subscription.
 */
package com.tuya.smart.deviceconfig.search.presenter;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.deviceconfig.base.busniess.ConfigBusiness;
import com.tuya.smart.deviceconfig.search.interactors.EventReportProtocol;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class EventReportProtocolImpl implements EventReportProtocol {

    /**
     * Log tag taken from the full class name, used for both outcomes.
     */
    public static String TAG = EventReportProtocolImpl.class.getName();
    private final ConfigBusiness business;

    /**
     * Set on each subscribe and cleared when a report finishes. With several reports running, it
     * holds the last one to subscribe.
     */
    private Disposable disposable;

    public EventReportProtocolImpl() {
        business = new ConfigBusiness();
    }

    @Override
    public void deviceChooseClick(final String deviceId) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                business.addDeviceChooseReport(deviceId, new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String s) {
                        handleFailure(bizResponse, aBoolean, s);
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String s) {
                        handleSuccess(bizResponse, aBoolean, s);
                    }

                    public void handleFailure(BusinessResponse bizResponse, Boolean aBoolean, String s) {
                        // The error message is carried into the Throwable, but the observer logs
                        // only a fixed failure text.
                        emitter.onError(new Throwable(bizResponse.getErrorMsg()));
                    }

                    public void handleSuccess(BusinessResponse bizResponse, Boolean aBoolean, String s) {
                        // Only the server flag decides success here. The Boolean body is passed on
                        // unchecked, and a null body becomes an RxJava NullPointerException error
                        // that is logged as a failure.
                        if (bizResponse.getSuccess()) {
                            emitter.onNext(aBoolean);
                        } else {
                            emitter.onError(new Throwable());
                        }
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        handleSuccess(aBoolean);
                    }

                    public void handleSuccess(Boolean aBoolean) {
                        // The emitter never signals completion, so the subscription is disposed
                        // and the field cleared here on the first value.
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                            disposable = null;
                        }
                        L.d(TAG, "Report device choose event success!");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same cleanup as on success; the log entry records nothing from the
                        // Throwable.
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                            disposable = null;
                        }
                        L.e(TAG, "Report device choose event failure!");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
