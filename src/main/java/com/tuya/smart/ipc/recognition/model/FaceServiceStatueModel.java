/*
 * Fetches the AI face service state and the address of the page for buying that service, and
 * reports both to the handler as messages. getServiceState queries by the product id and UUID from
 * BaseFaceModel and posts 3101 whichever way the request ends: arg1 0 on success, 1 on failure.
 * getAiAddedServiceUrl looks for the "ipc" entry among the cloud storage URLs and posts 3102 with
 * its https address. FaceServiceStatuePresenter.handleMessage reads both codes.
 */
package com.tuya.smart.ipc.recognition.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.base.bean.CloudUrlBean;
import com.tuya.smart.camera.base.business.HBusiness;
import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean;
import com.tuya.smart.ipc.recognition.business.AIBusiness;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;

import unnamed.MessageFactory;

public class FaceServiceStatueModel extends BaseFaceModel implements IFaceServiceStatueModel {

    /**
     * Both business objects are set to null in onDestroy. The request methods check for null, so a
     * call after destroy sends no request and posts nothing.
     */
    private AIBusiness aiBusiness;
    private HBusiness hBusiness;

    @Override
    public String getUUID() {
        return super.getUUID();
    }

    public FaceServiceStatueModel(Context context, String devId, SafeHandler mHandler) {
        super(context, devId, mHandler);
        aiBusiness = new AIBusiness();
        hBusiness = new HBusiness();
    }

    @Override
    public void getServiceState() {
        if(aiBusiness != null) {
            aiBusiness.getOldAIServiceStatue(getProductId(), getUUID(), new Business.ResultListener<FaceServiceStatueBean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, FaceServiceStatueBean bean, String s) {
                    // The bean is still passed along on failure, but arg1 1 makes the presenter
                    // pass null to the view.
                    mHandler.sendMessage(MessageFactory.createMessage(3101,1, bean));
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, FaceServiceStatueBean bean, String s) {
                    mHandler.sendMessage(MessageFactory.createMessage(3101,0, bean));
                }
            });

        }
    }

    @Override
    public void getAiAddedServiceUrl() {
        if(hBusiness != null) {
            hBusiness.getCloudStorageUrl(new Business.ResultListener<ArrayList<CloudUrlBean>>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, ArrayList<CloudUrlBean> cloudUrlBeans, String s) {
                    // A network failure shows a toast only; no message is posted.
                    ToastUtil.shortToast(mContext, mContext.getString(R.string.voice_nonetwork));
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, ArrayList<CloudUrlBean> cloudUrlBeans, String s) {
                    if (cloudUrlBeans == null) {
                        ToastUtil.shortToast(mContext, mContext.getString(R.string.voice_nonetwork));
                        return;
                    }
                    for (CloudUrlBean cloudUrlBean : cloudUrlBeans) {
                        if ("ipc".equals(cloudUrlBean.getKey())) {
                            String urlStr = "https://" + cloudUrlBean.getAppDomain();
                            mHandler.sendMessage(MessageFactory.createMessage(3102, 0, urlStr));
                        }
                    }
                }
            });
        }
    }


    @Override
    public void onDestroy() {
        // super.onDestroy runs first, so the event bus listener and camera manager are released as
        // well.
        super.onDestroy();
        if(aiBusiness != null)
            aiBusiness.onDestroy();
        aiBusiness = null;
        if(hBusiness != null)
            hBusiness.onDestroy();
        hBusiness = null;
    }
}
