package com.tuya.smart.personal.base.view;

import java.util.Set;

/**
 * The screen that edits a do-not-disturb period.
 */
public interface INoDisturbSettingView {
    void saveAlarmSuccess();

    void showLoading(boolean show);

    void setRepeateTime(String select);

    void setSelectedDevice(Set<String> selectedId);
}
