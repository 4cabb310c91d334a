/*
 * Receives the notice choices, the phone and SMS notice counts, and the users set up for voice and
 * SMS notices.
 */
package com.tuya.smart.scene.action.view;

import com.tuya.smart.scene.base.bean.MobileTimesCountBean;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.scene.base.bean.UserBean;
import com.tuya.smart.scene.base.bean.VoiceUserBean;

import java.util.List;

/**
 * The notice action screen (push, phone call, SMS).
 */
public interface IPushOperatorView {
    void showChooseList(List<OperateBean> list);
    void showTimesCountData(MobileTimesCountBean count);
    void showVoiceUser(VoiceUserBean user);
    void showSmsTimesCountData(MobileTimesCountBean count);
    void showSmsUser(UserBean user);
}
