package com.tuya.smart.ipc.panelmore.model;

/** The picture adjustment page's model: brightness, contrast and sharpness, each with its range {min, max}. */
public interface ICameraDisplayAdjustModel extends IPanelMoreModel {
    int getDisplayBrightProgress();

    int[] getDisplayBrightProgressRange();

    void setDisplayAdjustBrightProgress(int value);

    int getDisplayContrastProgress();

    int[] getDisplayContrastProgressRange();

    void setDisplayAdjustContrastProgress(int value);

    int getDisplaySharpnessProgress();

    int[] getDisplaySharpnessProgressRange();

    void setDisplayAdjustSharpnessProgress(int value);
}
