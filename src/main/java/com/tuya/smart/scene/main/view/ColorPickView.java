/*
 * Draws a round colour-wheel bitmap with a ring-and-dot marker, and turns the marker position into
 * hue, saturation and brightness values. onTouchEvent and setPoint follow the same path: measure
 * the distance from the wheel centre, keep the marker inside the wheel less the marker radius,
 * then take hue from MathUtil.angel and saturation from the distance. Both write into the shared
 * hsb array. Only onTouchEvent reports to the listener; setPoint just redraws. The view always
 * measures as a square of side 2 * circleRadius, with centerPoint at its middle.
 */
package com.tuya.smart.scene.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.utils.MathUtil;

public class ColorPickView extends View {

    private Paint centerPaint;
    private Paint bitmapPaint;
    private Paint ringPaint;

    private Point centerPoint;
    private Point touchPoint;
    private Bitmap circleBitmap;
    private int circleRadius;

    private int centerColor;
    private int centerRadius;
    private int centerFillColor;

    /**
     * Ring stroke width in pixels; it is also subtracted from centerRadius for the inner fill, so
     * the fill sits inside the ring.
     */
    private int strokeWidth = 5;
    private double angle = 0;
    /**
     * Only setBright changes this; touches and setPoint leave it as it is.
     */
    private double brightness = 1;
    private double saturation = 1;

    /**
     * Shared output array of hue, saturation and brightness. getHSB and setBright return this same
     * object, so callers see later updates.
     */
    private float[] hsb = new float[3];

    /**
     * Distance from the centre to the raw touch or setPoint target, before the marker is clamped;
     * getLengthPercent and the listener both use it.
     */
    private int lengthFromCenter;
    private Context context;
    private int circleBgResId;
    private OnColorChangedListener colorChangedListener;

    public ColorPickView(Context context) {
        this(context, null);
    }

