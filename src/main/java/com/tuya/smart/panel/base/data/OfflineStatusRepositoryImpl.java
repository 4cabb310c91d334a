/*
 * Turns PanelMoreBusiness callbacks about a device's offline reminder into RxJava Observables of
 * Response, each making its request when subscribed. getIsSupportOffLine and getOffLineWarnText
 * emit a filled Response only when the call succeeded with a non-null bean, and otherwise call
 * onError. setOfflineStatus and getOfflineStatus instead emit a Response with success false for
 * some failures. None of the streams calls onComplete. All of them share one PanelMoreBusiness,
 * whose requests onDestory cancels.
 */
package com.tuya.smart.panel.base.data;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.base.bean.IsSupportOffLineBean;
import com.tuya.smart.panel.base.bean.OffLineStatusBean;
import com.tuya.smart.panel.base.bean.OffLineWarnText;
import com.tuya.smart.panel.base.business.PanelMoreBusiness;
import com.tuya.smart.panel.base.data.bean.Response;
import com.tuya.smart.panel.base.interactor.bean.UpdateOffLineBean;
import com.tuya.smart.panel.base.interactor.repository.OfflineStatusRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class OfflineStatusRepositoryImpl implements OfflineStatusRepository {
    private static final String TAG = OfflineStatusRepositoryImpl.class.getSimpleName();
    /**
     * One instance serves every request from this repository, so onDestory cancels the calls of
     * all streams at once.
     */
    private final PanelMoreBusiness panelMoreBusiness = new PanelMoreBusiness();

    @Override
    public Observable<Response<Boolean>> getIsSupportOffLine(final String devId) {
        // Nothing is sent until a subscriber arrives, and each subscription makes a fresh request.
        Observable<Response<Boolean>> observable = Observable.create(new ObservableOnSubscribe<Response<Boolean>>() {
            @Override
            public void subscribe(final ObservableEmitter<Response<Boolean>> emitter) throws Exception {
                panelMoreBusiness.getIsSupportOffLine(devId, new Business.ResultListener<IsSupportOffLineBean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, IsSupportOffLineBean isSupportOffLineBean, String apiName) {
                        emitSupportOffLineError(businessResponse,isSupportOffLineBean,apiName);
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, IsSupportOffLineBean isSupportOffLineBean, String apiName) {
                        emitSupportOffLineResult(businessResponse,isSupportOffLineBean,apiName);
                    }

                    void emitSupportOffLineError(BusinessResponse businessResponse, IsSupportOffLineBean isSupportOffLineBean, String apiName){
                        emitter.onError(new Throwable());
                    }

                    void emitSupportOffLineResult(BusinessResponse businessResponse, IsSupportOffLineBean isSupportOffLineBean, String apiName){

                        // getSuccess is checked even inside onSuccess, and a null bean counts as
                        // failure, so subscribers see either data or an error, never an empty
                        // Response.
                        if (businessResponse.getSuccess() && isSupportOffLineBean != null) {
                            Response<Boolean> booleanResponse = new Response<>();
                            booleanResponse.setSuccess(true);
                            // The data is the bean's isOfflineReminder flag, not whether the call
                            // worked.
                            booleanResponse.setData(isSupportOffLineBean.isOfflineReminder());
                            emitter.onNext(booleanResponse);
                        }else{
                            emitter.onError(new Throwable());
                        }
                    }

                });
            }
        });
        // subscribeOn puts the request on an io thread wherever it sits in the chain, and
        // observeOn moves emissions to the main thread, so this order behaves the same as the
        // reverse order in setOfflineStatus.
        return observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Response<String>> getOffLineWarnText() {
        Observable<Response<String>> observable = Observable.create(new ObservableOnSubscribe<Response<String>>() {
            @Override
            public void subscribe(final ObservableEmitter<Response<String>> emitter) throws Exception {
                panelMoreBusiness.getOffLineWarnText(new Business.ResultListener<OffLineWarnText>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, OffLineWarnText offLineWarnText, String apiName) {
                        emitWarnTextError(businessResponse,offLineWarnText,apiName);
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, OffLineWarnText offLineWarnText, String apiName) {
                        emitWarnTextResult(businessResponse,offLineWarnText,apiName);
                    }

                    void emitWarnTextError(BusinessResponse businessResponse, OffLineWarnText offLineWarnText, String apiName){
                        emitter.onError(new Throwable());
                    }

                    void emitWarnTextResult(BusinessResponse businessResponse, OffLineWarnText offLineWarnText, String apiName){
                        if (businessResponse.getSuccess() && offLineWarnText != null) {
                            Response<String> booleanResponse = new Response<>();
                            booleanResponse.setSuccess(true);
                            // Despite its name, booleanResponse carries the offlineSwitchRemind
                            // text as a String.
                            booleanResponse.setData(offLineWarnText.getOfflineSwitchRemind());
                            emitter.onNext(booleanResponse);
                        }else{
                            emitter.onError(new Throwable());
                        }
                    }

                });
            }
        });
        return observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Response<UpdateOffLineBean>> setOfflineStatus(final String devId, final boolean status) {
        Observable<Response<UpdateOffLineBean>> observable = Observable.create(new ObservableOnSubscribe<Response<UpdateOffLineBean>>() {
            @Override
            public void subscribe(final ObservableEmitter<Response<UpdateOffLineBean>> emitter) throws Exception {
                // status is both sent to the server and copied into the result bean on success, so
                // the subscriber gets back the value it asked for.
                panelMoreBusiness.uploadOffLineWarnStatus(devId, status, new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String apiName) {
                        // On failure an error is logged and a response with success false is
                        // emitted through onNext.
                        logUpdateOffLineError(businessResponse,aBoolean,apiName);
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String apiName) {
                        emitUpdateOffLineResult(businessResponse,aBoolean,apiName);
                    }

                    void logUpdateOffLineError(BusinessResponse businessResponse, Boolean aBoolean, String apiName){
                        L.e(TAG, "Request error   " + businessResponse.getErrorCode() + ":" + businessResponse.getErrorMsg());
                        Response<UpdateOffLineBean> failedResponse = new Response<>();
                        failedResponse.setSuccess(false);
                        emitter.onNext(failedResponse);
                    }

                    void emitUpdateOffLineResult(BusinessResponse businessResponse, Boolean aBoolean, String apiName){
                        Response<UpdateOffLineBean> updateOffLine = new Response<>();
                        // aBoolean is the server's verdict: true yields success with an
                        // UpdateOffLineBean carrying status, false yields success false with no
                        // data.
                        if(aBoolean){
                            updateOffLine.setSuccess(true);
                            UpdateOffLineBean offLineBean = new UpdateOffLineBean();
                            offLineBean.setStatus(status);
                            updateOffLine.setData(offLineBean);
                        }else{
                            updateOffLine.setSuccess(false);
                        }
                        emitter.onNext(updateOffLine);
                    }

                });
            }
        });
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void onDestory() {
        if (panelMoreBusiness != null) {
            // Pending requests of the shared business are cancelled before it is destroyed; the
            // field is final, so any later call on this repository uses the same destroyed
            // instance.
            panelMoreBusiness.cancelAll();
            panelMoreBusiness.onDestroy();
        }
    }

    @Override
    public Observable<Response<Boolean>> getOfflineStatus(final String devId) {
        Observable<Response<Boolean>> observable = Observable.create(new ObservableOnSubscribe<Response<Boolean>>() {
            @Override
            public void subscribe(final ObservableEmitter<Response<Boolean>> emitter) throws Exception {
                // Built once per subscription with success true, and flipped to false only when
                // the list is null or empty.
                final Response<Boolean> booleanResponse = new Response<>();
                booleanResponse.setSuccess(true);
                panelMoreBusiness.getOffLineWarnStatus(devId, new Business.ResultListener<ArrayList<OffLineStatusBean>>() {
                            @Override
                            public void onFailure(BusinessResponse businessResponse, ArrayList<OffLineStatusBean> offLineBean, String errorMessage) {
                                emitOffLineStatusError(businessResponse,offLineBean,errorMessage);
                            }

                            @Override
                            public void onSuccess(BusinessResponse businessResponse, ArrayList<OffLineStatusBean> offLineBean, String apiName) {
                                emitOffLineStatusResult(businessResponse,offLineBean,apiName);
                            }

                            void emitOffLineStatusError(BusinessResponse businessResponse, ArrayList<OffLineStatusBean> offLineBean, String errorMessage){
                                // A failed request ends the stream with onError, unlike an empty
                                // list, which still emits.
                                emitter.onError(new Throwable());
                            }

                            void emitOffLineStatusResult(BusinessResponse businessResponse, ArrayList<OffLineStatusBean> offLineBeans, String apiName) {
                                if (offLineBeans != null && offLineBeans.size() > 0) {
                                    // Only the first entry is read: entries with enabled false and
                                    // then true give data false.
                                    boolean status = offLineBeans.get(0).isEnabled();
                                    booleanResponse.setData(status);
                                } else {
                                    // A null or empty list still reaches onNext, carrying success
                                    // false and no data, instead of going to onError.
                                    booleanResponse.setSuccess(false);
                                }
                                emitter.onNext(booleanResponse);
                            }

                });
            }
        });
        return observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }
}
