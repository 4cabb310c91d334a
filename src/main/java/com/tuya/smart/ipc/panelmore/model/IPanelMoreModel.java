package com.tuya.smart.ipc.panelmore.model;

/** A camera settings model as its presenter's base drives it. */
public interface IPanelMoreModel {
    void onPause();

    void onResume();

    void onDestroy();
}
