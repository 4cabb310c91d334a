/*
 * Queries the scene and room rights one member has in one home.
 */
package com.tuya.smart.family.model;

public interface IRightSettingModel {
    void querySceneAuthInfo(long homeId, long memberId);

    void queryRoomAuthInfo(long homeId, long memberId);
}
