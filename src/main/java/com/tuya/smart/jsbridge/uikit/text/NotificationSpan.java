/*
 * Replaces a span of text with a red dot, such as a notification badge, placed relative to the
 * text's ascent.
 */
package com.tuya.smart.jsbridge.uikit.text;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class NotificationSpan extends ReplacementSpan {
    private int radius;

    private int centerX;

    private int offsetY;

    public NotificationSpan(int cx, int offsetY, int r) {
        radius = r;
        centerX = cx;
        this.offsetY = offsetY;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The reserved width is the center offset plus the diameter; for example, cx 10 and r 4
        // give 18 pixels. The font metrics are left unchanged.
        return centerX + radius * 2;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.save();
        canvas.translate(x, y);
        paint.setColor(Color.RED);
        // Ascent is negative, so the center sits that far above the baseline and is then moved
        // down by offsetY.
        canvas.drawCircle(centerX, paint.getFontMetrics().ascent + offsetY, radius, paint);
        canvas.restore();
    }
}
