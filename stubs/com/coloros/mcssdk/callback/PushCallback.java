// Stand-in for the OPPO push SDK (a phone maker's push service; no registry serves it): the answers of the push client, code 0 on success.
package com.coloros.mcssdk.callback;

import java.util.List;

import unnamed.PushSubscribeItem;

public interface PushCallback {
    void onRegister(int code, String registerId);

    void onUnRegister(int code);

    void onGetTags(int code, List<PushSubscribeItem> list);

    void onSetTags(int code, List<PushSubscribeItem> list);

    void onUnsetTags(int code, List<PushSubscribeItem> list);

    void onGetAliases(int code, List<PushSubscribeItem> list);

    void onSetAliases(int code, List<PushSubscribeItem> list);

    void onUnsetAliases(int code, List<PushSubscribeItem> list);

    void onGetPushStatus(int code, int status);

    void onGetNotificationStatus(int code, int status);

    void onSetPushTime(int code, String result);
}
