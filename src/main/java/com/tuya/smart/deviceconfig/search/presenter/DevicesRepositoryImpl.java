/*
 * Wraps two ConfigBusiness requests in RxJava: a paged device-type search by keyword and a flag
 * for whether search is supported. Each request runs on an io thread, and its listener converts
 * the server answer into one onNext or onError. An observer on the main thread disposes the
 * subscription on that first event and then calls the optional callback. A failed search reports
 * failure with no data, while a failed support check reports false.
 */
package com.tuya.smart.deviceconfig.search.presenter;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.deviceconfig.base.busniess.ConfigBusiness;
import com.tuya.smart.deviceconfig.search.bean.PageDevicesBean;
import com.tuya.smart.deviceconfig.search.interactors.DevicesRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DevicesRepositoryImpl implements DevicesRepository {

    /**
     * Log tag taken from the full class name, used when a search request fails.
     */
    private static final String TAG = DevicesRepositoryImpl.class.getName();
    private ConfigBusiness business;
    /**
     * Subscription of the support check. Unlike the search, this call keeps no per-call handle and
     * uses the field directly.
     */
    private Disposable supportSearchDisposable;
    /**
     * Subscription of the latest search. A finishing search clears it only while it still points
     * to that search.
     */
    private Disposable devicesDisposable;

    public DevicesRepositoryImpl() {
        business = new ConfigBusiness();
    }

    @Override
    public void getNetDevicesByKeyword(final String keyword, final int page, final int size, final GetDevicesListCallback callback) {
        Observable.create(new ObservableOnSubscribe<PageDevicesBean>() {
            @Override
            public void subscribe(final ObservableEmitter<PageDevicesBean> emitter) throws Exception {
                business.getDeviceType(page, size, keyword, new Business.ResultListener<PageDevicesBean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, PageDevicesBean pageDevicesBean, String s) {
                        handleFailure(bizResponse, pageDevicesBean, s);
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, PageDevicesBean pageDevicesBean, String s) {
                        handleSuccess(bizResponse, pageDevicesBean, s);
                    }

                    public void handleFailure(BusinessResponse bizResponse, PageDevicesBean pageDevicesBean, String s) {
                        // Logs the code and message before failing the stream, since the callback
                        // receives no error detail.
                        L.e(TAG, "Request error   " + bizResponse.getErrorCode() + ":" + bizResponse.getErrorMsg());
                        emitter.onError(new Throwable(bizResponse.getErrorMsg()));
                    }

                    public void handleSuccess(BusinessResponse bizResponse, PageDevicesBean pageDevicesBean, String s) {
                        // Success needs both the server flag and a non-null page. A success flag
                        // with no page fails with the response's error message.
                        if (bizResponse.getSuccess() && pageDevicesBean != null) {
                            emitter.onNext(pageDevicesBean);
                        } else {
                            emitter.onError(new Throwable(bizResponse.getErrorMsg()));
                        }
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PageDevicesBean>() {
                    // This search's own subscription, so a later search that replaces
                    // devicesDisposable does not change what this observer disposes.
                    private Disposable ownDisposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        ownDisposable = d;
                        devicesDisposable = d;
                    }

                    @Override
                    public void onNext(PageDevicesBean pageDevicesBean) {
                        handleSuccess(pageDevicesBean);
                    }

                    public void handleSuccess(PageDevicesBean pageDevicesBean) {
                        // The emitter never signals completion, so the stream is ended here on its
                        // first value.
                        if (ownDisposable != null && !ownDisposable.isDisposed()) {
                            ownDisposable.dispose();
                        }
                        // Clears the shared field only when no later search has replaced it, so
                        // that newer search stays tracked.
                        if (devicesDisposable == ownDisposable) {
                            devicesDisposable = null;
                        }

                        if (callback != null) {
                            callback.onGetDevicesSuccess(pageDevicesBean);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                        if (ownDisposable != null && !ownDisposable.isDisposed()) {
                            ownDisposable.dispose();
                        }
                        if (devicesDisposable == ownDisposable) {
                            devicesDisposable = null;
                        }

                        if (callback != null) {
                            callback.onGetDevicesFailure();
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getIsSupportSearch(final SupportSearchCallback callback) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                business.supportSearch(new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String s) {
                        handleFailure(bizResponse, aBoolean, s);
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String s) {
                        handleSuccess(bizResponse, aBoolean, s);
                    }

                    public void handleFailure(BusinessResponse bizResponse, Boolean aBoolean, String s) {
                        // A failed support request carries no message; the observer turns it into
                        // isSupport(false).
                        emitter.onError(new Throwable());
                    }

                    public void handleSuccess(BusinessResponse bizResponse, Boolean aBoolean, String s) {
                        // Emits the value without checking the success flag. RxJava turns a null
                        // value into a NullPointerException error, which also ends as
                        // isSupport(false).
                        emitter.onNext(aBoolean);
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Each support check overwrites the field, so it names the most recently
                        // subscribed check until one finishes.
                        supportSearchDisposable = d;
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        handleSupportResult(aBoolean);
                    }

                    public void handleSupportResult(Boolean result) {
                        // Disposes and clears whatever the field holds at this moment, which is
                        // the latest check's subscription if several are running.
                        if (supportSearchDisposable != null && !supportSearchDisposable.isDisposed()) {
                            supportSearchDisposable.dispose();
                            supportSearchDisposable = null;
                        }

                        if (callback != null) {
                            // result is never null here, because RxJava delivers no null onNext,
                            // so unboxing it into the callback's boolean cannot fail.
                            callback.isSupport(result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (supportSearchDisposable != null && !supportSearchDisposable.isDisposed()) {
                            supportSearchDisposable.dispose();
                            supportSearchDisposable = null;
                        }

                        if (callback != null) {
                            // Every failure, whether a server error or a null value, reaches the
                            // callback as unsupported.
                            callback.isSupport(false);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
