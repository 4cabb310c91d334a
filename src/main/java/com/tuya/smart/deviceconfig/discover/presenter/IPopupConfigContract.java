/*
 * Splits the popup into a Presenter with three lifecycle calls (register, start, destroy) and a
 * PopupView. The view's calls set the title, the button listeners and the device rows, close the
 * host, or hand a device list on to pairing.
 */
package com.tuya.smart.deviceconfig.discover.presenter;

import android.view.View;

import com.tuya.smart.deviceconfig.discover.bean.DiscoverDataBean;
import com.tuya.smart.deviceconfig.discover.fragment.DiscoverDeviceFragment;

import java.util.List;

/**
 * The popup that tells of Bluetooth devices found nearby.
 */
public interface IPopupConfigContract {
    interface Presenter {
        void onRegister();

        void start();

        void destroy();
    }

    interface PopupView {
        void setPresenter(Presenter presenter);

        void onActivityFinish();

        void onJumpToConfigPage(List<DiscoverDataBean> dataList);

        void onUpdateTitle(String title);

        void onLeftListener(View.OnClickListener listener);

        void onRightListener(View.OnClickListener listener);

        void onAddItem(List<DiscoverDeviceFragment.Item> itemList);
    }
}
