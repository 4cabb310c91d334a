/*
 * Draws a circular colour wheel bitmap with a movable round marker and turns the marker's position
 * into an HSB triple. Touches and setPoint both place the marker, clamp it inside the wheel and
 * recompute hue and saturation from its offset from the centre; brightness is kept apart and only
 * changes through setBright. All of them write into one shared hsb array, which is handed to the
 * listener on each touch event and returned by getHSB and setBright. The view always measures
 * itself as a square the size of the scaled bitmap, so centerPoint at (circleRadius, circleRadius)
 * is the middle of the wheel.
 */
package com.tuya.smart.scene.lighting.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.scene.base.utils.MathUtil;
import com.tuya.smart.scene.lighting.R;

public class ColorPickView extends View {
    private Context context;

    private int circleRadius;
    private int centerRadius;
    private int centerColor;
    private int fillColor;

    private Bitmap circleBitmap;

    private Point centerPoint;
    private Point pointerPoint;
    private int borderWidth = 5;

    private Paint borderPaint;
    private Paint centerPaint;
    private Paint bitmapPaint;

    /**
     * Distance of the last placed point from the centre, truncated to whole pixels by getLength.
     */
    private int distance;

    private double angle = 0;
    private double brightness = 1d;
    private double saturation = 1d;
    /**
     * Reused for every update, so the listener and getHSB callers all see the same array instance.
     */
    private float[] hsb = new float[3];

    private int circleBgResId;

    private OnColorChangedListener colorChangedListener;

    public interface OnColorChangedListener {
        /**
         * 颜色改变时触发
         * <p>
         * h 是指第[0]个元素，色相(Hue)
         * <p>
         * s 是指第[1]个元素，饱和度/色彩(Saturation)
         * <p>
         * b 是指第[2]个元素，亮度(Brightness)
         * <p>
         * isTouch 感觉触摸屏幕变色
         */
        void onColorChange(float[] hsb, boolean isTouch, double distance);
    }

    public void setOnColorChangedListener(OnColorChangedListener l) {
        this.colorChangedListener = l;
    }

    public ColorPickView(Context context) {
        this(context, null);
    }

