/*
 * Turns a split line drawn in view coordinates into the map cells where it crosses room edges, and
 * toggles per-room merge icons on tap. mapSplit stores the line and converts both ends to map
 * cells through SweeperMapStateManager. It rejects ends that sit on a room colour, walks the cells
 * along the line, and keeps the cells where the colour changes between obstacle and a room colour.
 * The first two such cells are mapped back to view coordinates, snapped onto the drawn line into
 * splitList, and the IMapSplitView is refreshed; when no split is found, the line is zeroed
 * instead. mergeSplitArea keeps one IconInfoBean per room colour with at most one shown, and
 * getMapPointsData packages the critical map cells.
 */
package com.tuya.reactnativesweeper.view.sweepercommon.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.util.Pair;

import com.tuya.react_sweeper_common.R;
import com.tuya.reactnativesweeper.bean.IconInfoBean;
import com.tuya.reactnativesweeper.bean.MapColorInfo;
import com.tuya.reactnativesweeper.bean.MapSplitData;
import com.tuya.reactnativesweeper.manager.SweeperMapStateManager;
import com.tuya.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MapSplitModel {

    private Context context;
    private CopyOnWriteArrayList<IconInfoBean> iconInfoList;
    /**
     * View-coordinate ends of the current line. mapSplit sets them and zeroes them again when no
     * split is found; computeLineY, computeViewSlope and projectToLine read them.
     */
    private float startX = 0;
    private float startY = 0;
    private float endX = 0;
    private float endY = 0;
    private boolean hasSlope = true;
    /**
     * Map-cell slope (dy / dx) of the line, meaningful only while hasSlope is true.
     */
    private float slope;
    private IMapSplitView view;
    /**
     * Map width (first) and height (second) in cells. It is refreshed from the state manager in
     * findCriticalPoints and mergeSplitArea, and isOutIndex and the border helpers read it.
     */
    private Pair<Integer, Integer> mapSize;
    /**
     * Reused buffer: each line scan clears it and returns this same list.
     */
    private List<MapColorInfo> linePoints;
    private Point startPointInMap;
    private Point endPointInMap;
    /**
     * Grid cells are compared with these exact values. Any other value counts as a room colour,
     * and 0 is skipped as invalid during extraction.
     */
    public static final int OBSTACLE_COLOR = 0xFF5B5A69;
    public static final int BACKGROUND_COLOR = 0xFFFFFF;
    /**
     * Map-cell crossings from the last mapSplit; this is null after a search that found no map
     * data or bad ends, and getMapPointsData hands the list out.
     */
    private List<Point> criticalPoints;
    private List<PointF> splitList = new ArrayList<>();
    /**
     * Minimum distance in map cells between two kept critical points; it is public and not final,
     * so any code can change it for all instances.
     */
    public static int DEFAULT_DISTANCE = 10;

    public MapSplitModel(Context context, IMapSplitView view) {
        linePoints = new ArrayList<>();
        this.view = view;
        iconInfoList = new CopyOnWriteArrayList<>();
        this.context = context;
        splitList = new ArrayList<>();
        criticalPoints = new CopyOnWriteArrayList<>();
    }


    /**
     * splitList is cleared first, so a failed split leaves it empty; view.refresh runs on both
     * paths.
     */
    public void mapSplit(float startX, float startY, float endX, float endY) {
        splitList.clear();
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        criticalPoints = findCriticalPoints();
        if (criticalPoints == null || criticalPoints.size() < 2) {
            this.startX = 0;
            this.startY = 0;
            this.endX = 0;
            this.endY = 0;
            view.updateLocation(0, 0, 0, 0);
        } else {
            // Only the first two crossings in scan order are used, even when more were found.
            int size = 2;
            for (int i = 0; i < size; i++) {
                Point item = criticalPoints.get(i);
                PointF point = new PointF();
                point.x = item.x;
                point.y = item.y;
                // Converts the map cell back to view coordinates; projectToLine then pulls it onto
                // the drawn line, so the rounding to whole cells does not shift it off the line.
                PointF pointF = SweeperMapStateManager.getInstance().getXYInView2(point);
                PointF splitPoint = projectToLine(pointF);
                splitList.add(splitPoint);
            }
            L.d("MapSplitView", "splitList " + splitList.toString());
        }
        view.refresh();
    }

    /**
     * Returns null when there is no map data or an end sits on a room colour; otherwise it returns
     * the crossings, possibly an empty list. It also sets mapSize, startPointInMap and
     * endPointInMap, which the later helpers read.
     */
    private List<Point> findCriticalPoints() {
        int[][] dataArray = SweeperMapStateManager.getInstance().getDataArray();
        if (dataArray == null) {
            return null;
        }
        List<MapColorInfo> pointsOnLine = null;
        mapSize = SweeperMapStateManager.getInstance().getMapSize();
        L.d("MapSplitView", "map width:" + mapSize.first + "  height:" + mapSize.second);
        PointF startPointInView = new PointF(startX, startY);
        PointF endPointInView = new PointF(endX, endY);
        L.d("MapSplitView", "startPointInView:" + startPointInView.toString() + "  endPointInView:" + endPointInView.toString());

        PointF p1 = SweeperMapStateManager.getInstance().getXYInMap(startPointInView);
        PointF p2 = SweeperMapStateManager.getInstance().getXYInMap(endPointInView);
        // The cast truncates toward zero, so a map x of -0.5 becomes cell 0, not -1.
        startPointInMap = new Point((int) p1.x, (int) p1.y);
        endPointInMap = new Point((int) p2.x, (int) p2.y);

        if (!areEndpointsValid(dataArray)) {
            L.e("MapSplitView", "point not on background");
            return null;
        }
        List<Point> criticalPointList;
        // hasSlope records which branch ran, and projectToLine reads it later. A line of one x has no slope.
        if (startPointInMap.x == endPointInMap.x) {
            pointsOnLine = getPointsOnVerticalLine();
            hasSlope = false;
            criticalPointList = extractCriticalPoints(pointsOnLine);
        } else {
            hasSlope = true;
            slope = computeSlope();
            pointsOnLine = getPointsOnLine(slope);
            criticalPointList = extractCriticalPoints(pointsOnLine);
        }
        L.d("MapSplitView", "criticalPointList " + criticalPointList.toString());
        return criticalPointList;
    }


    /**
     * Moves the point onto the drawn split line in view coordinates, keeping its x.
     */
    private PointF projectToLine(PointF pointF) {
        if (!hasSlope) {
            return pointF;
        }
        // pointF is changed in place. With view ends (0, 0) and (100, 50) the slope is 0.5, so a
        // point at x 40 gets y 0.5 * 40 + 0 = 20.
        float viewSlop = computeViewSlope();
        pointF.y = computeLineY(viewSlop, pointF.x);
        return pointF;
    }

    /**
     * Extract critical points from given list of map color info.
     *
     * @param listMapPointInfo List of {@link MapColorInfo} containing map point information.
     * @return List of critical points.
     */
    private List<Point> extractCriticalPoints(List<MapColorInfo> listMapPointInfo) {
        // invalidList only collects the indices of colour-0 cells, for logging.
        List<Integer> invalidList = new ArrayList<>();
        List<Point> criticalPointList = new ArrayList<>();
        int critCount = 0;
        // Starting from BACKGROUND_COLOR means the first room colour met after background is not
        // counted. Colour-0 cells are skipped without updating preColor, so the comparison looks
        // past them.
        int preColor = BACKGROUND_COLOR;

        for (int i = 0; i < listMapPointInfo.size(); i++) {
            if (listMapPointInfo.get(i).color == 0) {
                invalidList.add(i);
                continue;
            }
            // Example: colours BACKGROUND, OBSTACLE, A, A, OBSTACLE, B give crossings at the first
            // A, the second OBSTACLE and B, three points in all; a direct step from room A to room
            // B is not counted.
            if (listMapPointInfo.get(i).color != preColor
                    && isColorBoundary(preColor, listMapPointInfo.get(i).color)) {
                critCount++;
                Point critPoint = new Point();
                critPoint.x = listMapPointInfo.get(i).x;
                critPoint.y = listMapPointInfo.get(i).y;
                criticalPointList.add(critPoint);
            }
            preColor = listMapPointInfo.get(i).color;
        }
        L.i("MapSplitView", "----criticalPointNum:" + critCount);
        L.d("MapSplitView", "-----invalide num:" + invalidList.size());
        L.d("MapSplitView", " invalid :" + invalidList.toString());
        removeNearbyPoints(criticalPointList);
        // critCount is taken before removeNearbyPoints, so the list can come back with a single
        // point; mapSplit then rejects it.
        if (critCount < 2) {
            criticalPointList.clear();
        }
        return criticalPointList;
    }

    /**
     * 去除相邻很近的critical point
     */
    private void removeNearbyPoints(List<Point> criticalPointList) {
        // Each point still kept removes every later point closer than DEFAULT_DISTANCE, so the
        // earliest point of a cluster survives. With (5, 5), (5, 12) and (5, 20), the second is 7
        // cells from the first and is dropped, while the third is 15 away and stays.
        if (criticalPointList == null || criticalPointList.size() < 2) {
            return;
        }
        Point[] points = new Point[criticalPointList.size()];
        // Copying to an array lets entries be nulled while looping; survivors are then written
        // back into the same list in their original order.
        points = criticalPointList.toArray(points);

        for (int i = 0; i < points.length - 1; i++) {
            for (int j = i + 1; j < points.length; j++) {
                if (points[i] != null && points[j] != null) {
                    float distance = distanceBetween(points[i], points[j]);
                    L.d("MapSplitView", "i:" + i + " j:" + j + "  distance:" + distance);
                    if (distance < DEFAULT_DISTANCE) {
                        points[j] = null;
                    }
                }
            }
        }
        criticalPointList.clear();
        for (Point point : points) {
            if (point != null) {
                criticalPointList.add(point);
            }
        }
    }

    private float distanceBetween(Point point1, Point point2) {
        return (float) Math.sqrt(Math.pow(point1.x - point2.x, 2) + Math.pow(point1.y - point2.y, 2));
    }

    /**
     * Checks whether the step from pre to after crosses between OBSTACLE_COLOR and a room color.
     */
    private boolean isColorBoundary(int pre, int after) {
        return (pre == OBSTACLE_COLOR && isMergeableColor(after)) || (isMergeableColor(pre) && after == OBSTACLE_COLOR);
    }

    /**
     * 检查起点和终点是否在背景上，如果不在背景上，则提示不符合规则
     */
    private boolean areEndpointsValid(int[][] dataArray) {
        // The grid is indexed [y][x]. If both ends lie outside the map, the grid is not read at
        // all.
        L.d("MapSplitView", "startPointInMap:" + startPointInMap.toString() + "   endPointInMap:" + endPointInMap.toString());
        int startColor;
        int endColor;

        if (isOutIndex(startPointInMap) && isOutIndex(endPointInMap)) {
            return true;
        }

        // Reading an end outside the grid throws. The catch then tests only the other end, which
        // must be inside because the both-outside case has already returned.
        try {
            startColor = dataArray[startPointInMap.y][startPointInMap.x];
            endColor = dataArray[endPointInMap.y][endPointInMap.x];
            L.d("MapSplitView", "startColor:" + startColor + "   endColor:" + endColor);
            if (isMergeableColor(startColor) || isMergeableColor(endColor)) {
                return false;
            }
        } catch (Exception e) {  //越界
            e.printStackTrace();
            if (isOutIndex(startPointInMap)) {
                return !isMergeableColor(dataArray[endPointInMap.y][endPointInMap.x]);
            }
            return !isMergeableColor(dataArray[startPointInMap.y][startPointInMap.x]);
        }
        return true;
    }

    public boolean isOutIndex(Point pointInMap) {
        // x is checked against the width (first) and y against the height (second).
        if (pointInMap.x < 0 || pointInMap.y < 0 || pointInMap.x >= mapSize.first || pointInMap.y >= mapSize.second) {
            return true;
        } else {
            return false;
        }
    }

    private float computeLineY(float slope, float x) {
        // Uses the view-coordinate start point, so the slope passed in must be a view slope.
        return slope * (x - startX) + startY;
    }


    private float computeSlope() {
        // The float cast on the numerator keeps the division fractional: cells (2, 3) and (6, 5)
        // give (3 - 5) / (2 - 6) = 0.5. This is only called when the two x values differ.
        return (float) (startPointInMap.y - endPointInMap.y) / (startPointInMap.x - endPointInMap.x);
    }

    private float computeViewSlope() {
        return (startY - endY) / (startX - endX);
    }

    /**
     * Each end is brought onto the map along the line, first with the x-first border rule and, if
     * that still lands outside, with the y-first rule from the original end. If either end is
     * still outside, the empty list is returned and no crossings follow. Otherwise every cell in
     * the box between the two ends is tested against the line.
     */
    private List<MapColorInfo> getPointsOnLine(float slope) {
        linePoints.clear();

        Point firstPointInMap = extendToBorderX(slope, startPointInMap);
        Point secondPointInMap = extendToBorderX(slope, endPointInMap);
        L.d("MapSplitView", "first point:" + firstPointInMap.toString() + "  second point:" + secondPointInMap.toString());

        if (isOutIndex(firstPointInMap)) {
            firstPointInMap = extendToBorderY(slope, startPointInMap);
        }

        if (isOutIndex(secondPointInMap)) {
            secondPointInMap = extendToBorderY(slope, endPointInMap);
        }

        if (isOutIndex(firstPointInMap) || isOutIndex(secondPointInMap)) {
            L.e("MapSplitView", "getPointsOnLineWithoutSlope  划线不在地图中");
            return linePoints;
        }

        // These local bounds shadow the view-coordinate fields of the same names.
        int startX = firstPointInMap.x > secondPointInMap.x ? secondPointInMap.x : firstPointInMap.x;
        int endX = startX == firstPointInMap.x ? secondPointInMap.x : firstPointInMap.x;
        int startY = firstPointInMap.y > secondPointInMap.y ? secondPointInMap.y : firstPointInMap.y;
        int endY = startY == firstPointInMap.y ? secondPointInMap.y : firstPointInMap.y;
        // The upper x bound is exclusive, so the cell at the larger x is never scanned.
        for (int y = startY; y <= endY; y++) {
            for (int x = startX; x < endX; x++) {
                // Because of truncation, only one row can match per column. For slope 2 from (0,
                // 0), column 1 matches only row 2, so a steep line yields at most one cell per
                // column.
                if (isPointOnLine(slope, firstPointInMap, x, y)) {
                    MapColorInfo mapPointInfo = new MapColorInfo();
                    // Cells are read as [y][x] from the state manager's current data array.
                    mapPointInfo.color = SweeperMapStateManager.getInstance().getDataArray()[y][x];
                    mapPointInfo.x = x;
                    mapPointInfo.y = y;
                    linePoints.add(mapPointInfo);
                }
            }
        }
        return linePoints;
    }

    /**
     * Clamps both ends onto the map, then walks rows at the shared column from the smaller y up to
     * the larger y, exclusive.
     */
    private List<MapColorInfo> getPointsOnVerticalLine() {
        linePoints.clear();

        Point firstPointInMap = clampToMap(startPointInMap);
        Point secondPointInMap = clampToMap(endPointInMap);
        L.d("MapSplitView", "getPointsOnLineWithoutSlope  first point:" + firstPointInMap.toString() + "  second point:" + secondPointInMap.toString());

        if (isOutIndex(firstPointInMap) || isOutIndex(secondPointInMap)) {
            L.e("MapSplitView", "getPointsOnLineWithoutSlope  划线不在地图中");
            return linePoints;
        }

        int startY = firstPointInMap.y > secondPointInMap.y ? secondPointInMap.y : firstPointInMap.y;
        int endY = startY == firstPointInMap.y ? secondPointInMap.y : firstPointInMap.y;

        for (int y = startY; y < endY; y++) {
            MapColorInfo mapPointInfo = new MapColorInfo();
            mapPointInfo.color = SweeperMapStateManager.getInstance().getDataArray()[y][firstPointInMap.x];
            mapPointInfo.x = firstPointInMap.x;
            mapPointInfo.y = y;
            linePoints.add(mapPointInfo);
        }

        return linePoints;
    }


    /**
     * Moves an out-of-map point along the line onto the map border, checking x before y.
     */
    private Point extendToBorderX(float slope, Point point) {
        Point extendPoint = new Point();
        if (point.x < 0) {
            extendPoint.x = 0;
            // Example: end (-4, 10) with slope 0.5 moves to x 0 and y 10 + (int) (0.5 * 4) = 12.
            // Only one side is corrected per call, so the result can still be off the map.
            extendPoint.y = point.y + (int) (slope * (extendPoint.x - point.x));
            point = extendPoint;
        } else if (point.y < 0) {
            extendPoint.y = 0;
            extendPoint.x = point.x + (int) ((extendPoint.y - point.y) / slope);
            point = extendPoint;
        } else if (point.x >= mapSize.first) {
            extendPoint.x = mapSize.first - 1;
            extendPoint.y = point.y + (int) (slope * (extendPoint.x - point.x));
            point = extendPoint;
        } else if (point.y >= mapSize.second) {
            extendPoint.y = mapSize.second - 1;
            extendPoint.x = point.x + (int) ((extendPoint.y - point.y) / slope);
            point = extendPoint;
        } else {
            if (isOutIndex(point)) {
                return extendPoint;
            }
        }
        return point;
    }

    /**
     * Moves an out-of-map point along the line onto the map border, checking y before x.
     */
    private Point extendToBorderY(float slope, Point point) {
        Point extendPoint = new Point();
        if (point.y < 0) {
            extendPoint.y = 0;
            // Example: end (-4, -100) with slope 0.5 moves to y 0 and x -4 + (int) (100 / 0.5) =
            // 196, which is still off a map narrower than 197 cells.
            extendPoint.x = point.x + (int) ((extendPoint.y - point.y) / slope);
            point = extendPoint;
        } else if (point.y >= mapSize.second) {
            extendPoint.y = mapSize.second - 1;
            extendPoint.x = point.x + (int) ((extendPoint.y - point.y) / slope);
            point = extendPoint;
        } else if (point.x < 0) {
            extendPoint.x = 0;
            extendPoint.y = point.y + (int) (slope * (extendPoint.x - point.x));
            point = extendPoint;
        } else if (point.x >= mapSize.first) {
            extendPoint.x = mapSize.first - 1;
            extendPoint.y = point.y + (int) (slope * (extendPoint.x - point.x));
            point = extendPoint;
        } else {
            if (isOutIndex(point)) {
                return extendPoint;
            }
        }
        return point;
    }

    /**
     * Clamps an out-of-map point onto the map border, keeping its other coordinate.
     */
    private Point clampToMap(Point point) {
        // Unlike the line-based helpers, this keeps the other coordinate as it is, which suits a
        // vertical line whose x does not change.
        Point extendPoint = new Point();
        if (point.x < 0) {
            extendPoint.x = 0;
            extendPoint.y = point.y;
            point = extendPoint;
        } else if (point.y < 0) {
            extendPoint.y = 0;
            extendPoint.x = point.x;
            point = extendPoint;
        } else if (point.x >= mapSize.first) {
            extendPoint.x = mapSize.first - 1;
            extendPoint.y = point.y;
            point = extendPoint;
        } else if (point.y >= mapSize.second) {
            extendPoint.y = mapSize.second - 1;
            extendPoint.x = point.x;
            point = extendPoint;
        } else {
            if (isOutIndex(point)) {
                return extendPoint;
            }
        }
        return point;
    }

    /**
     * Checks with integer rounding whether (x, y) lies on the line through firstPointInMap.
     */
    private boolean isPointOnLine(float slope, Point firstPointInMap, int x, int y) {
        int yOffset = (int) (slope * (x - firstPointInMap.x));
        return y - firstPointInMap.y == yOffset;
    }

    /**
     * Returns the field itself, so callers see the list rebuilt by later splits.
     */
    public List<PointF> getSplitList() {
        return splitList;
    }

    /**
     * 查找是否给点上有色块，如果有，
     * 在合并列表中，
     * 如果合并Icon不显示，则显示，并且位置更新为新位置
     * 如果合并Icon显示，则隐藏
     */
    public void mergeSplitArea(PointF pointInView) {
        // Keeps one icon per room colour, and each tap toggles it. Taps outside the map or on
        // background or obstacle are ignored.
        PointF point = SweeperMapStateManager.getInstance().getXYInMap(pointInView);
        Point pointInMap = new Point((int) point.x, (int) point.y);
        int[][] dataArray = SweeperMapStateManager.getInstance().getDataArray();
        mapSize = SweeperMapStateManager.getInstance().getMapSize();
        if (isOutIndex(pointInMap)) {
            L.d("MapSplitView", "out of index ");
            return;
        }
        int pointColor = dataArray[pointInMap.y][pointInMap.x];
        if (pointColor == BACKGROUND_COLOR || pointColor == OBSTACLE_COLOR) {
            L.d("MapSplitView", "background color");
            return;
        }
        // A bean is added only when none exists for the colour, so there is one bean per colour; a
        // new bean starts hidden, so the toggle below shows it.
        IconInfoBean iconInfoBean = findIconByColor(pointColor);
        if (iconInfoBean == null) {
            iconInfoBean = new IconInfoBean(pointColor, false, pointInView);
            iconInfoList.add(iconInfoBean);
        }
        // Overwrites the location given at creation with the tap point taken through the inverse
        // of the view's map matrix.
        iconInfoBean.setLocation(viewToMapPoint(pointInView));
        if (iconInfoBean.isShowing()) {
            hideMergeIcon(iconInfoBean);
        } else {
            showMergeIcon(iconInfoBean);
        }
    }


    private PointF viewToMapPoint(PointF pointF) {
        Matrix inverse = new Matrix();
        // If the matrix cannot be inverted, invert leaves inverse as the identity and the tap
        // point is used unchanged.
        view.getMapMatrix().invert(inverse);
        float[] pts = new float[2];
        inverse.mapPoints(pts, new float[]{pointF.x, pointF.y});
        return new PointF(pts[0], pts[1]);
    }

    private void showMergeIcon(IconInfoBean iconInfoBean) {
        // The resource must be a bitmap drawable, or the cast throws; the bitmap is fetched again
        // on every show.
        Bitmap mergeBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.sweeper_map_merge_icon)).getBitmap();
        iconInfoBean.setBitmap(mergeBitmap);
        iconInfoBean.setShowing(true);
        // The shown icon moves to the end of the list so older icons are removed first.
        iconInfoList.remove(iconInfoBean);
        iconInfoList.add(iconInfoBean);
        limitVisibleIcons();
        view.refresh();
    }

    private void hideMergeIcon(IconInfoBean iconInfoBean) {
        // The bean stays in the list, so the next tap on that colour shows it again.
        iconInfoBean.setShowing(false);
        view.refresh();
    }

    private IconInfoBean findIconByColor(int color) {
        for (IconInfoBean iconInfoBean : iconInfoList) {
            if (iconInfoBean.getColor() == color) {
                return iconInfoBean;
            }
        }
        return null;
    }

    /**
     * num starts at 1, so it exceeds 2 once two or more icons are showing; the oldest shown one is
     * then removed and the check repeats, leaving at most one visible.
     */
    private void limitVisibleIcons() {
        int num = 1;
        for (IconInfoBean iconInfoBean : iconInfoList) {
            if (iconInfoBean.isShowing()) {
                num++;
            }
        }
        if (num > 2) {
            removeOneVisibleIcon();
            limitVisibleIcons();
        }
    }

    private void removeOneVisibleIcon() {
        for (IconInfoBean iconInfoBean : iconInfoList) {
            if (iconInfoBean.isShowing()) {
                // Removing inside the loop does not throw, because a CopyOnWriteArrayList iterates
                // over a snapshot. The bean leaves the list entirely, so a later tap on its colour
                // creates a new hidden bean.
                iconInfoList.remove(iconInfoBean);
                break;
            }
        }
    }

    public CopyOnWriteArrayList<IconInfoBean> getIconInfoList() {
        return iconInfoList;
    }

    /**
     * Only split results are cleared; merge icons stay.
     */
    public void clear() {
        splitList.clear();
        if (criticalPoints != null) {
            criticalPoints.clear();
        }
    }

    /**
     * Only split type 3 adds an entry, which carries criticalPoints in map cells; for any other
     * type the data list stays empty.
     */
    public MapSplitData getMapPointsData() {
        MapSplitData mapPointsData = new MapSplitData();
        mapPointsData.setType(SweeperMapStateManager.getInstance().getMapSplitType());
        List<MapSplitData.SplitData> data = new ArrayList<>();
        mapPointsData.setData(data);
        int mapSplitType = SweeperMapStateManager.getInstance().getMapSplitType();
        if (mapSplitType == 1) {

        } else if (mapSplitType == 2) {

        } else if (mapSplitType == 3) {
            MapSplitData.SplitData splitData = new MapSplitData.SplitData<>();
            splitData.setPoints(criticalPoints);
            data.add(splitData);
        }
        return mapPointsData;
    }

    /**
     * Any value other than background and obstacle, including 0, counts as a room colour.
     */
    private boolean isMergeableColor(int color) {
        return color != BACKGROUND_COLOR && color != OBSTACLE_COLOR;
    }
}
