package com.tuya.reactnativesweeper.manager;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.Pair;

/**
 * The sweeper map shown now: its grid of colours ([y][x]), its size (width, height in cells), the matrix that places
 * map cells in the view, and the kind of edit under way (split type). The map view that JS creates sets it.
 */
public class SweeperMapStateManager {
    private static final SweeperMapStateManager INSTANCE = new SweeperMapStateManager();
    private int[][] dataArray;
    private final Matrix mapToView = new Matrix();
    private int mapSplitType;

    public static SweeperMapStateManager getInstance() {
        return INSTANCE;
    }

    /** A new map: its grid ([y][x]) and how its cells are placed in the view. */
    public void setMap(int[][] dataArray, Matrix mapToView) {
        this.dataArray = dataArray;
        this.mapToView.set(mapToView);
    }

    public int[][] getDataArray() {
        return dataArray;
    }

    public Pair<Integer, Integer> getMapSize() {
        return dataArray == null ? new Pair<>(0, 0) : new Pair<>(dataArray.length == 0 ? 0 : dataArray[0].length, dataArray.length);
    }

    /** A view point in map cells. */
    public PointF getXYInMap(PointF pointInView) {
        Matrix inverse = new Matrix();
        mapToView.invert(inverse);
        return map(inverse, pointInView);
    }

    /** A map cell in view coordinates. */
    public PointF getXYInView2(PointF pointInMap) {
        return map(mapToView, pointInMap);
    }

    private static PointF map(Matrix matrix, PointF point) {
        float[] pts = {point.x, point.y};
        matrix.mapPoints(pts);
        return new PointF(pts[0], pts[1]);
    }

    public int getMapSplitType() {
        return mapSplitType;
    }

    public void setMapSplitType(int mapSplitType) {
        this.mapSplitType = mapSplitType;
    }
}
