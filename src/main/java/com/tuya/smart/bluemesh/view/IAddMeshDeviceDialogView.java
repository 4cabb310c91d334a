/*
 * Callbacks for the add dialog: the mesh-creation result, the waiting animation on or off, the
 * device list with a tip, and closing with a result intent.
 */
package com.tuya.smart.bluemesh.view;

import android.content.Intent;

import com.tuya.smart.bluemesh.bean.MeshAddDeviceBean;

import java.util.List;

/** The mesh add dialog, as AddMeshDeviceDialogPresenter drives it. */
public interface IAddMeshDeviceDialogView {
    void createMeshResult(boolean success);

    void openAnimationView(boolean open);

    void updateView(List<MeshAddDeviceBean> devices, String tip);

    void finishActivity(Intent intent, boolean allConfigured);
}
