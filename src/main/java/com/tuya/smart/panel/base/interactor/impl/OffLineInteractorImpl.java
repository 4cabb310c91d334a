/*
 * Turns the repository's Rx streams into plain callbacks for three operations: changing a device's
 * offline status, reading it, and asking whether the device supports it. A request to enable first
 * fetches a warning text and only then writes the status, merging the text into the result; a
 * request to disable writes the status directly. Each subscription keeps its handle in a field for
 * its kind and disposes it when the first value or an error arrives. A failed update reports the
 * opposite of the requested status to the listener.
 */
package com.tuya.smart.panel.base.interactor.impl;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.base.data.bean.Response;
import com.tuya.smart.panel.base.interactor.OffLineInteractor;
import com.tuya.smart.panel.base.interactor.bean.UpdateOffLineBean;
import com.tuya.smart.panel.base.interactor.repository.OfflineStatusRepository;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class OffLineInteractorImpl implements OffLineInteractor {

    private final OfflineStatusRepository offlineStatusRepository;
    /**
     * Log tag built from the class's simple name, used by the L.e calls below.
     */
    private final String tag = OffLineInteractorImpl.class.getSimpleName();

    public OffLineInteractorImpl(OfflineStatusRepository offlineStatusRepository) {
        this.offlineStatusRepository = offlineStatusRepository;
    }

    /**
     * One handle per subscription kind, shared by every call on this instance; a new call of the
     * same kind overwrites the stored handle. nestedUpdateDisposable belongs to the
     * setOfflineStatus call made inside the warn-text chain.
     */
    private Disposable updateDisposable;
    private Disposable warnUpdateDisposable;
    private Disposable nestedUpdateDisposable;
    private Disposable offLineStatusDisposable;
    private Disposable supportOffLineDisposable;

    @Override
    public void updateOfflineStatus(final String devId, final boolean status,
                                    final UpdateOfflineStatusListener listener) {
        // A status of true takes the two-step path, warn text first and then the status write; a
        // status of false skips the warn text entirely.
        if (status) {
            offlineStatusRepository.getOffLineWarnText()
                    .flatMap(new Function<Response<String>, ObservableSource<Response<UpdateOffLineBean>>>() {
                        @Override
                        public ObservableSource<Response<UpdateOffLineBean>> apply(final Response<String> response) throws Exception {
                            // Single.create bridges the callback-style inner subscription into the
                            // chain: the emitter is finished from inside the inner observer with
                            // onSuccess or onError. toObservable then fits the result to flatMap's
                            // ObservableSource type.
                            return Single.create(new SingleOnSubscribe<Response<UpdateOffLineBean>>() {
                                @Override
                                public void subscribe(final SingleEmitter<Response<UpdateOffLineBean>> emitter) throws Exception {
                                    // The result is built here rather than taken from the
                                    // repository: the bean gets the requested status now and the
                                    // warn text later, only on success.
                                    final Response<UpdateOffLineBean> modifyResponse = new Response<>();
                                    final UpdateOffLineBean updateOffLineBean = new UpdateOffLineBean();
                                    updateOffLineBean.setStatus(status);
                                    // setOfflineStatus is called only when the warn text was
                                    // fetched successfully; otherwise the chain fails without
                                    // writing the status.
                                    if (response.isSuccess()) {
                                        offlineStatusRepository.setOfflineStatus(devId, status)
                                                .subscribe(new Observer<Response<UpdateOffLineBean>>() {
                                                    @Override
                                                    public void onSubscribe(Disposable d) {
                                                        nestedUpdateDisposable = d;
                                                    }

                                                    @Override
                                                    public void onNext(Response<UpdateOffLineBean> value) {
                                                        handleResponse(value);
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                        // The inner handle is released, and the error goes
                                                        // to the emitter, where it surfaces in the outer
                                                        // observer's onError.
                                                        if (nestedUpdateDisposable != null && !nestedUpdateDisposable.isDisposed()) {
                                                            nestedUpdateDisposable.dispose();
                                                            nestedUpdateDisposable = null;
                                                        }
                                                        emitter.onError(e);
                                                    }

                                                    @Override
                                                    public void onComplete() {
                                                    }

                                                    // Disposes the inner subscription on its first
                                                    // value, so it takes no further values, then settles
                                                    // the outer result.
                                                    void handleResponse(Response<UpdateOffLineBean> responses) {
                                                        if (nestedUpdateDisposable != null && !nestedUpdateDisposable.isDisposed()) {
                                                            nestedUpdateDisposable.dispose();
                                                            nestedUpdateDisposable = null;
                                                        }
                                                        // Only the success flag of the write response is
                                                        // read, and its data is ignored. Here responses is
                                                        // the write result, while response is still the
                                                        // warn-text result captured by flatMap, which
                                                        // supplies warnText.
                                                        if (responses.isSuccess()) {
                                                            modifyResponse.setSuccess(true);
                                                            String warnText = response.getData();
                                                            updateOffLineBean.setWarnText(warnText);
                                                            modifyResponse.setData(updateOffLineBean);
                                                            emitter.onSuccess(modifyResponse);
                                                        } else {
                                                            modifyResponse.setSuccess(false);
                                                            // A plain Throwable with no message signals the
                                                            // failure; the outer onError maps every error to
                                                            // onUpdateFailure(!status).
                                                            emitter.onError(new Throwable());
                                                        }
                                                    }
                                                });
                                    } else {
                                        // A failed warn-text fetch ends the chain with an error,
                                        // so the listener gets onUpdateFailure(false) for this
                                        // request to set true.
                                        L.e(tag, "Get warn text failure!");
                                        modifyResponse.setSuccess(false);
                                        emitter.onError(new Throwable());
                                    }
                                }
                            }).toObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                        }
                    })
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<UpdateOffLineBean>>() {
                        // The outer chain subscribes on the io scheduler and observes on the
                        // Android main thread, so listener callbacks on this path run on the main
                        // thread.
                        @Override
                        public void onSubscribe(Disposable d) {
                            warnUpdateDisposable = d;
                        }

                        @Override
                        public void onNext(Response<UpdateOffLineBean> value) {
                            handleResponse(value);
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (warnUpdateDisposable != null && !warnUpdateDisposable.isDisposed()) {
                                warnUpdateDisposable.dispose();
                                warnUpdateDisposable = null;
                            }
                            // onUpdateFailure gets the opposite of the requested status; for
                            // example, a failed request to set true reports false.
                            if (listener != null)
                                listener.onUpdateFailure(!status);
                        }

                        @Override
                        public void onComplete() {
                        }

                        // Disposes before notifying the listener. A successful response here
                        // carries the bean built above, with the status and the warn text.
                        void handleResponse(Response<UpdateOffLineBean> response) {
                            if (warnUpdateDisposable != null && !warnUpdateDisposable.isDisposed()) {
                                warnUpdateDisposable.dispose();
                                warnUpdateDisposable = null;
                            }
                            if (listener != null) {
                                if (response.isSuccess()) {
                                    listener.onUpdateSuccess(response.getData());
                                } else {
                                    listener.onUpdateFailure(!status);
                                }
                            }
                        }
                    });
        } else {
            // Disabling calls setOfflineStatus with no subscribeOn or observeOn, so callbacks run
            // on whatever scheduler the repository's Observable uses. The bean passed on is the
            // repository's own response data.
            offlineStatusRepository.setOfflineStatus(devId, status).subscribe(new Observer<Response<UpdateOffLineBean>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    updateDisposable = d;
                }

                @Override
                public void onNext(Response<UpdateOffLineBean> value) {
                    handleResponse(value);
                }

                @Override
                public void onError(Throwable e) {
                    if (updateDisposable != null && !updateDisposable.isDisposed()) {
                        updateDisposable.dispose();
                        updateDisposable = null;
                    }
                    // The same failure rule holds as on the enabling path: a failed request to set
                    // false reports true.
                    if (listener != null)
                        listener.onUpdateFailure(!status);
                }

                @Override
                public void onComplete() {
                }

                void handleResponse(Response<UpdateOffLineBean> response) {
                    if (updateDisposable != null && !updateDisposable.isDisposed()) {
                        updateDisposable.dispose();
                        updateDisposable = null;
                    }
                    if (listener != null) {
                        if (response.isSuccess()) {
                            listener.onUpdateSuccess(response.getData());
                        } else {
                            listener.onUpdateFailure(!status);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void getOffLineStatus(String devId, final OffLineStatusCallback callback) {
        // Also subscribed without explicit schedulers. The callback gets the repository's Boolean
        // on a successful response and false on an unsuccessful one.
        offlineStatusRepository.getOfflineStatus(devId).subscribe(new Observer<Response<Boolean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                offLineStatusDisposable = d;
            }

            @Override
            public void onNext(Response<Boolean> value) {
                handleResponse(value);
            }

            @Override
            public void onError(Throwable e) {
                if (offLineStatusDisposable != null && !offLineStatusDisposable.isDisposed()) {
                    offLineStatusDisposable.dispose();
                    offLineStatusDisposable = null;
                }
                // On error the callback is never called and the failure is only logged, so a
                // caller waiting on offLineStatus gets no answer.
                L.e(tag, "GetOffLineStatus from cloud error!");
            }

            @Override
            public void onComplete() {
            }

            void handleResponse(Response<Boolean> response) {
                if (offLineStatusDisposable != null && !offLineStatusDisposable.isDisposed()) {
                    offLineStatusDisposable.dispose();
                    offLineStatusDisposable = null;
                }
                // A null callback is allowed; the subscription still runs and is disposed.
                if (callback != null) {
                    if (response.isSuccess()) {
                        callback.offLineStatus(response.getData());
                    } else {
                        callback.offLineStatus(false);
                    }
                }
            }
        });
    }

    @Override
    public void getIsSupportOffLine(String devId, final IsSupportOffLineCallback callback) {
        // The callback fires only on a successful response; unsuccessful responses and errors end
        // the subscription without calling it.
        offlineStatusRepository.getIsSupportOffLine(devId).subscribe(new Observer<Response<Boolean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                supportOffLineDisposable = d;
            }

            @Override
            public void onNext(Response<Boolean> value) {
                handleResponse(value);
            }

            @Override
            public void onError(Throwable e) {
                if (supportOffLineDisposable != null && !supportOffLineDisposable.isDisposed()) {
                    supportOffLineDisposable.dispose();
                    supportOffLineDisposable = null;
                }
            }

            @Override
            public void onComplete() {

            }

            void handleResponse(Response<Boolean> response) {
                if (supportOffLineDisposable != null && !supportOffLineDisposable.isDisposed()) {
                    supportOffLineDisposable.dispose();
                    supportOffLineDisposable = null;
                }
                // A null callback and a null response are both skipped without notice.
                if (callback != null && response != null) {
                    if (response.isSuccess()) {
                        callback.isSupportOffLine(response.getData());
                    }
                }
            }
        });
    }

}
