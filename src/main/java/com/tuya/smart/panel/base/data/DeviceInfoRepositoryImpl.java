/*
 * Uploads a device image in two chained asynchronous steps and reports the outcome to a callback
 * on the Android main thread. An Observable wraps the file upload through UploadFileModel, and
 * flatMap turns each upload result into a Single that calls PanelMoreBusiness.uploadDevice on an
 * io thread. The resulting String goes to UploadDeviceImgCallback.onUploadSuccess. A failure in
 * either step surfaces as a bare Throwable and becomes onUploadFailure. The subscription handle is
 * kept in the disposable field, which every call overwrites.
 */
package com.tuya.smart.panel.base.data;

import android.content.Context;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.base.business.PanelMoreBusiness;
import com.tuya.smart.panel.base.interactor.repository.DeviceInfoRepository;
import com.tuya.smart.rpc.model.UploadFileModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Random;

public class DeviceInfoRepositoryImpl implements DeviceInfoRepository {
    private final Context context;
    /**
     * Holds the handle of the most recent upload chain; it is set in onSubscribe and cleared once
     * a key arrives.
     */
    private Disposable disposable;

    public DeviceInfoRepositoryImpl(Context context) {
        this.context = context;
    }

    @Override
    public void uploadDeviceImg(final String prefix,final String devId,final File file,final UploadDeviceImgCallback callback) {
        final UploadFileModel uploadBusiness = new UploadFileModel(context);
        Random random = new Random();
        // Joins prefix, millis and a random 0–99 with no separator: prefix "dev_", millis 1000 and
        // 42 give "dev_100042.png", and so do millis 10004 with 2.
        final String fileName = prefix + System.currentTimeMillis() + random.nextInt(100) + ".png";
       Observable<UploadFileModel.FileUploadData> observable =  Observable.create(new ObservableOnSubscribe<UploadFileModel.FileUploadData>() {

            @Override
            public void subscribe(final ObservableEmitter<UploadFileModel.FileUploadData> emitter) throws Exception {
                // The upload result is pushed with onNext and never followed by onComplete, so the
                // outer stream stays open until the observer disposes it.
                uploadBusiness.upload(fileName, file, "image", "DEVICE_ICON", new Business.ResultListener<UploadFileModel.FileUploadData>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, UploadFileModel.FileUploadData fileUploadData, String apiName) {
                        emitUploadError(businessResponse,fileUploadData,apiName);
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, UploadFileModel.FileUploadData fileUploadData, String apiName) {
                        emitUploadData(businessResponse,fileUploadData,apiName);
                    }

                    void emitUploadError(BusinessResponse businessResponse, UploadFileModel.FileUploadData fileUploadData, String apiName){
                        // The BusinessResponse is dropped here, so the observer's onError cannot
                        // tell one error code from another.
                        emitter.onError(new Throwable());
                    }

                    void emitUploadData(BusinessResponse businessResponse, UploadFileModel.FileUploadData fileUploadData, String apiName){
                        emitter.onNext(fileUploadData);
                    }

                });
            }
        });

        // observeOn after flatMap makes every observer callback below run on the main thread.
        observable.flatMap(new Function<UploadFileModel.FileUploadData, Observable<String>>() {
            @Override
            public Observable<String> apply(UploadFileModel.FileUploadData fileUploadData) throws Exception {
                return uploadDeviceObservable(fileUploadData);
            }

            public Observable<String> uploadDeviceObservable(final UploadFileModel.FileUploadData fileUploadData) throws Exception {

                // subscribeOn(Schedulers.io()) moves only this second request onto an io thread;
                // the file upload starts on the thread that calls uploadDeviceImg, because the
                // outer observable has no subscribeOn.
                return Single.create(new SingleOnSubscribe<String>() {
                    @Override
                    public void subscribe(final SingleEmitter<String> emitter) throws Exception {
                       // fileUploadData is not passed on; this request sends prefix, devId and the
                       // same fileName generated above.
                       new PanelMoreBusiness().uploadDevice(prefix,devId,fileName,new Business.ResultListener<String>() {
                           @Override
                           public void onFailure(BusinessResponse businessResponse, String result, String apiName) {
                               emitDeviceUploadError(businessResponse,result,apiName);
                           }

                           @Override
                           public void onSuccess(BusinessResponse businessResponse, String result, String apiName) {
                               emitDeviceUploadSuccess(businessResponse,result,apiName);
                           }

                           void emitDeviceUploadError(BusinessResponse businessResponse, String result, String apiName){
                                emitter.onError(new Throwable());
                           }

                           void emitDeviceUploadSuccess(BusinessResponse businessResponse, String result, String apiName){
                               emitter.onSuccess(result);
                           }

                        });
                    }
                 }).toObservable().subscribeOn(Schedulers.io());
            }

        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The handle is kept so onNext can end the chain, since the outer stream never
                // completes by itself.
                disposable = d;
            }

            @Override
            public void onNext(String key) {
                handleUploadSuccess(key);
            }

            private void handleUploadSuccess(String key){
                // Disposing here tears down the still-open upload stream as soon as the key
                // arrives.
                if(disposable != null && !disposable.isDisposed()){
                    disposable.dispose();
                    disposable = null;
                }
                if(callback!=null){
                    callback.onUploadSuccess(key);
                }
            }


            @Override
            public void onError(Throwable e) {
                if(disposable != null && disposable.isDisposed()){
                    disposable.dispose();
                    disposable = null;
                }
                // Both steps fail with an empty Throwable, so e carries no detail and the callback
                // receives none.
                if(callback!=null){
                    callback.onUploadFailure();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
