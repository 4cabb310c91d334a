package com.tuya.smart.ipc.panelmore.model;

/** The detection area page's model as its presenter drives it. */
public interface IScreenNapShotModel extends IPanelMoreModel {
    String getDevId();

    /** Reads the stored area: 10002, arg1 0 with the area, else no area. */
    void getScreenNapShot();

    /** Takes the edited area, in the page's picture pixels. */
    void setScreenNapShot(int left, int top, int right, int bottom);

    void cancelSnapshot();

    /** Saves the edited area to the camera (dp 169); its answer comes as 10001. */
    void publishScreenNapshot();
}
