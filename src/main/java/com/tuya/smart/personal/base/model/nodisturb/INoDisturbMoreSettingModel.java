package com.tuya.smart.personal.base.model.nodisturb;

import com.tuya.smart.sdk.bean.push.PushType;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

/**
 * The further push switches (normal and other pushes).
 */
public interface INoDisturbMoreSettingModel {
    void switchPushStatusByType(PushType pushType, boolean status);

    List<MenuBean> getNoDisturbMoreSettingList();
}
