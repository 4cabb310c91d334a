/*
 * Rights dialog callbacks shared by the member screens: open the dialog for a member of a home,
 * and report how many rooms or scenes they may use.
 */
package com.tuya.smart.family.view;

import android.content.Context;

public interface IRightSettingView {
    void showRightSettingDialog(Context context, long homeId, long memberId, int role, int rightId, boolean editEnabled, boolean isAdmin);

    void getRoomAuthSuc(int count);

    void getRoomAuthFail(String error, String errorCode);

    void getSceneAuthSuc(int count);

    void getSceneAuthFail(String error, String errorCode);
}
