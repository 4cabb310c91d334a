package com.tuya.smart.bleconfig.view;

import androidx.fragment.app.Fragment;

/** The Bluetooth-then-Wi-Fi config screen and its presenter: the screen shows the pages that the presenter picks. */
public interface IWifiContract {

    interface View {
        void setPresenter(Presenter presenter);

        /** Shows the first page. */
        void initFragment(Fragment fragment);

        /** Shows the next page in place of the one in view. */
        void replaceFragment(Fragment fragment);

        /** The config ended: the device added (devId) or not. */
        void onConfigResult(boolean success, String msg, String devId, String uuid, String deviceName);
    }

    interface Presenter {
        void start();

        void destroy();
    }
}
