/*
 * Uploads a group icon, then registers the stored key with the group, and calls back on the main
 * thread. The file goes up through UploadFileModel under a generated name. The returned cloudKey,
 * minus its first character, is sent by PanelMoreBusiness.uploadGroupImg from an io thread, and
 * the server's String reply reaches UploadGroupImgCallback.onUploadSuccess. A failure in either
 * request becomes onUploadFailure. Unlike the device variant, the disposable lives inside the
 * per-call observer rather than in a field of the class.
 */
package com.tuya.smart.panel.base.data;

import android.content.Context;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.base.business.PanelMoreBusiness;
import com.tuya.smart.panel.base.interactor.repository.GroupInfoRepository;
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

public class GroupInfoRepositoryImpl implements GroupInfoRepository {
    private final Context context;

    public GroupInfoRepositoryImpl(Context context) {
        this.context = context;
    }

    @Override
    public void uploadGroupImg(final long groupId, final File file,final UploadGroupImgCallback callback) {
        final UploadFileModel uploadBusiness = new UploadFileModel(context);
        // Random gives 0–99: millis 1000, groupId 7 and 42 yield "1000742.png", and since no
        // separators are used, different inputs can produce the same name.
        Random random = new Random();
        // The name joins the millis, the group id and a random number, then appends ".png".
        final String randomName = System.currentTimeMillis() + "" + groupId + random.nextInt(100) + ".png";
        Observable<UploadFileModel.FileUploadData> observable =  Observable.create(new ObservableOnSubscribe<UploadFileModel.FileUploadData>() {

            @Override
            public void subscribe(final ObservableEmitter<UploadFileModel.FileUploadData> emitter) throws Exception {
                // "DEVICE_GROUP_ICON" is the upload category here, against "DEVICE_ICON" for
                // device images.
                uploadBusiness.upload(randomName, file, "image", "DEVICE_GROUP_ICON", new Business.ResultListener<UploadFileModel.FileUploadData>() {

                    @Override
                    public void onFailure(BusinessResponse businessResponse, UploadFileModel.FileUploadData fileUploadData, String apiName) {
                        emitGroupUploadError(businessResponse,fileUploadData,apiName);
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, UploadFileModel.FileUploadData fileUploadData, String apiName) {
                        emitGroupUploadData(businessResponse,fileUploadData,apiName);
                    }


                    void emitGroupUploadError(BusinessResponse businessResponse, UploadFileModel.FileUploadData fileUploadData, String apiName){
                        emitter.onError(new Throwable());
                    }

                    void emitGroupUploadData(BusinessResponse businessResponse, UploadFileModel.FileUploadData fileUploadData, String apiName){
                        emitter.onNext(fileUploadData);
                    }

                });
            }
        });

        // flatMap runs the group request for each upload result, and observeOn then delivers the
        // observer's callbacks on the main thread.
        observable.flatMap(new Function<UploadFileModel.FileUploadData, Observable<String>>() {
            @Override
            public Observable<String> apply(UploadFileModel.FileUploadData fileUploadData) throws Exception {
                return uploadGroupObservable(fileUploadData);
            }

            public Observable<String> uploadGroupObservable(final UploadFileModel.FileUploadData fileUploadData) throws Exception {

                // subscribeOn(Schedulers.io()) at the end of this chain runs the group request on
                // an io thread, while the file upload starts on the calling thread.
                return Single.create(new SingleOnSubscribe<String>() {
                    @Override
                    public void subscribe(final SingleEmitter<String> emitter) throws Exception {
                        if(fileUploadData!=null){
                            // Drops the first character of cloudKey, so a key of n characters
                            // yields n-1; an empty key makes substring throw, which Single.create
                            // turns into onError.
                            String imgKey = fileUploadData.cloudKey.substring(1, fileUploadData.cloudKey.length());
                            // Only groupId and the trimmed key are sent; the local file name plays
                            // no further part.
                            new PanelMoreBusiness().uploadGroupImg(groupId, imgKey, new Business.ResultListener<String>() {
                                @Override
                                public void onFailure(BusinessResponse businessResponse, String result, String apiName) {
                                    emitGroupImgError(businessResponse,result,apiName);
                                }

                                @Override
                                public void onSuccess(BusinessResponse businessResponse, String result, String apiName) {
                                    emitGroupImgSuccess(businessResponse,result,apiName);
                                }

                                void emitGroupImgError(BusinessResponse businessResponse, String result, String apiName){
                                    emitter.onError(new Throwable());
                                }

                                void emitGroupImgSuccess(BusinessResponse businessResponse, String result, String apiName){
                                    emitter.onSuccess(result);
                                }

                            });
                        }
                    }
                }).toObservable().subscribeOn(Schedulers.io());
            }

        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            private Disposable disposable;

            @Override
            public void onSubscribe(Disposable d) {
                // The handle lives in this observer, so each upload keeps its own handle.
                disposable = d;
            }

            @Override
            public void onNext(String imagePath) {
                handleUploadSuccess(imagePath);
            }

            private void handleUploadSuccess(String path){
                // The upload stream never calls onComplete, so disposing here is what ends the
                // chain after the first path.
                if(disposable != null && !disposable.isDisposed()){
                    disposable.dispose();
                    disposable = null;
                }
                if(callback!=null){
                    callback.onUploadSuccess(path);
                }
            }


            @Override
            public void onError(Throwable e) {
                if(disposable != null && disposable.isDisposed()){
                    disposable.dispose();
                    disposable = null;
                }
                if(callback!=null){
                    // Every failure arrives as an empty Throwable, so the callback gets no reason.
                    callback.onUploadFailure();
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }
}
