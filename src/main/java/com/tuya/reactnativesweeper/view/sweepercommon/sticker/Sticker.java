/*
 * Holds a sticker area as a list of corner points, turns them into a closed path, and paints it
 * with a dashed border, a fill and centred, wrapped text. setPoints builds the path and, when the
 * corners show the rectangle is turned, derives an angle and a rotation matrix about the centre.
 * updatePath, postTranslate and both updatePoints methods rebuild only the path, leaving the angle
 * and matrix as they were. Many methods read corners 0 to 3 directly, taking 0 and 2 as opposite
 * corners.
 */
package com.tuya.reactnativesweeper.view.sweepercommon.sticker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Pair;

import com.facebook.react.uimanager.PixelUtil;
import com.tuya.reactnativesweeper.util.CollectionUtils;
import com.tuya.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴纸类
 */

public class Sticker {
    private final String TAG = "Sticker";

    private List<PointF> points;
    //由points生成的闭合路径
    private Path path;
    //贴纸的旋转矩阵
    private Matrix matrix = new Matrix();

    /**
     * Rotation in degrees set by updateRotation; it stays 0 when setPoints finds the corners
     * unrotated.
     */
    private float rotateAngle;

    //控制路径画笔
    private Paint borderPaint;
    //路径的填充画笔
    private Paint fillPaint;

    //文字内容
    private String text;
    private Paint textPaint;

    private static int defaultPadding = 10;

    Sticker() {
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        //dp为单位
        borderPaint.setStrokeWidth(PixelUtil.toPixelFromDIP(1));
        //以10px的线，5px的间隔构成的虚线
        borderPaint.setPathEffect(new DashPathEffect(new float[]{10, 5, 10, 5}, 0));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    void setPoints(List<PointF> points) {

        this.points = points;
        // A null or empty list still replaces the stored points, but the previous path stays, so
        // draw keeps painting the old shape.
        if (CollectionUtils.isEmpty(this.points)) {
            return;
        }
        this.path = new Path();
        for (int i = 0; i < this.points.size(); i++) {
            if (i == 0) {
                this.path.setLastPoint(this.points.get(i).x, this.points.get(i).y);
            } else {
                this.path.lineTo(this.points.get(i).x, this.points.get(i).y);
            }
        }
        this.path.close();
        if (isRotated(points)) {
            updateRotation();
        }
    }

    //只更新点产生的路径，不改变其他参数
    void updatePath(List<PointF> pointFs) {
        this.points = pointFs;
        if (CollectionUtils.isEmpty(this.points)) {
            return;
        }
        this.path = new Path();
        for (int i = 0; i < this.points.size(); i++) {
            if (i == 0) {
                this.path.setLastPoint(this.points.get(i).x, this.points.get(i).y);
            } else {
                this.path.lineTo(this.points.get(i).x, this.points.get(i).y);
            }
        }
        this.path.close();
    }

    void setColors(String fillColor, String boardColor) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // an empty one, so callers supply defaults first.
        fillPaint.setColor(Color.parseColor(fillColor));
        borderPaint.setColor(Color.parseColor(boardColor));
    }


    void setTextStyle(String text, String textColor, int textSize) {
        this.text = text;
        //单位是sp
        textPaint.setTextSize(PixelUtil.toPixelFromSP(textSize));
        textPaint.setColor(Color.parseColor(textColor));
    }

    String getText() {
        return text;
    }

    void setText(String text) {
        this.text = text;
    }

    //一开始加载的sticker要根据旋转的角度，设置matrix
    private void updateRotation() {

        //表示左上角的点
        PointF currentLeft = getTopLeft();

        L.d(TAG, "origin left:" + currentLeft.x + " y:" + currentLeft.y + "  now left x:" + points.get(0).x + " y:" + points.get(0).y);

        // The angle is measured at the centre, from where the top-left corner would be if
        // unrotated to where corner 0 actually is: for a square centred at (0,0) with side 2 and
        // corner 0 at (1,-1), the unrotated top-left is (-1,-1) and the result is 90 degrees.
        rotateAngle = calRotateAngle(getCenter(), currentLeft, points.get(0));
        L.d(TAG, "orgin angle:" + rotateAngle);
        matrix.setRotate(rotateAngle, getCenter().x, getCenter().y);

    }

