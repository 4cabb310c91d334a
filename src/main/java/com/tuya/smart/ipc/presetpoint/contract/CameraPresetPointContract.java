package com.tuya.smart.ipc.presetpoint.contract;

import java.util.List;

/** The list of a camera's preset points. */
public interface CameraPresetPointContract {
    interface ICameraPresetPointView {
        void updatePresetPoint(List<String> points);
    }

    interface ICameraPresetPointModel {
        List<String> getPresetSetPoints();

        void onDestroy();
    }
}
