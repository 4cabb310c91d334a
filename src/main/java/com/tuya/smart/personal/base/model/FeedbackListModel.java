/*
 * Loads the messages of one feedback talk from tuya.m.feedback.list. The talk is fixed by the hdId
 * and hdType given to the constructor. It reports code 1 with the list, or code 0 with the error.
 * The last successful list is kept so that getLocalMsgList can return it without a request. Before
 * any success that list is empty, and a failure leaves the previous list in place.
 */
package com.tuya.smart.personal.base.model;

import android.content.Context;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.base.bean.FeedbackMsgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one feedback talk (tuya.m.feedback.list by hdId and hdType), kept after each
 * load. 1: loaded, 0: failed.
 */
public class FeedbackListModel extends BaseModel implements IFeedbackListModel {
    private final Business business = new Business();
    private final String hdId;
    private final int hdType;
    private List<FeedbackMsgBean> msgs = new ArrayList<>();

    public FeedbackListModel(Context context, SafeHandler handler, String hdId, int hdType) {
        super(context, handler);
        this.hdId = hdId;
        this.hdType = hdType;
    }

    @Override
    public void getFeedbackMsgList() {
        ApiParams params = new ApiParams("tuya.m.feedback.list", "1.0");
        params.setSessionRequire(true);
        // A null hdId is sent as an empty string, the same as in AddFeedbackModel.
        params.putPostData("hdId", hdId == null ? "" : hdId);
        params.putPostData("hdType", hdType);
        business.asyncArrayList(params, FeedbackMsgBean.class, new Business.ResultListener<ArrayList<FeedbackMsgBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<FeedbackMsgBean> list, String apiName) {
                resultError(0, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<FeedbackMsgBean> list, String apiName) {
                // Stored before the result is reported, so a handler that calls getLocalMsgList
                // already sees the new list. The reference is kept, not a copy.
                msgs = list;
                resultSuccess(1, list);
            }
        });
    }

    @Override
    public List<FeedbackMsgBean> getLocalMsgList() {
        // Returns the stored list itself, so changes the caller makes show up in later calls.
        return msgs;
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }
}