    public ColorPickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttrs(attrs);
    }

    public ColorPickView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorPickView);
        try {
            // Defaults are 100 px wheel radius, 10 px marker radius and a white ring.
            circleRadius = typedArray.getDimensionPixelOffset(R.styleable.ColorPickView_circle_radius, 100);
            centerRadius = typedArray.getDimensionPixelOffset(R.styleable.ColorPickView_center_radius, 10);
            centerColor = typedArray.getColor(R.styleable.ColorPickView_center_color, Color.WHITE);
            circleBgResId = typedArray.getResourceId(R.styleable.ColorPickView_circle_bg, -1);

        } finally {
            // The TypedArray is recycled before the bitmap work, even if reading an attribute
            // throws.
            typedArray.recycle();
        }
        if (circleBgResId != -1) {
            circleBitmap = BitmapFactory.decodeResource(getResources(), circleBgResId);
        } else {
            circleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.scene_lighting_color_bg);
        }
        // Scaling to 2r × 2r makes the bitmap fill exactly the size onMeasure reports, so drawing
        // it at (0,0) puts its centre on centerPoint.
        circleBitmap = Bitmap.createScaledBitmap(circleBitmap, circleRadius * 2, circleRadius * 2, false);
        centerPoint = new Point(circleRadius, circleRadius);
        pointerPoint = new Point(centerPoint);
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        borderPaint = new Paint();
        borderPaint.setColor(centerColor);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        centerPaint = new Paint();
        centerPaint.setColor(fillColor);
        centerPaint.setStrokeWidth(centerRadius + 10);
        centerPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 中心点回归原位
     */
    public void reset() {
        centerPoint = new Point(circleRadius, circleRadius);
        pointerPoint = new Point(centerPoint);
        invalidate();
    }

    public void setCenterColor(int colorCenter) {
        centerPaint.setColor(colorCenter);
    }

    public float getLengthPercent() {
        // With a radius of 100 and a last distance of 150, this returns 1.0 rather than 1.5.
        return Math.min(distance * 1.0f / circleRadius, 1.0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn in order: wheel, then the marker ring, then the fill inside it, so the marker sits
        // on top of the wheel.
        canvas.drawBitmap(circleBitmap, 0, 0, bitmapPaint);
        canvas.drawCircle(pointerPoint.x, pointerPoint.y, centerRadius, borderPaint);
        L.i("HHHHHHHHH", "draw == " + pointerPoint.x + ",,s==" + pointerPoint.y);

        // The fill radius is the marker radius minus the ring width, 10 − 5 = 5 px with the
        // defaults.
        canvas.drawCircle(pointerPoint.x, pointerPoint.y, centerRadius - borderWidth, centerPaint);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stops parents such as scrolling containers from taking over the gesture while the marker
        // is dragged.
        getParent().requestDisallowInterceptTouchEvent(true);
        boolean isTouch = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            // DOWN and UP mark the event as a touch and fall through into the MOVE handling; MOVE
            // reports isTouch as false, and any other action skips the block but still notifies
            // with the previous values.
            case MotionEvent.ACTION_UP:
                isTouch = true;
            case MotionEvent.ACTION_MOVE:
                distance = getLength(event.getX(), event.getY(), centerPoint.x, centerPoint.y);
                // Inside the allowed radius the marker follows the finger; farther out it is
                // placed on a circle 5 px inside that limit in the finger's direction.
                if (distance <= circleRadius - centerRadius) {
                    pointerPoint.set((int) event.getX(), (int) event.getY());
                    L.i("HHHHHHHHH", "event setPoint == " + pointerPoint.x + ",,s==" + pointerPoint.y);
                } else {
                    pointerPoint = getBorderPoint(centerPoint,
                            new Point((int) event.getX(), (int) event.getY()),
                            circleRadius - centerRadius - 5
                    );
                }
                double x, y, centx, centy;
                //当前点的x y
                x = event.getX();
                y = event.getY();
                //圆心点的x y
                centx = centerPoint.x;
                centy = centerPoint.y;
                angle = MathUtil.angel(x - centx, y - centy);
                L.d("HHHHHHHHHHHHH", "angel:" + angle);
                //转换完成
                //获取饱和度 中心点到当前距离/中心点半径
                double v = (Math.pow((Math.pow(Math.abs(centx - x), 2) + Math.pow(centy - y, 2)), 0.5)) / circleRadius;
                // Saturation is twice the finger's distance over the radius, clamped to 0..1: with
                // a radius of 100, 30 px gives 0.6 and 50 px or more gives 1.
                saturation = v * 2;
                if (saturation <= 0)
                    saturation = 0;
                if (saturation >= 1)
                    saturation = 1;


        }
        hsb[0] = (float) angle;
        hsb[1] = (float) saturation;
        hsb[2] = (float) brightness;
        // The third argument is the distance as a fraction of the radius, capped at 1.
        colorChangedListener.onColorChange(hsb, isTouch, Math.min((1d * distance / circleRadius), 1));
        invalidate();
        return true;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored; the view is always a fixed square of twice circleRadius.
        setMeasuredDimension(circleRadius * 2, circleRadius * 2);
    }

    public static int getLength(float x1, float y1, float x2, float y2) {
        double length = Math.sqrt((Math.pow((x1 - x2), 2) + Math.pow((y1 - y2), 2)));
        // The cast truncates, so a distance of 49.9 counts as 49.
        return (int) length;
    }

    /**
     * 获取到边界的点
     */
    public static Point getBorderPoint(Point centerPoint, Point outPoint, int radius) {
        Point borderPoint;
        float radian = getRadian(centerPoint, outPoint);
        // The x coordinate is the centre plus radius·cos(angle); both offsets are truncated to
        // int.
        borderPoint = new Point(centerPoint.x + (int) (radius * Math.cos(radian)),
                centerPoint.x + (int) (radius * Math.sin(radian)));
        return borderPoint;
    }

    /**
     * 获取弧度
     * a²+b²=c²
     * cosA=b/c
     */
    public static float getRadian(Point centerPoint, Point outPoint) {
        float cx = outPoint.x - centerPoint.x;
        float cy = outPoint.y - centerPoint.y;
        float c = (float) Math.sqrt(Math.pow(cx, 2) + Math.pow(cy, 2));
        // acos gives 0..π only, so the sign is flipped when the outer point lies above the centre,
        // giving a full −π..π angle; if the two points coincide, c is 0 and the result is NaN.
        float value = (float) Math.acos(cx / c);
        return value * (outPoint.y < centerPoint.y ? -1 : 1);
    }

    public void setPoint(float[] hsb) {
        L.i("HHHHHHHHH", "h == " + hsb[0] + ",,s==" + hsb[1] + ",,b==" + hsb[2]);
        float angle = hsb[0];
        // The input saturation scales the distance linearly, so 0.3 puts the point at 0.3 ×
        // circleRadius.
        float dis = circleRadius * hsb[1];
        float x1 = 0;
        float y1 = 0;
        // Every branch places the point at x = centre.x − dis·cos(h), y = centre.y + dis·sin(h):
        // hue 0 lies left of the centre, 90 below, 180 right and 270 above.
        if (0 <= angle && angle <= 90) {
            y1 = (float) (centerPoint.y + dis * Math.sin(angle * Math.PI / 180));
            x1 = (float) (centerPoint.x + dis * -Math.cos(angle * Math.PI / 180));

        } else if (angle > 90 && angle <= 180) {
            x1 = (float) (centerPoint.x + dis * Math.sin((angle - 90) * Math.PI / 180));
            y1 = (float) (centerPoint.y + dis * Math.cos((angle - 90) * Math.PI / 180));
        } else if (angle > 180 && angle <= 270) {
            x1 = (float) (centerPoint.x + dis * Math.cos((angle - 180) * Math.PI / 180));
            y1 = (float) (centerPoint.y + dis * -Math.sin((angle - 180) * Math.PI / 180));
        } else {
            x1 = (float) (centerPoint.x + dis * -Math.sin((angle - 270) * Math.PI / 180));
            y1 = (float) (centerPoint.y + dis * -Math.cos((angle - 270) * Math.PI / 180));
        }
        distance = getLength(x1, y1, centerPoint.x, centerPoint.y);
        if (distance <= circleRadius - centerRadius) {
            pointerPoint.set((int) x1, (int) y1);
        } else {
            pointerPoint = getBorderPoint(centerPoint,
                    new Point((int) x1, (int) y1),
                    circleRadius - centerRadius - 5
            );
        }
        L.i("HHHHHHHHH", "setPoint == " + pointerPoint.x + ",,s==" + pointerPoint.y);

        // Hue and saturation are recomputed from the placed point by the same rules as in
        // onTouchEvent, so an input saturation of 0.3 ends up stored as 0.6; the listener is not
        // called here.
        this.angle = MathUtil.angel(x1 - centerPoint.x, y1 - centerPoint.y);

        //转换完成
        //获取饱和度 中心点到当前距离/中心点半径
        double v = (Math.pow((Math.pow(Math.abs(centerPoint.x - x1), 2) + Math.pow(centerPoint.y - y1, 2)), 0.5)) / circleRadius;
        saturation = v * 2;
        if (saturation <= 0)
            saturation = 0;
        if (saturation >= 1)
            saturation = 1;

        this.hsb[0] = (float) this.angle;
        this.hsb[1] = (float) saturation;
        this.hsb[2] = (float) brightness;

        invalidate();
    }

    public float[] setBright(float brightness) {
        // Only the stored brightness changes, with no redraw and no listener call; the returned
        // array is the shared hsb field.
        this.brightness = brightness;
        hsb[2] = brightness;
        return hsb;
    }

    public float[] getHSB() {
        return hsb;
    }
}
