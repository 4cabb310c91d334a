package com.tuya.smart.scene.edit.view;

import java.util.List;

/**
 * The cover background picker.
 */
public interface ICoverSettingView {
    void updateData(List<String> bgs);
    void getBgFail(String error);
}
