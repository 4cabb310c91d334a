/*
 * Flood-fills a grid of cell values from a start cell and flattens the result. It also
 * median-filters a flat grid. The shared instance keeps the grid size, the blocked value and the
 * visit grid filledGrid, so initSize must run before transToDoubleArray, trans or the neighbour
 * getters. trans runs getNearbyPoint, which recurses through the four neighbour getters. Cells the
 * fill never reached come out as the blocked value.
 */
package com.tuya.reactnativesweeper.util;

import com.tuya.smart.android.common.utils.L;

import java.util.Arrays;
import java.util.List;

public class PointUtil {
    private static String logTag = "PointUtil";
    private static PointUtil instance = null;
    /**
     * Visit grid indexed [column][row]; a cell counts as visited while it is non-zero. Only
     * initSize recreates it, so marks made by one trans call remain for the next call.
     */
    private int[][] filledGrid;
    private int columns;
    private int rows;
    private int blockedValue;

    /**
     * Lazily creates the single shared instance and checks again under the class lock.
     */
    public static PointUtil getInstance() {
        if (instance == null) {
            synchronized (PointUtil.class) {
                if (instance == null) {
                    instance = new PointUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Allocates a fresh all-zero visit grid, which discards any earlier fill.
     */
    public void initSize(int columns, int rows, int blockedValue) {
        this.columns = columns;
        this.rows = rows;
        this.blockedValue = blockedValue;
        filledGrid = new int[columns][rows];
    }

    /**
     * The flat list is row-major: with 4 columns, cell (1, 2) comes from index 1 + 4 * 2 = 9. The
     * list needs at least columns * rows entries, or get throws.
     */
    public int[][] transToDoubleArray(List<Integer> gridList) {
        int[][] grid = new int[columns][rows];
        for (int j = 0; j < rows; j++) {
            for (int i = 0; i < columns; i++) {
                grid[i][j] = gridList.get(i + columns * j);
            }
        }
        return grid;
    }

    /**
     * Exceptions from the fill are printed and swallowed, and whatever was marked before the
     * exception is still returned.
     */
    public int[] trans(int[][] integerList, ScreenPoint startPoint) {
        try {
            getNearbyPoint(integerList, startPoint);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int[] filledGridList = new int[columns * rows];
        for (int j = 0; j < rows; j++) {
            for (int i = 0; i < columns; i++) {
                if (filledGrid[i][j] == 0) {  //将未被访问的点填充为背景色
                    // A reached cell whose own value is 0 also looks unvisited here and is
                    // replaced in the same way.
                    filledGrid[i][j] = blockedValue;
                }
                filledGridList[i + columns * j] = filledGrid[i][j];
            }
        }
        return filledGridList;
    }

    /**
     * All four neighbours are looked up before any branch runs, so a neighbour already reached
     * through an earlier branch is copied and entered again. The start cell is marked only if a
     * neighbour's branch reaches back to it; with no open neighbour it comes out as blockedValue.
     */
    public void getNearbyPoint(int[][] integerList, ScreenPoint point) {
        ScreenPoint leftPoint = getLeftPoint(integerList, point);
        ScreenPoint rightPoint = getRightPoint(integerList, point);
        ScreenPoint topPoint = getTopPoint(integerList, point);
        ScreenPoint bottomPoint = getBottomPoint(integerList, point);

        if (leftPoint != null) {
            L.d(logTag, "leftPoint: x:" + leftPoint.x + " y:" + leftPoint.y);
            // A cell is marked before its own recursion starts.
            filledGrid[leftPoint.x][leftPoint.y] = integerList[leftPoint.x][leftPoint.y];
            getNearbyPoint(integerList, leftPoint);
        }

        if (rightPoint != null) {
            L.d(logTag, "rightPoint: x:" + rightPoint.x + " y:" + rightPoint.y);
            filledGrid[rightPoint.x][rightPoint.y] = integerList[rightPoint.x][rightPoint.y];
            getNearbyPoint(integerList, rightPoint);
        }
        if (topPoint != null) {
            L.d(logTag, "topPoint: x:" + topPoint.x + " y:" + topPoint.y);
            filledGrid[topPoint.x][topPoint.y] = integerList[topPoint.x][topPoint.y];
            getNearbyPoint(integerList, topPoint);
        }
        if (bottomPoint != null) {
            L.d(logTag, "bottomPoint: x:" + bottomPoint.x + " y:" + bottomPoint.y);
            filledGrid[bottomPoint.x][bottomPoint.y] = integerList[bottomPoint.x][bottomPoint.y];
            getNearbyPoint(integerList, bottomPoint);
        }

    }

    public void getNearbyPointN(int[][] integerList, ScreenPoint point) {
        for (int i = 0; i < rows; i++) {


        }
    }

    /**
     * Each neighbour getter returns the adjacent cell only when it lies inside the grid size from
     * initSize, its value differs from blockedValue and filledGrid still holds 0 there; otherwise
     * it returns null. Top and bottom move along the row index y.
     */
    public ScreenPoint getLeftPoint(int[][] integerList, ScreenPoint point) {

        if (point.x - 1 < 0) {
            return null;
        }

        if (integerList[point.x - 1][point.y] != blockedValue && filledGrid[point.x - 1][point.y] == 0) {
            return new ScreenPoint(point.x - 1, point.y);
        }
        return null;
    }

    public ScreenPoint getRightPoint(int[][] integerList, ScreenPoint point) {

        if (point.x + 1 >= columns) {
            return null;
        }
        if (integerList[point.x + 1][point.y] != blockedValue && filledGrid[point.x + 1][point.y] == 0) {
            return new ScreenPoint(point.x + 1, point.y);
        }
        return null;
    }

    public ScreenPoint getTopPoint(int[][] integerList, ScreenPoint point) {

        if (point.y - 1 < 0) {
            return null;
        }
        if (integerList[point.x][point.y - 1] != blockedValue && filledGrid[point.x][point.y - 1] == 0) {
            return new ScreenPoint(point.x, point.y - 1);
        }
        return null;
    }

    public ScreenPoint getBottomPoint(int[][] integerList, ScreenPoint point) {

        if (point.y + 1 >= rows) {
            return null;
        }
        if (integerList[point.x][point.y + 1] != blockedValue && filledGrid[point.x][point.y + 1] == 0) {
            return new ScreenPoint(point.x, point.y + 1);
        }
        return null;
    }

    /**
     * Uses its own columns and rows arguments, not the fields set by initSize. Edge cells are
     * copied unchanged, and each inner cell takes r[4], the median of its sorted 3 x 3 block. If
     * eight cells hold 7 and the centre holds 3, the sorted block is 3 followed by eight 7s, so
     * the centre becomes 7.
     */
    public int[] medianFiltering(List<Integer> grid, int columns, int rows) {
        int[] filledGridList = new int[columns * rows];

        // 设置3*3的滤波核
        int[] r = new int[9];

        // 中值滤波
        for (int j = 0; j < rows; j++) {
            for (int i = 0; i < columns; i++) {
                if (i == 0 || i == columns - 1 || j == 0 || j == rows - 1) {
                    filledGridList[i + columns * j] = grid.get(i + columns * j);
                } else {
                    r[0] = grid.get((i - 1) + columns * (j - 1));
                    r[1] = grid.get(i + columns * (j - 1));
                    r[2] = grid.get((i + 1) + columns * (j - 1));
                    r[3] = grid.get((i - 1) + columns * j);
                    r[4] = grid.get(i + columns * j);
                    r[5] = grid.get((i + 1) + columns * j);
                    r[6] = grid.get((i - 1) + columns * (j + 1));
                    r[7] = grid.get(i + columns * (j + 1));
                    r[8] = grid.get((i + 1) + columns * (j + 1));

                    // 排序
                    Arrays.sort(r);
                    filledGridList[i + columns * j] = r[4]; // 取中值
                }
            }
        }
        return filledGridList;
    }
}
