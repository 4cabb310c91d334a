package com.tuya.smart.personal.base.lifecycle.repository;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.base.bean.GroupBean;
import com.tuya.smart.personal.base.bean.MessageStatusBean;
import com.tuya.smart.personal.base.bean.result.NetworkState;
import com.tuya.smart.personal.base.bean.result.Result;
import com.tuya.smart.personal.base.business.MessageBusiness;
import com.tuya.smart.personal.base.business.PersonalBusiness;
import com.tuya.smart.personal.base.utils.TimeUtils;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.message.MessageBean;
import com.tuya.smart.sdk.bean.message.MessageListBean;
import com.tuya.smart.sdk.bean.message.MessageType;

import java.util.ArrayList;
import java.util.List;

/**
 * Each request sets LOADING first. It then ends in either SUCCESS with the data or a failed state
 * carrying the error code and message.
 */
public class MessageRepositoryImpl implements MessageRepository {
    private PersonalBusiness personalBusiness = new PersonalBusiness();
    private MessageBusiness messageBusiness = new MessageBusiness();

    @Override
    public void requestMessageListByType(int type, int offset, int limit, final Result<List<MessageStatusBean>> result) {
        result.networkState.setValue(NetworkState.LOADING);
        MessageType msgType;
        // Any type other than 1 or 2, including 0, falls through to MSG_NOTIFY.
        if (type == 1) {
            msgType = MessageType.MSG_REPORT;
        } else if (type == 2) {
            msgType = MessageType.MSG_FAMILY;
        } else {
            msgType = MessageType.MSG_NOTIFY;
        }
        TuyaHomeSdk.getMessageInstance().getMessageListByMsgType(offset, limit, msgType, new ITuyaDataCallback<MessageListBean>() {
            @Override
            public void onSuccess(MessageListBean messageList) {
                handleListResult(messageList);
            }

            private void handleListResult(MessageListBean messageList) {
                // The list is stored before SUCCESS is set, so an observer reacting to the state
                // change can already read it from result.t.
                result.t.setValue(change(type, messageList));
                result.networkState.setValue(NetworkState.SUCCESS);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                result.networkState.setValue(NetworkState.falied(errorCode, errorMessage));
            }
        });
    }

    @Override
    public void requestMessageBySrcId(final int type, String srcId, int offset, int limit, final Result<List<MessageStatusBean>> result) {
        result.networkState.setValue(NetworkState.LOADING);
        // Paging uses offset and limit as given. The srcId query is always made against
        // MSG_REPORT.
        TuyaHomeSdk.getMessageInstance().getMessageListByMsgSrcId(offset, limit, MessageType.MSG_REPORT, srcId, true, new ITuyaDataCallback<MessageListBean>() {
            @Override
            public void onSuccess(MessageListBean messageList) {
                handleListResult(messageList);
            }

            private void handleListResult(MessageListBean messageList) {
                // Passing 0 to change sends every entry to its fallback branch, so each bean gets
                // type 4.
                result.t.setValue(change(0, messageList));
                result.networkState.setValue(NetworkState.SUCCESS);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                result.networkState.setValue(NetworkState.falied(errorCode, errorMessage));
            }
        });
    }

    @Override
    public void deleteMessageByIds(int type, String action, String messageIds, final Result<Boolean> result) {
        result.networkState.setValue(NetworkState.LOADING);
        personalBusiness.deleteMessageList(type, action, messageIds, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                handleFailure(businessResponse, aBoolean, s);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                handleSuccess(businessResponse, aBoolean, s);
            }

            private void handleFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                // The error code and message come from businessResponse, not from the Boolean
                // payload.
                result.networkState.setValue(NetworkState.falied(businessResponse.getErrorCode(), businessResponse.getErrorMsg()));
            }

            private void handleSuccess(BusinessResponse businessResponse, Boolean datas, String s) {
                result.networkState.setValue(NetworkState.SUCCESS);
                result.t.setValue(datas);
            }
        });
    }

    @Override
    public void getFamilyByScene(String sceneId, Business.ResultListener<GroupBean> resultListener) {
        // Passes through to MessageBusiness. Unlike the other requests, no networkState updates
        // happen here; the caller's listener gets the raw result.
        messageBusiness.getFamilyByScene(sceneId, resultListener);
    }

    @Override
    public void getFamilyByDevice(String devId, Business.ResultListener<GroupBean> resultListener) {
        messageBusiness.getFamilyByDevice(devId, resultListener);
    }

    /**
     * Wraps each MessageBean as an unchecked, non-edit MessageStatusBean. The type mapping is 1→5,
     * 2→2, 3→3 and anything else→4. The result keeps the input order. getDatas() must not be null,
     * or the for-each throws NullPointerException. An empty list gives an empty result.
     */
    public List<MessageStatusBean> change(int type, MessageListBean messageListBean) {
        List<MessageStatusBean> messageStatusBeanList = new ArrayList<>();
        for (MessageBean bean : messageListBean.getDatas()) {
            MessageStatusBean messageStatusBean = new MessageStatusBean();
            messageStatusBean.setChecked(false);
            messageStatusBean.setEdit(false);
            if (type == 1) {
                messageStatusBean.setType(5);
            } else if (type == 2) {
                messageStatusBean.setType(2);
            } else if (type == 3) {
                messageStatusBean.setType(3);
            } else {
                messageStatusBean.setType(4);
            }
            messageStatusBean.setData(bean);
            // Day and month are formatted from the message time with the patterns "dd" and "MM". A
            // message on 7 March gives day "07" and month "03".
            messageStatusBean.setDay(TimeUtils.format(messageStatusBean.getData().getTime(), "dd"));

            messageStatusBean.setMonth(TimeUtils.format(messageStatusBean.getData().getTime(), "MM"));

            messageStatusBeanList.add(messageStatusBean);
        }
        return messageStatusBeanList;
    }

    @Override
    public void cancelAll() {
        // Both business helpers are cancelled, because requests from this class may be pending on
        // either one.
        personalBusiness.cancelAll();
        messageBusiness.cancelAll();
    }

    @Override
    public void hasReadMessageByIds(int type, String messageIds, final Result<Boolean> result) {
        result.networkState.setValue(NetworkState.LOADING);
        personalBusiness.hasReadMessageList(type, messageIds, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                handleFailure(businessResponse, aBoolean, s);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                handleSuccess(businessResponse, aBoolean, s);
            }

            private void handleFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                result.networkState.setValue(NetworkState.falied(businessResponse.getErrorCode(), businessResponse.getErrorMsg()));
            }

            private void handleSuccess(BusinessResponse businessResponse, Boolean datas, String s) {

                result.networkState.setValue(NetworkState.SUCCESS);
                result.t.setValue(datas);
            }
        });
    }

    @Override
    public void hasReadAllMessages(int type, final Result<Boolean> result) {
        result.networkState.setValue(NetworkState.LOADING);
        personalBusiness.hasReadAllMessage(type, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                handleFailure(businessResponse, aBoolean, s);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                handleSuccess(businessResponse, aBoolean, s);
            }

            private void handleFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                result.networkState.setValue(NetworkState.falied(businessResponse.getErrorCode(), businessResponse.getErrorMsg()));

            }

            private void handleSuccess(BusinessResponse businessResponse, Boolean datas, String s) {
                result.networkState.setValue(NetworkState.SUCCESS);
                result.t.setValue(datas);
            }
        });
    }
}
