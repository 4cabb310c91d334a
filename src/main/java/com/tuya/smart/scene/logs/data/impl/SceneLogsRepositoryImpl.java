/*
 * Loads scene execution logs and per-log action details from the Tuya home SDK and hands converted
 * domain lists to the caller's callbacks. Each SDK callback is wrapped in an RxJava Observable
 * that emits once, subscribed on the io scheduler and observed on the main thread. Action details
 * are also written to a "SCENE_LOG" LocalStorage as JSON, keyed by action id.
 * getSceneExceptionDetailList reads that cache synchronously, so it only finds data for an action
 * after getSceneLogDetail has succeeded for a log containing it with a non-null callback.
 */
package com.tuya.smart.scene.logs.data.impl;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneLogDetailBean;
import com.tuya.smart.home.sdk.bean.scene.SceneLogResBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.logs.data.convert.ConvertUtils;
import com.tuya.smart.scene.logs.interactor.bean.ExecExceptionDetail;
import com.tuya.smart.scene.logs.interactor.bean.SceneLog;
import com.tuya.smart.scene.logs.interactor.bean.SceneLogDetail;
import com.tuya.smart.scene.logs.interactor.repository.SceneLogsRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import unnamed.LocalStorage;

public class SceneLogsRepositoryImpl implements SceneLogsRepository {

    /**
     * Used only to open the LocalStorage cache.
     */
    private final Context context;
    /**
     * Holds the handle of the latest logs request; each new call overwrites it, and it is cleared
     * only when that same subscription finishes.
     */
    private Disposable logsDisposable;
    /**
     * Same role as logsDisposable, but for detail requests.
     */
    private Disposable detailDisposable;

    public SceneLogsRepositoryImpl(Context context) {
        this.context = context;
    }
    @Override
    public void getSceneLogs(final long startTime, final long endTime, final long sceneId, final int offset,
                                      final String lastRowKey, final long limit, final GetSceneLogsCallback callback){

        // The source emits a single onNext on success or an onError on failure and never calls
        // onComplete, so the observer disposes itself after the first event.
        Observable observable = Observable.create(new ObservableOnSubscribe<SceneLogResBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SceneLogResBean> emitter) throws Exception {
                TuyaHomeSdk.getSceneManagerInstance().getSceneLogs(startTime, endTime, sceneId, offset, lastRowKey, limit, new ITuyaResultCallback<SceneLogResBean>() {
                    @Override
                    public void onSuccess(SceneLogResBean result) {
                        // Skips emitting when the subscription was already disposed before the SDK
                        // answered.
                        if (!emitter.isDisposed()){
                            emitter.onNext(result);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        if (!emitter.isDisposed()){
                            // The SDK error code and message are dropped; the failure callback
                            // takes no arguments.
                            emitter.onError(new Throwable());
                        }
                    }
                });
            }
        });

                // The SDK call starts on an io thread, and all callback methods below run on the
                // Android main thread.
                observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SceneLogResBean>() {
                    private Disposable self;

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The own handle lets onNext/onError dispose this subscription. A newer
                        // request replaces the stored shared handle.
                        self = d;
                        logsDisposable = d;
                    }

                    @Override
                    public void onNext(SceneLogResBean sceneLogResBean) {
                        // Because the source never completes, disposing here is what ends the
                        // subscription after its one value.
                        if (self != null && !self.isDisposed()) {
                            self.dispose();
                        }
                        // The identity check keeps a newer request's handle intact when an older
                        // request finishes after it, for example two quick calls A then B where A
                        // answers last.
                        if (logsDisposable == self) {
                            logsDisposable = null;
                        }
                        if (callback != null) {
                            // The converter never returns null, so the success callback always
                            // gets a list, empty when the response has no data.
                            List<SceneLog> deta = ConvertUtils.dataSceneLogToDomain(sceneLogResBean);
                            callback.onGetSceneLogsSuccess(deta);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (self != null && !self.isDisposed()) {
                            self.dispose();
                        }
                        if (logsDisposable == self) {
                            logsDisposable = null;
                        }
                        if (callback != null){
                            callback.onGetSceneLogsFailure();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getSceneLogDetail(final long executeLogId, final String eventId, final long start, final long end,
                                           final int offset, final GetSceneLogDetailsCallback callback) {
        Observable<ArrayList<SceneLogDetailBean>> observable = Observable.create(new ObservableOnSubscribe<ArrayList<SceneLogDetailBean>>() {
            @Override
            public void subscribe(final ObservableEmitter<ArrayList<SceneLogDetailBean>> emitter) throws Exception {
                TuyaHomeSdk.getSceneManagerInstance().getSceneLogDetail(executeLogId, eventId, start, end, offset, new ITuyaResultCallback<ArrayList<SceneLogDetailBean>>() {
                    @Override
                    public void onSuccess(ArrayList<SceneLogDetailBean> result) {
                        if (!emitter.isDisposed()){
                            emitter.onNext(result);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        if (!emitter.isDisposed()){
                            // The message travels in the Throwable, but onError below does not
                            // read it.
                            emitter.onError(new Throwable(errorMessage));
                        }
                    }
                });
            }
        });

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<SceneLogDetailBean>>() {
                    private Disposable self;

                    @Override
                    public void onSubscribe(Disposable d) {
                        self = d;
                        detailDisposable = d;
                    }

                    @Override
                    public void onNext(ArrayList<SceneLogDetailBean> sceneLogDetailBeanArrayList) {
                        if (self != null && !self.isDisposed()) {
                            self.dispose();
                        }
                        if (detailDisposable == self) {
                            detailDisposable = null;
                        }
                        if (callback != null){
                            // Converted before the cache write, so the caller gets data even if
                            // caching later throws.
                            List<SceneLogDetail> data = ConvertUtils.dataSceneDetailToDomain(sceneLogDetailBeanArrayList);

                            callback.onGetDetailSuccess(data);
                            // Caching runs only inside the callback check, so a null callback
                            // means nothing is stored for getSceneExceptionDetailList.
                            if (sceneLogDetailBeanArrayList!=null &&sceneLogDetailBeanArrayList.size()>0) {
                                for (SceneLogDetailBean bean:sceneLogDetailBeanArrayList
                                     ) {
                                    List<SceneLogDetailBean.Detail> beanDetail=bean.getDetail();
                                    // Entries with the same action id overwrite each other; the
                                    // last one in the list wins.
                                    String key=bean.getActionId();
                                    // A null detail list is serialized as JSON too, and reading it
                                    // back then goes through the converter's null handling.
                                    String value= JSON.toJSONString(beanDetail);
                                    new LocalStorage(context,"SCENE_LOG").putString(key,value);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (self != null && !self.isDisposed()) {
                            self.dispose();
                        }
                        if (detailDisposable == self) {
                            detailDisposable = null;
                        }
                        if (callback != null){
                            callback.onGetDetailFailure();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getSceneExceptionDetailList(String actionId, GetSceneExceptionDetailCallback callback) {
        // A missing key falls back to the empty default instead of null.
        String value = new LocalStorage(context, "SCENE_LOG").getString(actionId, "");
        List<SceneLogDetailBean.Detail> beans = JSON.parseArray(value, SceneLogDetailBean.Detail.class);
        // Whatever the parse returns, the converter turns a null or empty list into an empty
        // result.
        List<ExecExceptionDetail> detailList= ConvertUtils.sceneLogDetailToExecExceptionDetail(beans);
        if (callback != null){
            // Unlike the other two methods, this answers synchronously on the caller's thread
            // without RxJava.
            callback.onGetDetailSuccess(detailList);
        }
    }
}
