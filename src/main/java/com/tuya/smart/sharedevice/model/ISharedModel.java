/*
 * Cloud-side share operations, all returning void, so any result must reach callers some other
 * way; onDestroy ends the model's use.
 */
package com.tuya.smart.sharedevice.model;

import java.util.List;

public interface ISharedModel {
    void addMember(String devId, String member, String groupId, String autoShare);

    void removeMember(String memberId);

    void getSentList();

    void getReceivedList();

    void updateName(long uid, String newName);

    void addUserShare(long homeId, String countryCode, String userAccount, List<String> devIds, boolean autoSharing);

    void onDestroy();
}
