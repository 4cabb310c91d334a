package com.tuya.reactnativesweeper.view.sweepercommon.map;

import android.graphics.Matrix;

/** The map view that splits rooms: draws the split line and merge icons over the map. */
public interface IMapSplitView {
    void updateLocation(float startX, float startY, float endX, float endY);

    void refresh();

    /** How the map is placed in the view. */
    Matrix getMapMatrix();
}