    public ColorPickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(attrs);

    }

    public ColorPickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(attrs);

    }

    public void setOnColorChangedListener(OnColorChangedListener onColorChangedListener) {
        this.colorChangedListener = onColorChangedListener;
    }

    /**
     * Reads the wheel radius, marker radius, ring colour and optional background from XML, with
     * defaults of 100 and 10 px for the two radii.
     */
    private void initAttributes(AttributeSet attrs) {

        TypedArray t = context.obtainStyledAttributes(attrs,
                R.styleable.ColorPickView);

        try {
            circleRadius = t.getDimensionPixelOffset(R.styleable.ColorPickView_circle_radius, 100);
            centerRadius = t.getDimensionPixelOffset(R.styleable.ColorPickView_center_radius, 10);
            centerColor = t.getColor(R.styleable.ColorPickView_center_color, -1);
            circleBgResId = t.getResourceId(R.styleable.ColorPickView_circle_bg, -1);

        } finally {
            // Recycling in finally returns the TypedArray even if a lookup throws.
            t.recycle();
        }

        // -1 means no circle_bg attribute was given, so the built-in wheel drawable is used.
        if (circleBgResId != -1) {
            circleBitmap = BitmapFactory.decodeResource(getResources(), circleBgResId);
        } else {
            circleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.scene_lighting_color_bg);
        }

        // Scaled to exactly the measured size; for example radius 100 gives a 200x200 bitmap drawn
        // at (0,0).
        circleBitmap = Bitmap.createScaledBitmap(circleBitmap, circleRadius * 2, circleRadius * 2, false);


        centerPoint = new Point(circleRadius, circleRadius);

        // A copy, so moving the marker never moves the centre.
        touchPoint = new Point(centerPoint);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        ringPaint = new Paint();
        ringPaint.setColor(centerColor);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setAntiAlias(true);

        centerPaint = new Paint();
        centerPaint.setColor(centerFillColor);
        centerPaint.setStrokeWidth(centerRadius + 10);
        centerPaint.setStyle(Paint.Style.FILL);


    }

    /**
     * Puts the marker back at the centre and redraws; hsb, angle and saturation keep their last
     * values.
     */
    public void reset() {
        centerPoint = new Point(circleRadius, circleRadius);

        touchPoint = new Point(centerPoint);

        invalidate();
    }


    public void setCenterColor(int color) {
        centerPaint.setColor(color);
    }

    /**
     * Capped at 1. With radius 100, a length of 40 gives 0.4 and a length of 150 gives 1.0.
     */
    public float getLengthPercent() {
        return Math.min(lengthFromCenter * 1.0f / (float) circleRadius, 1.0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawBitmap(circleBitmap, 0, 0, bitmapPaint);
        canvas.drawCircle(touchPoint.x, touchPoint.y, centerRadius, ringPaint);
        L.i("HHHHHHHHH", "draw == " + touchPoint.x + ",,s==" + touchPoint.y);
        // The fill radius is centerRadius - strokeWidth, for example 10 - 5 = 5, so it fits inside
        // the ring.
        canvas.drawCircle(touchPoint.x,
                touchPoint.y,
                centerRadius - strokeWidth,
                centerPaint);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stops a parent such as a scroll container from taking over the gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
        boolean isDown = false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                // isDown is true for DOWN and UP and false for MOVE; the listener receives it.
                isDown = true;
                // falls through: the point is updated as for a move
            case MotionEvent.ACTION_MOVE:
                // Both ternary branches pick the same coordinate, so this is the plain distance of
                // the raw touch.
                lengthFromCenter = ColorPickView.getLength(MotionEvent.ACTION_DOWN == event.getAction() ? event.getX() : event.getX(),
                        MotionEvent.ACTION_DOWN == event.getAction() ? event.getY() : event.getY(),
                        centerPoint.x, centerPoint.y);

                // Inside circleRadius - centerRadius the marker follows the finger. Outside, it is
                // placed 5 px further in along the same direction. With radius 100 and
                // centerRadius 10, a touch at distance 95 puts the marker at distance 85.
                if (lengthFromCenter <= circleRadius - centerRadius) {
                    touchPoint.set((int) event.getX(), (int) event.getY());
                    L.i("HHHHHHHHH", "event setPoint == " + touchPoint.x + ",,s==" + touchPoint.y);
                } else {
                    touchPoint = ColorPickView.getBorderPoint(centerPoint,
                            new Point((int) event.getX(), (int) event.getY()),
                            circleRadius - centerRadius - 5);
                }

                // Hue and saturation come from the raw touch, not from the clamped marker.
                angle = MathUtil.angel((double) event.getX() - centerPoint.x, (double) event.getY() - centerPoint.y);
                L.d("HHHHHHHHHHHHH", "angel:" + angle);
                double xfromcenter = Math.abs((double) centerPoint.x - event.getX());
                double yfromcenter = (double) centerPoint.y - event.getY();
                // Saturation is the distance divided by the radius, doubled, then clamped to
                // [0,1], so it is full at half the radius. With radius 100, distance 30 gives 0.6
                // and distance 70 gives 1.
                saturation = Math.pow(xfromcenter * xfromcenter + yfromcenter * yfromcenter, 0.5) / circleRadius * 2;
                saturation = saturation <= 0 ? 0 : saturation;
                saturation = saturation >= 1 ? 1 : saturation;
                break;
            // For CANCEL and other actions, angle and saturation stay unchanged, yet the listener
            // is still called with isDown false.
            default:
                break;
        }

        hsb[0] = (float) angle;
        hsb[1] = (float) saturation;
        hsb[2] = (float) brightness;

        // Called without a null check, so a listener must be set before the view gets touches.
        colorChangedListener.onColorChange(hsb, isDown, Math.min(lengthFromCenter * 1.0 / circleRadius, 1));
        invalidate();

        // Returning true keeps MOVE and UP events coming to this view.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs.
        setMeasuredDimension(circleRadius * 2, circleRadius * 2);
    }

    /**
     * Euclidean distance truncated to int; for example (3,4) to (0,0) gives 5.
     */
    public static int getLength(float x1, float y1, float x2, float y2) {
        return (int) Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    }


    /**
     * 获取两点连线边上的某一点
     */
    public static Point getBorderPoint(Point center, Point touch, int radius) {
        // Moves radius pixels from the centre along the getRadian direction; the int casts
        // truncate toward zero.
        double a = getRadian(center, touch);

        return new Point(center.x + (int) (radius * Math.cos(a)), center.y + (int) (radius * Math.sin(a)));
    }

    /**
     * 根据两点坐标值绘制出夹角角度，
     *
     * @param a 中点
     * @param b 一点
     */
    public static float getRadian(Point a, Point b) {
        // temp is the distance between the points. acos(dx / temp) gives 0 to π, and the sign
        // flips when b lies above a on screen, so the result spans -π to π. For a point straight
        // above, this gives -π/2, so the sin in getBorderPoint is -1 and the point lands above.
        final float temp = (float) Math.sqrt((float) (b.x - a.x) * (b.x - a.x)
                + (float) (b.y - a.y) * (b.y - a.y));

        return (float) Math.acos((b.x - a.x) / temp)
                * (b.y < a.y ? -1 : 1);
    }


    /**
     * Places the marker from hue in degrees and saturation, using l = saturation * circleRadius.
     * Hue 0 is left of centre, 90 below, 180 right and 270 above. Values outside 0 to 360 fall
     * into the last branch.
     */
    public void setPoint(float[] hsbArr) {
        L.i("HHHHHHHHH", "h == " + hsbArr[0] + ",,s==" + hsbArr[1] + ",,b==" + hsbArr[2]);
        float x = 0;
        float y = 0;

        float hAngle = hsbArr[0];
        float l = hsbArr[1] * circleRadius;
        if (0 <= hAngle && hAngle <= 90) {
            x = (float) (-Math.cos(Math.PI * (hAngle) / 180) * l + centerPoint.x);
            y = (float) (centerPoint.y + (Math.sin(Math.PI * (hAngle) / 180) * l));
        } else if (hAngle > 90 && hAngle <= 180) {
            x = (float) (Math.sin(Math.PI * (hAngle - 90) / 180) * l + centerPoint.x);
            y = (float) (Math.cos(Math.PI * (hAngle - 90) / 180) * l + centerPoint.y);
        } else if (hAngle > 180 && hAngle <= 270) {
            x = (float) (Math.cos(Math.PI * (hAngle - 180) / 180) * l + centerPoint.x);
            y = (float) (-Math.sin(Math.PI * (hAngle - 180) / 180) * l + centerPoint.y);
        } else {
            x = (float) (-Math.sin(Math.PI * (hAngle - 270) / 180) * l + centerPoint.x);
            y = (float) (-Math.cos(Math.PI * (hAngle - 270) / 180) * l + centerPoint.y);
        }
        // The same clamp as onTouchEvent; hsb is then recomputed from this point instead of copied
        // from hsbArr, and the listener is not called.
        lengthFromCenter = ColorPickView.getLength(x, y, centerPoint.x, centerPoint.y);
        if (lengthFromCenter <= circleRadius - centerRadius) {
            touchPoint.set((int) x, (int) y);
        } else {
            touchPoint = ColorPickView.getBorderPoint(centerPoint, new Point((int) x, (int) y),
                    circleRadius - centerRadius - 5);
        }
        L.i("HHHHHHHHH", "setPoint == " + touchPoint.x + ",,s==" + touchPoint.y);


        angle = MathUtil.angel(x - centerPoint.x, y - centerPoint.y);
        double xfromcenter = Math.abs(centerPoint.x - x);
        double yfromcenter = centerPoint.y - y;
        saturation = Math.pow(xfromcenter * xfromcenter + yfromcenter * yfromcenter, 0.5) / circleRadius * 2;
        saturation = saturation <= 0 ? 0 : saturation;
        saturation = saturation >= 1 ? 1 : saturation;


        hsb[0] = (float) angle;
        hsb[1] = (float) saturation;
        hsb[2] = (float) brightness;
        invalidate();
    }




    /**
     * Changes only the brightness slot, with no redraw and no listener call, and returns the
     * shared array.
     */
    public float[] setBright(float b) {
        brightness = b;
        hsb[2] = (float) brightness;
        return hsb;
    }


    public float[] getHSB() {
        return hsb;
    }


    /**
     * lengthPercent is the unclamped distance over circleRadius, capped at 1.
     */
    public interface OnColorChangedListener {
        public void onColorChange(float[] hsb, boolean isDown, double lengthPercent);

    }

}
