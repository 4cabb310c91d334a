/*
 * Collects the server calls used by the personal area: fetching the message list, checking for new
 * messages, deleting messages and marking them read, and reading the common app config and
 * third-party integration status. Each method builds ApiParams with an API name and version, adds
 * any post data and hands the parsed result to the listener asynchronously. Only
 * requestCommonConfig is marked as not needing a session.
 */
package com.tuya.smart.personal.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.personal.base.bean.CommonConfigBean;
import com.tuya.smart.personal.base.bean.MessageHasNew;
import com.tuya.smart.personal.base.bean.ThirdIntegrationBean;
import com.tuya.smart.sdk.bean.message.MessageBean;

import java.util.ArrayList;

/**
 * Personal business.
 */
public class PersonalBusiness extends com.tuya.smart.android.network.Business {
    /**
     * Request message list.
     *
     * @param listener result listener
     */
    public void requestMessageList(ResultListener<ArrayList<MessageBean>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.msg.list","2.0");
        apiParams.setSessionRequire(true);
        // The response is parsed into a list of MessageBean items.
        asyncArrayList(apiParams, MessageBean.class, listener);
    }

    /**
     * tuya.m.msg.new
     */
    public void requestMessageNew(ResultListener<MessageHasNew> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.msg.new", "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, MessageHasNew.class, listener);
    }

    /**
     * tuya.m.user.msg.new
     */
    public void requestMessageUserNew(ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.user.msg.new", "1.0");
        apiParams.setSessionRequire(true);
        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * @param listener result listener
     */
    public void deleteMessageList(int msgType, String ids, String msgSrcIds, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.msg.remove", "2.0");
        apiParams.setSessionRequire(true);
        // msgType is always sent. ids and msgSrcIds are added only when non-null and non-empty, so
        // passing null or "" leaves that key out of the request.
        apiParams.putPostData("msgType", msgType);

        if (ids != null && !ids.isEmpty()) {
            apiParams.putPostData("ids", ids);
        }

        if (msgSrcIds != null && !msgSrcIds.isEmpty()) {
            apiParams.putPostData("msgSrcIds", msgSrcIds);
        }

        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * @param listener result listener
     */
    public void hasReadMessageList(int msgType, String ids, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.msg.read.batch", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("msgType", msgType);

        // A null or empty ids string omits the key, so only msgType goes to the server.
        if (ids != null && !ids.isEmpty()) {
            apiParams.putPostData("ids", ids);
        }

        asyncRequestBoolean(apiParams, listener);
    }


    /**
     * 读取全部消息
     * @param listener result listener
     */
    public void hasReadAllMessage(int msgType, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.msg.read.all", "1.0");
        apiParams.setSessionRequire(true);
        // Unlike hasReadMessageList, no ids are sent, only msgType.
        apiParams.putPostData("msgType", msgType);
        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * 获取最新通用配置
     */
    public void requestCommonConfig(ResultListener<CommonConfigBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.app.build.common.get", "1.0");
        // The request is marked as not needing a session, unlike every other call in this class.
        apiParams.setSessionRequire(false);
        asyncRequest(apiParams, CommonConfigBean.class, listener);
    }

    /**
     * 获取第三方集成状态
     */
    public void requestThirdIntegration(ResultListener<ArrayList<ThirdIntegrationBean>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.app.third.party.info", "4.0");
        apiParams.setSessionRequire(true);
        // Uses API version 4.0 and parses each item as a ThirdIntegrationBean.
        asyncArrayList(apiParams, ThirdIntegrationBean.class, listener);
    }

}
