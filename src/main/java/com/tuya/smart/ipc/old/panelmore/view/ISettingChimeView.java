package com.tuya.smart.ipc.old.panelmore.view;

import com.tuya.smart.camera.devicecontrol.mode.ChimeMode;

/** The old chime page as SettingChimePresenter drives it: the chime type boxes and the run time with its plus and minus. */
public interface ISettingChimeView {
    void setMode(ChimeMode mode);

    void setRunTime(int runTime);

    void displayRunTime(boolean show);

    void addEnable(boolean enable);

    void minusEnable(boolean enable);

    void resetCheckBoxAndButton();

    void showToast(int resId);

    void closePage();
}
