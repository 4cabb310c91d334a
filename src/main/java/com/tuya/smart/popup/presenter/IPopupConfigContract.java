/*
 * Pairs the popup view and presenter. The presenter calls the view's on* methods to set the title,
 * add device items, attach the two button listeners, move to the config page or finish. The
 * presenter adds onRegister to the start and destroy lifecycle calls.
 */
package com.tuya.smart.popup.presenter;

import android.view.View;

import com.tuya.smart.popup.bean.NewScanDeviceBean;
import com.tuya.smart.popup.mvp.BaseView;
import com.tuya.smart.popup.mvp.ParentPresenter;
import com.tuya.smart.popup.ui.ConfigPopupFragment;

import java.util.List;

/**
 * 弹窗配网协议类
 */
public class IPopupConfigContract {

    /**
     * view 接口
     */
    public interface PopupView extends BaseView<Presenter> {
        void onAddItem(List<ConfigPopupFragment.Item> list);
        void onUpdateTitle(String title);
        void onLeftListener(View.OnClickListener listener);
        void onRightListener(View.OnClickListener listener);
        void onJumpToConfigPage(List<NewScanDeviceBean> scannedDevices);
        void onActivityFinish();
    }


    /**
     * presenter 接口
     */
    public interface Presenter extends ParentPresenter {
        void onRegister();
    }

}
