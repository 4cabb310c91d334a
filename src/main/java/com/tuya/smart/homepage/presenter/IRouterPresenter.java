/*
 * Declares the navigation actions a home list presenter can take, one method per destination
 * screen or refresh request, with no state or call order of its own.
 */
package com.tuya.smart.homepage.presenter;

import com.tuya.smart.homepage.bean.NoticeMsgBean;

/**
 * The screens that the home list opens.
 */
public interface IRouterPresenter {
    void gotoSpeech();

    void goToUserTipsActivity(NoticeMsgBean msgBean);

    void goShareReceiveActivity(long homeId);

    void gotoDeviceConfig();

    void gotoNetCheck();

    void gotoRoomManager();

    void gotoEmptyFamily(boolean whenFamilyRemove);

    void onNotifyPullRefresh();

    void gotoClientOrderActivity(long homeId);

    void gotoPersonalInfo();
}
