/*
 * Requests the account's notice data through SceneBusiness and posts each answer to the handler
 * under a PushOperatorPresenter message code. Most requests share one listener factory that maps
 * success and failure to a pair of codes. The third-party lookup has its own listener because one
 * answer yields several messages. onDestroy releases the SceneBusiness.
 */
package com.tuya.smart.scene.action.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.scene.action.presenter.PushOperatorPresenter;
import com.tuya.smart.scene.base.bean.MobileTimesCountBean;
import com.tuya.smart.scene.base.bean.SceneThirdInfoBean;
import com.tuya.smart.scene.base.bean.ThirdPartInfoBean;
import com.tuya.smart.scene.base.bean.UserBean;
import com.tuya.smart.scene.base.bean.VoiceUserBean;
import com.tuya.smart.scene.base.business.SceneBusiness;

import java.util.ArrayList;

/**
 * The notice services of the account (phone calls and SMS are paid third-party services, each
 * with a buy page), the notices left, and the users a rule's notices go to. Answers the
 * PushOperatorPresenter messages.
 */
public class PushOperatorModel extends BaseModel {
    public static final String SERVICE_PHONE = "phone";
    public static final String SERVICE_SMS = "sms";

    private final SceneBusiness business = new SceneBusiness();

    public PushOperatorModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /**
     * Builds a listener that posts the result under success. On failure it posts the response's
     * error code and message under failure, unless failure is 0, in which case a failed request
     * posts nothing.
     */
    private <T> Business.ResultListener<T> listener(final int success, final int failure) {
        return new Business.ResultListener<T>() {
            @Override
            public void onFailure(BusinessResponse response, T result, String apiName) {
                if (failure != 0) {
                    resultError(failure, response.getErrorCode(), response.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse response, T result, String apiName) {
                resultSuccess(success, result);
            }
        };
    }

    /** Which services the account has, then the buy page of each. */
    public void getPhoneBuyServiceInfo() {
        // A failed lookup still posts WHAT_THIRD_PART_INFO as a success with a fresh
        // ThirdPartInfoBean and no URL messages, so the presenter gets that message either way.
        business.getThirdPartyInfo(new Business.ResultListener<ArrayList<SceneThirdInfoBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<SceneThirdInfoBean> result, String apiName) {
                resultSuccess(PushOperatorPresenter.WHAT_THIRD_PART_INFO, new ThirdPartInfoBean());
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<SceneThirdInfoBean> result, String apiName) {
                ThirdPartInfoBean info = new ThirdPartInfoBean();
                // Each phone or sms entry flags its service and posts its URL at once; entries
                // with other names are ignored. With both entries present, two URL messages arrive
                // in list order, and WHAT_THIRD_PART_INFO comes after all of them.
                for (SceneThirdInfoBean service : result) {
                    if (SERVICE_PHONE.equals(service.getName())) {
                        info.setHasPhoneService(true);
                        resultSuccess(PushOperatorPresenter.WHAT_CALL_THIRD_PART_URL, service.getUrl());
                    } else if (SERVICE_SMS.equals(service.getName())) {
                        info.setHasNoteService(true);
                        resultSuccess(PushOperatorPresenter.WHAT_SMS_THIRD_PART_URL, service.getUrl());
                    }
                }
                resultSuccess(PushOperatorPresenter.WHAT_THIRD_PART_INFO, info);
            }
        });
    }

    public void getMobileTimesCount() {
        business.getMobileTimesCount(this.<MobileTimesCountBean>listener(PushOperatorPresenter.WHAT_OPERATOR_TIMER_COUNT_SUC,
                PushOperatorPresenter.WHAT_OPERATOR_TIMER_COUNT_FAIL));
    }

    public void getSmsTimesCount() {
        // Unlike the phone count request, the SMS count request names its service.
        business.getSmsTimesCount(SERVICE_SMS, this.<MobileTimesCountBean>listener(PushOperatorPresenter.WHAT_OPERATOR_SMS_TIMER_COUNT_SUC,
                PushOperatorPresenter.WHAT_OPERATOR_SMS_TIMER_COUNT_FAIL));
    }

    public void getVoiceUser(String sceneId) {
        business.voiceUserQuery(sceneId, this.<VoiceUserBean>listener(PushOperatorPresenter.WHAT_VOICE_USER_SUC,
                PushOperatorPresenter.WHAT_VOICE_USER_FAIL));
    }

    public void getSmsUser(String sceneId) {
        // SMS users are queried by notification type, while voice users have their own query.
        business.notificationTypeUserQuery(sceneId, SERVICE_SMS, this.<UserBean>listener(PushOperatorPresenter.WHAT_SMS_USER_SUC,
                PushOperatorPresenter.WHAT_SMS_USER_FAIL));
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }
}