    public void setRotate(int angle) {
    }

    private PointF getCenter() {
        return new PointF((points.get(0).x + points.get(2).x) / 2, (points.get(0).y + points.get(2).y) / 2);
    }


    public List<PointF> getCurrentPointList() {
        return points;
    }

    //给出获取的点集合 是否是旋转过的
    private boolean isRotated(List<PointF> pointList) {
        // True when corners 0 and 1 differ in y, so the first edge is not horizontal, or when
        // corner 0 lies right of and below corner 2: corners (10,10), (0,10), (0,0) give true
        // through the second test.
        return (pointList.get(1).y - pointList.get(0).y != 0) || (pointList.get(0).x > pointList.get(2).x && pointList.get(0).y > pointList.get(2).y);
    }

    //计算矩形的左上角的点
    private PointF getTopLeft() {
        // Sides are cast to int and then halved with integer division, so a side of 7.8 px gives a
        // half of 3, shifting the corner by less than one pixel per axis; side 0-1 serves as width
        // and side 1-2 as height.
        int side1 = (int) distance(points.get(0), points.get(1));
        int side2 = (int) distance(points.get(1), points.get(2));
        PointF pointCenter = getCenter();
        L.d(TAG,"acrossSide:"+side1+" verticalSide:"+side2);
        L.d(TAG,"center:"+pointCenter.x+" y:"+pointCenter.y);
        return new PointF((pointCenter.x - side1 / 2), (pointCenter.y - side2 / 2));

    }


    //设置路径的填充颜色
    void setFillColor(String color) {
        // An empty color leaves the current fill unchanged instead of reaching parseColor.
        if (TextUtils.isEmpty(color)) {
            return;
        }
        fillPaint.setColor(Color.parseColor(color));
    }

    void draw(Canvas canvas) {
        if (path == null) {
            return;
        }
        // Drawing goes through a copy of the path, and the fill is painted after the dashed
        // border, on top of it.
        Path drawPath = new Path();
        drawPath.addPath(path);
        canvas.drawPath(drawPath, borderPaint);
        canvas.drawPath(drawPath, fillPaint);
        if (!TextUtils.isEmpty(text)) {
            drawText(canvas);
        }
    }

    //在区域内居中绘制多行文字
    private void drawText(Canvas canvas) {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float height = (fontMetrics.bottom - fontMetrics.top);
        //控制文字的区域
        RectF rect = getBounds();
        float rectWidth = rect.right - rect.left;
        String[] texts = splitText(text, textPaint, rectWidth);
        texts = removeEmpty(texts);
        if (texts == null) {
            return;
        }
        //(行数 / 2 - 1) * 行高
        float dis = (texts.length / 2f - 1) * height;
        // Each baseline sits at centerY minus dis, and dis drops by one line height per line: with
        // two lines dis starts at 0, giving baselines at centerY and centerY plus one height; with
        // one line dis is minus half a height.
        for (String textLine : texts) {
            if (TextUtils.isEmpty(textLine)) {
                continue;
            }
            canvas.drawText(textLine, rect.centerX(), rect.centerY() - dis, textPaint);
            dis -= height;
        }
    }

