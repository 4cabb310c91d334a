package com.tuya.smart.homepage.view;

import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.uispecs.component.dialog.CustomDialog;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;

import java.util.List;

/**
 * The quick-control view: a bottom dialog of data points, and toasts.
 */
public interface IDpControlView {
    void onResume();

    void onPause();

    CustomDialog showBottomSheetDpDialog(List<ContentViewPagerBean> dpViewList, ITuyaDevice tuyaDevice);

    void showToast(int msg);

    void onDestroy();
}
