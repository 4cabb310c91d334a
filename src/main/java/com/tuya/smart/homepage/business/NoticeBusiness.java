/*
 * Cloud calls for notices: one fetches the newest notice into a NoticeMsgBean for the listener,
 * the other confirms a notice by id.
 */
package com.tuya.smart.homepage.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.homepage.bean.NoticeMsgBean;

public class NoticeBusiness extends Business {

    public void checkNoticeMsg(final ResultListener<NoticeMsgBean> listener) {
        asyncRequest(new ApiParams("tuya.m.notice.new.get", "1.0"), NoticeMsgBean.class, listener);
    }

    /**
     * No listener is passed, so the confirmation's outcome never reaches the caller.
     */
    public void confirmNotice(long id) {
        ApiParams apiParams = new ApiParams("tuya.m.notice.user.confirm", "1.0");
        apiParams.putPostData("noticeId", id);
        asyncRequest(apiParams);
    }
}
