// Stand-in for the vendor's home SDK: the message center behind TuyaHomeSdk.getMessageInstance(), over the in-memory cloud.
package com.tuya.sdk.message;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.Calls;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.message.MessageBean;
import com.tuya.smart.sdk.bean.message.MessageListBean;
import com.tuya.smart.sdk.bean.message.MessageType;

import java.util.ArrayList;
import java.util.List;

public class TuyaMessage {
    private static MessageListBean page(int offset, int limit, MessageType type, String srcId) {
        List<MessageBean> all = new ArrayList<>();
        for (JSONObject m : TuyaCloud.get().getMessages()) {
            if (m.getIntValue("msgType") != type.getType()) continue;
            if (srcId != null && !srcId.equals(m.getString("msgSrcId"))) continue;
            all.add(TuyaCloud.toBean(m, MessageBean.class));
        }
        MessageListBean b = new MessageListBean();
        b.setTotalCount(all.size());
        int from = Math.min(Math.max(offset, 0), all.size());
        b.setDatas(new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit))));
        return b;
    }

    public void getMessageListByMsgType(int offset, int limit, MessageType type, ITuyaDataCallback<MessageListBean> callback) {
        Calls.answer(() -> page(offset, limit, type, null), callback::onSuccess, callback::onError);
    }

    public void getMessageListByMsgSrcId(int offset, int limit, MessageType type, String srcId, boolean isGroup, ITuyaDataCallback<MessageListBean> callback) {
        Calls.answer(() -> page(offset, limit, type, srcId), callback::onSuccess, callback::onError);
    }
}
