/*
 * Declares the message centre's data operations. Calls that list, delete or mark messages read
 * report through a Result, whose LiveValue fields carry the value and the NetworkState. The home
 * lookups report through a Business result listener instead, and cancelAll is declared for
 * dropping pending work.
 */
package com.tuya.smart.personal.base.lifecycle.repository;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.personal.base.bean.GroupBean;
import com.tuya.smart.personal.base.bean.MessageStatusBean;
import com.tuya.smart.personal.base.bean.result.Result;

import java.util.List;

/**
 * The message centre's messages: lists, delete, read, and the home of a device or scene.
 */
public interface MessageRepository {
    /**
     * offset and limit page through the messages of the given type.
     */
    void requestMessageListByType(int type, int offset, int limit, Result<List<MessageStatusBean>> result);

    void requestMessageBySrcId(int type, String srcId, int offset, int limit, Result<List<MessageStatusBean>> result);

    /**
     * messageIds is one string rather than a list, so several ids must already be joined when
     * passed.
     */
    void deleteMessageByIds(int type, String action, String messageIds, Result<Boolean> result);

    void getFamilyByScene(String sceneId, Business.ResultListener<GroupBean> resultListener);

    void getFamilyByDevice(String devId, Business.ResultListener<GroupBean> resultListener);

    void cancelAll();

    void hasReadMessageByIds(int type, String messageIds, Result<Boolean> result);

    void hasReadAllMessages(int type, Result<Boolean> result);
}
