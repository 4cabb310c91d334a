package com.tuya.smart.deviceconfig.wired.view;

import unnamed.BaseFragment;

/**
 * The list of gateways found on the LAN, and the pages of binding one.
 */
public interface IGatewayConfigView {
    void showFragment(BaseFragment fragment);

    void hidelistView();

    void clearFragments();

    void finishActivity();
}
