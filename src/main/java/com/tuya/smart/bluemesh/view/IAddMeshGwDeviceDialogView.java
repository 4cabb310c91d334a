package com.tuya.smart.bluemesh.view;

import android.content.Intent;

import androidx.fragment.app.Fragment;

/** The mesh gateway dialog, as AddMeshGwDialogPresenter drives it. */
public interface IAddMeshGwDeviceDialogView {
    void addFragmentWithDefaultAnimation(Fragment fragment);

    void finishActivity(Intent intent, boolean success);
}
