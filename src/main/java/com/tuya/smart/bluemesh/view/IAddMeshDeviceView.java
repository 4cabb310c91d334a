package com.tuya.smart.bluemesh.view;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.tuya.smart.bluemesh.bean.MeshUiBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;

import unnamed.MessageTipRequestEventModel;

/** The add-mesh-device screen, as AddMeshDevicePresenter drives it. */
public interface IAddMeshDeviceView {
    void createMeshResult(boolean success);

    /** A null list keeps the shown devices (after a rename); an empty title keeps the title. */
    void updateView(ArrayList<MeshUiBean> devices, String title);

    void setRename(boolean rename);

    void localConfigFinish(ArrayList<DeviceBean> addedDevices);

    void finishActivity(Intent intent, boolean toHome);

    void addFragmentWithDefaultAnimation(Fragment fragment);

    void showBgViewWithoutAnimation();

    void showMessageTip(MessageTipRequestEventModel event);

    void hideMessageTip();

    void finishBackMode(int backMode);

    void showSuccess(ArrayList<MeshUiBean> devices);
}
