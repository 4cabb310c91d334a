/*
 * Draws a bitmap icon, with optional centred text, either centred on a point or pinned to a corner
 * of an area, and tests whether a touch falls on it. Both draw methods overwrite one shared bounds
 * rectangle, and isInActionCheck reads that rectangle, so a hit test reflects wherever the icon
 * was last drawn. An icon bitmap must be set before either draw call.
 */
package com.tuya.reactnativesweeper.view.sweepercommon.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.facebook.react.uimanager.PixelUtil;

/**
 * 贴纸图标
 */

public class ActionIcon {
    //控制图标的显示类型
    public static final int TYPE_LEFTTOP = 0;
    public static final int TYPE_RIGHT_TOP = 1;
    public static final int TYPE_RIGHTBOTTOM = 2;

    private Paint paint;
    private RectF bounds;
    private Matrix matrix;
    private float[] points = new float[2];
    private Context context;
    private boolean visible = true;
    private String text;
    private Bitmap srcIcon;

    public ActionIcon(Context context) {
        this.context = context;
        bounds = new RectF();
        matrix = new Matrix();
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        //字体单位sp
        paint.setTextSize(PixelUtil.toPixelFromSP(12));
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setSrcIcon(int resourceId) {
        srcIcon = BitmapFactory.decodeResource(context.getResources(), resourceId);
    }

    public Bitmap getSrcIcon() {
        return srcIcon;
    }

    public void setSrcIcon(Bitmap bitmap) {
        srcIcon = bitmap;
    }

    /**
     * 绘制图标
     *
     * @param canvas 画布
     * @param x      画布上的x坐标
     * @param y      画布上的y坐标
     */
    public void draw(Canvas canvas, float x, float y) {
        if (!visible) {
            return;
        }
        //以x, y为中心点
        points[0] = x;
        points[1] = y;
        // Half sizes use integer division, so an odd width such as 25 gives a 24 px wide rectangle
        // and the bitmap is scaled to fit it.
        bounds.left = x - srcIcon.getWidth() / 2;
        bounds.right = x + srcIcon.getWidth() / 2;
        bounds.top = y - srcIcon.getHeight() / 2;
        bounds.bottom = y + srcIcon.getHeight() / 2;
        canvas.drawBitmap(srcIcon, null, bounds, null);
        if (!TextUtils.isEmpty(text)) {
            // Moving the baseline by half of top plus bottom centres the glyph box vertically:
            // with top -14 and bottom 4 the baseline sits 5 px below the icon centre.
            float y1 = bounds.centerY() - paint.getFontMetrics().top / 2 - paint.getFontMetrics().bottom / 2;
            canvas.drawText(text, bounds.centerX(), y1, paint);
        }

    }

    /**
     * 按照type的不同在不同的位置绘制Icon，而无论缩放，旋转
     *
     * @param canvas  画布
     * @param type    图标显示类型
     * @param _right  右边坐标
     * @param _bottom 底部坐标
     */
    public void draw(Canvas canvas, int type, int _right, int _bottom) {
        // The icon keeps its own size inside the area from (0,0) to (_right,_bottom), whatever the
        // sticker's scale or rotation; any other type value leaves bounds as the previous draw set
        // them.
        if (type == TYPE_LEFTTOP) {
            bounds.left = 0;
            bounds.right = srcIcon.getWidth();
            bounds.top = 0;
            bounds.bottom = srcIcon.getHeight();
        } else if (type == TYPE_RIGHT_TOP) {
            bounds.left = _right - srcIcon.getWidth();
            bounds.right = _right;
            bounds.top = 0;
            bounds.bottom = srcIcon.getHeight();
        } else if (type == TYPE_RIGHTBOTTOM) {
            bounds.left = _right - srcIcon.getWidth();
            bounds.right = _right;
            bounds.top = _bottom - srcIcon.getHeight();
            bounds.bottom = _bottom;
        }
        canvas.drawBitmap(srcIcon, null, bounds, null);
    }

    public void setMatrix(Matrix matrix) {
        this.matrix.set(matrix);
    }

    /**
     * 判断MotionEvent是否在图标（action key)内
     */
    public boolean isInActionCheck(MotionEvent event) {
        // Edges count as inside and only the first pointer is tested; before any draw the
        // rectangle is all zero, so only a touch at the origin can match.
        float left = bounds.left;
        float right = bounds.right;
        float top = bounds.top;
        float bottom = bounds.bottom;
        return event.getX(0) >= left && event.getX(0) <= right && event.getY(0) >= top && event.getY(0) <= bottom;
    }


}
