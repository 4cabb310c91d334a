package com.tuya.smart.deviceconfig.base.view;

import android.content.Intent;

import unnamed.BaseFragment;

/**
 * The screen that hosts a pairing flow (BaseDeviceConfigActivity): its tips, its stack of flow
 * fragments and its closing.
 */
public interface IDeviceConfigView {
    void showImageGuide(String imageUrl);

    void setTvTip(String mainTip, String scrollTip);

    void setScrollBottomTip(String tip);

    void addFragment(BaseFragment fragment);

    void addFragmentWithDefaultAnimation(BaseFragment fragment);

    void clearFragments();

    void cancelConfigFlow();

    void exit();

    void showButtonLoading(boolean isLoading);

    void startActivityForResult(Intent intent, int requestCode, int flags, boolean slide);

    void hideConfigTipsView();

    void finishActivity();
}
