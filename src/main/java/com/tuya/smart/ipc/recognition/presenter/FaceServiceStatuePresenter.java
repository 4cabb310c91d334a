/*
 * Presenter for the AI face service state screen. It asks FaceServiceStatueModel for the state or
 * the purchase URL and turns the model's handler messages into view updates or navigation.
 */
package com.tuya.smart.ipc.recognition.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean;
import com.tuya.smart.ipc.recognition.model.FaceServiceStatueModel;
import com.tuya.smart.ipc.recognition.model.IFaceServiceStatueModel;
import com.tuya.smart.ipc.recognition.view.IFaceAddedServiceStatueView;

import java.util.Locale;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;

public class FaceServiceStatuePresenter extends BasePresenter {
    private IFaceAddedServiceStatueView view;
    private IFaceServiceStatueModel model;
    public FaceServiceStatuePresenter(Context context, IFaceAddedServiceStatueView iFaceAddedServiceStatue, String devId) {
        super(context);
        this.view = iFaceAddedServiceStatue;
        model = new FaceServiceStatueModel(context, devId, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 3101:{
                // For 3101, arg1 0 means obj holds the fetched bean. Any other arg1 passes null to
                // the view.
                if (msg.arg1 == 0) {
                    FaceServiceStatueBean data = (FaceServiceStatueBean) msg.obj;
                    view.updateServiceState(data);
                } else {
                    view.updateServiceState(null);
                }
            }
            break;
            case 3102:{
                // 3102 carries the https base URL. The query appends the device UUID as both
                // instanceId and deviceId, the default locale's language code, a fixed serveType
                // and the current home id, and then routes to the combined address.
                String urlStr = (String) msg.obj;
                String query = "?instanceId=" + model.getUUID() + "&deviceId=" +
                        model.getUUID() + "&lang=" + Locale.getDefault().getLanguage() + "&serveType=ai_vision&homeId=" + MicroContext.<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName()).getCurrentHomeId();
                UrlRouter.execute(MicroContext.getApplication(), urlStr + query);
            }
            break;
            default:
                break;
        }
        // Every message, whether or not it was handled above, is also passed to the base class.
        return super.handleMessage(msg);
    }

    public void getServiceState(){
        model.getServiceState();
    }

    public void gotoBuyAIService(){
        model.getAiAddedServiceUrl();
    }
}
