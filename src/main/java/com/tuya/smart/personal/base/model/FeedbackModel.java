/*
 * Loads all of the user's feedback messages from tuya.m.feedback.list without a talk filter.
 * toTalks folds them into one FeedbackTalkBean per talk before code 2 is reported, and a failure
 * reports code 1 with the error. A talk is keyed by hdType and hdId together and keeps the content
 * and ctime of its newest message.
 */
package com.tuya.smart.personal.base.model;

import android.content.Context;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.base.bean.FeedbackMsgBean;
import com.tuya.smart.personal.base.bean.FeedbackTalkBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The user's feedback talks: the sent messages (tuya.m.feedback.list) grouped by talk, the latest
 * message of each talk shown. 2: talks ready (ArrayList of FeedbackTalkBean), 1: failed.
 */
public class FeedbackModel extends BaseModel implements IFeedbackModel {
    private final Business business = new Business();

    public FeedbackModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void getFeedback() {
        ApiParams params = new ApiParams("tuya.m.feedback.list", "1.0");
        params.setSessionRequire(true);
        business.asyncArrayList(params, FeedbackMsgBean.class, new Business.ResultListener<ArrayList<FeedbackMsgBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<FeedbackMsgBean> msgs, String apiName) {
                resultError(1, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<FeedbackMsgBean> msgs, String apiName) {
                resultSuccess(2, toTalks(msgs));
            }
        });
    }

    static ArrayList<FeedbackTalkBean> toTalks(ArrayList<FeedbackMsgBean> msgs) {
        // LinkedHashMap keeps talks in the order in which each talk's first message appears in the
        // response, not sorted by time.
        Map<String, FeedbackTalkBean> talks = new LinkedHashMap<>();
        for (FeedbackMsgBean msg : msgs) {
            // Both parts form the key, so the same hdId under two types gives two talks, for
            // example "1/42" and "2/42". A null hdId becomes the text "null" in the key.
            String key = msg.getHdType() + "/" + msg.getHdId();
            FeedbackTalkBean talk = talks.get(key);
            if (talk == null) {
                talk = new FeedbackTalkBean();
                talk.setHdId(msg.getHdId());
                talk.setHdType(msg.getHdType());
                talks.put(key, talk);
            }
            // Because the test is >=, the later message in the list wins among equal ctime values.
            // For messages with ctime 5, 9, 9 the talk ends with the third message's content and
            // ctime 9.
            if (msg.getCtime() >= talk.getCtime()) {
                talk.setContent(msg.getContent());
                talk.setCtime(msg.getCtime());
            }
        }
        // Returns a new list built from the map's values. The title of each talk is not set here.
        return new ArrayList<>(talks.values());
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }
}
