/*
 * Model of the push switches: the alarm state, one switch for all pushes, a switch for each push
 * type, and the menu rows showing them.
 */
package com.tuya.smart.personal.base.model.nodisturb;

import com.tuya.smart.sdk.bean.push.PushType;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

/**
 * The push switches: all pushes, and each kind.
 */
public interface INodisturbSwitchModel {
    boolean getAlarm();

    void init();

    void switchPushStatus(boolean open);

    void switchPushStatusByType(PushType pushType, boolean open);

    List<MenuBean> getNodisturbSwitchList();
}