    /**
     * Breaks text into lines by growing a span one character at a time and measuring it against a
     * limit of 120 dp, or the area width when that is positive and smaller.
     */
    private String[] splitText(String text, Paint paint, float width) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        int length = text.length();
        float textWidth = paint.measureText(text);
        //dp转px
        float toPixels = PixelUtil.toPixelFromDIP(120);
        if (width > 0 && width < toPixels) {
            toPixels = width;
        }
        // There is one slot per line limit (120 dp, or the width if narrower) of text width,
        // rounded up: 300 px of text at 240 px per line gives 2. Slots left unfilled stay null,
        // and removeEmpty drops them.
        int count = (int) Math.ceil(textWidth / toPixels);
        if (count <= 0) {
            return null;
        }
        String[] result = new String[count];
        int start = 0, end = 1, i = 0;
        while (start < length) {
            //测量文字的真实长度 (start:end)
            float measuredWidth = paint.measureText(text, start, end);
            // A line is cut only after it passes the limit, so it keeps the character that crossed
            // it and can be wider than the limit.
            if (measuredWidth > toPixels) {
                result[i++] = (String) text.subSequence(start, end);
                start = end;
            }
            // At the end of the text, any characters not yet cut off become the final line.
            if (end == length) {
                if (start < length) {
                    result[i++] = (String) text.subSequence(start, end);
                }
                break;
            }
            end += 1;
        }
        return result;

    }


    /**
     * Returns a non-null array of the non-empty entries in order; null input gives an empty array.
     */
    private String[] removeEmpty(String[] strings) {
        List<String> texts = new ArrayList<>();
        if (strings != null) {
            for (String text : strings) {
                if (!TextUtils.isEmpty(text)) {
                    texts.add(text);
                }
            }
        }
        return texts.toArray(new String[texts.size()]);
    }

    PointF getPoint0() {
        return points.get(0);
    }


    PointF getPoint1() {
        return points.get(1);
    }


    PointF getPoint2() {
        return points.get(2);
    }

    PointF getPoint3() {
        return points.get(3);
    }

    public PointF getCenterPoint() {
        // An affine matrix maps the midpoint of corners 0 and 2 to the midpoint of their mapped
        // positions, so this is the centre after the transform.
        float[] dst = new float[4];
        PointF topLefPoint = points.get(0);
        PointF rightBottomPoint = points.get(2);
        matrix.mapPoints(dst, new float[]{topLefPoint.x, topLefPoint.y, rightBottomPoint.x, rightBottomPoint.y});
        return new PointF((dst[2] + dst[0]) / 2, (dst[3] + dst[1]) / 2);
    }

    /**
     * Reads the points argument, not the stored corners, and returns edge 0-1 first and edge 1-2
     * second.
     */
    Pair<Float, Float> getSideLengths(List<PointF> points) {
        PointF point0 = points.get(0), point1 = points.get(1), point2 = points.get(2);
        float side1 = (float) Math.sqrt(Math.pow(point0.x - point1.x, 2) + Math.pow(point0.y - point1.y, 2));
        float side2 = (float) Math.sqrt(Math.pow(point1.x - point2.x, 2) + Math.pow(point1.y - point2.y, 2));
        return android.util.Pair.create(side1, side2);
    }

    float distance(PointF point0, PointF point1) {
        return (float) Math.sqrt(Math.pow(point0.x - point1.x, 2) + Math.pow(point0.y - point1.y, 2));
    }

    //Path.computeBounds返回的RectF为路径的边界矩形
    RectF getBounds() {
        Path path = new Path();
        path.addPath(this.path);
        RectF rect = new RectF();
        path.computeBounds(rect, true);
        return rect;
    }

    Matrix getMatrix() {
        return matrix;
    }

    public void setMatrix(Matrix matrix) {
        // The matrix is stored by reference, so later changes to it by the caller reach this
        // sticker, unlike ActionIcon.setMatrix, which copies values.
        this.matrix = matrix;
    }

    //以O（pointO) 为中心点  A(PointA),B(PointB) 组成的夹角
    public float calRotateAngle(PointF pointO, PointF pointA, PointF pointB) {
        // Law of cosines on squared lengths: dx1 and dx2 are squared distances from O to A and B,
        // dx3 from A to B.
        float dx1 = (float) Math.pow(pointO.x - pointA.x, 2) + (float) Math.pow(pointO.y - pointA.y, 2);
        float dx2 = (float) Math.pow(pointO.x - pointB.x, 2) + (float) Math.pow(pointO.y - pointB.y, 2);
        float dx3 = (float) Math.pow(pointA.x - pointB.x, 2) + (float) Math.pow(pointA.y - pointB.y, 2);
        double v = (dx1 + dx2 - dx3) / (2 * Math.sqrt(dx1) * Math.sqrt(dx2));
        // Float rounding can push the cosine slightly outside [-1, 1], where acos returns NaN, so
        // it is clamped.
        if (v > 1) {
            v = 1.0;
        } else if (v < -1) {
            v = -1.0;
        }
        double fixAngle = Math.acos(v);
        // The cross product of OA and OB picks the sign: for O (0,0), A (1,0), B (0,1) the cosine
        // is 0 and the cross product 1, giving +90; swapping A and B gives -90.
        boolean isAntiClockWise = ((pointA.x - pointO.x) * (pointB.y - pointO.y) - (pointA.y - pointO.y) * (pointB.x - pointO.x)) > 0;
        if (isAntiClockWise) {
            return (float) Math.toDegrees(fixAngle);
        } else {
            return (float) -Math.toDegrees(fixAngle);
        }
    }

    public void postTranslate(float dx, float dy) {
        // The new list holds the same PointF objects, so the stored corners themselves are shifted
        // before the path is rebuilt.
        List<PointF> pointFList = new ArrayList<>();
        pointFList.addAll(points);
        for (PointF pointF : pointFList) {
            pointF.x = pointF.x + dx;
            pointF.y = pointF.y + dy;
        }
        updatePath(pointFList);
    }

    //根据matrix更新顶点
    public void updatePoints(Matrix matrix) {
        // Needs four stored corners; the mapped corners are new objects, so the previous ones are
        // left as they were and replaced in the list.
        List<PointF> pointFList = new ArrayList<>();
        float[] dst = new float[8];
        float[] points = new float[8];
        points[0] = this.points.get(0).x;
        points[1] = this.points.get(0).y;
        points[2] = this.points.get(1).x;
        points[3] = this.points.get(1).y;
        points[4] = this.points.get(2).x;
        points[5] = this.points.get(2).y;
        points[6] = this.points.get(3).x;
        points[7] = this.points.get(3).y;

        matrix.mapPoints(dst, points);

        PointF p0 = new PointF(dst[0], dst[1]);
        PointF p1 = new PointF(dst[2], dst[3]);
        PointF p2 = new PointF(dst[4], dst[5]);
        PointF p3 = new PointF(dst[6], dst[7]);
        pointFList.add(p0);
        pointFList.add(p1);
        pointFList.add(p2);
        pointFList.add(p3);
        updatePath(pointFList);
    }

    public void updatePoints(Matrix matrix, List<PointF> points) {
        // Same mapping as the one-argument form but from the given corners; a null list is
        // ignored, and fewer than four points throws IndexOutOfBoundsException.
        if (points == null) {
            return;
        }
        List<PointF> pointFList = new ArrayList<>();
        float[] dst = new float[8];
        float[] newPoints = new float[8];
        newPoints[0] = points.get(0).x;
        newPoints[1] = points.get(0).y;
        newPoints[2] = points.get(1).x;
        newPoints[3] = points.get(1).y;
        newPoints[4] = points.get(2).x;
        newPoints[5] = points.get(2).y;
        newPoints[6] = points.get(3).x;
        newPoints[7] = points.get(3).y;

        matrix.mapPoints(dst, newPoints);

        PointF p0 = new PointF(dst[0], dst[1]);
        PointF p1 = new PointF(dst[2], dst[3]);
        PointF p2 = new PointF(dst[4], dst[5]);
        PointF p3 = new PointF(dst[6], dst[7]);
        pointFList.add(p0);
        pointFList.add(p1);
        pointFList.add(p2);
        pointFList.add(p3);
        updatePath(pointFList);
    }


}
