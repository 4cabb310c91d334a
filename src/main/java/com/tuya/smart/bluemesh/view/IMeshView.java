package com.tuya.smart.bluemesh.view;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;

import java.util.ArrayList;

/** The mesh scan header, as its presenter drives it. */
public interface IMeshView {
    /** One of "mesh_scanning", "mesh_scanned", "mesh_scan_not_found", "bluetooth_closed", "bluetooth_not". */
    void updateView(String hint);

    void showFoundDeviceDialog(ArrayList<SearchDeviceBean> devices);

    void showLoading(String message);

    void hideLoading();

    void toastMessage(String message);
}
