package com.tuya.reactnativesweeper.bean;

import android.graphics.Bitmap;
import android.graphics.PointF;

/** The merge icon of a room (its colour on the map): where it shows, its picture, whether it shows. */
public class IconInfoBean {
    private final int color;
    private boolean showing;
    private PointF location;
    private Bitmap bitmap;

    public IconInfoBean(int color, boolean showing, PointF location) {
        this.color = color;
        this.showing = showing;
        this.location = location;
    }

    public int getColor() { return color; }
    public boolean isShowing() { return showing; }
    public void setShowing(boolean showing) { this.showing = showing; }
    public PointF getLocation() { return location; }
    public void setLocation(PointF location) { this.location = location; }
    public Bitmap getBitmap() { return bitmap; }
    public void setBitmap(Bitmap bitmap) { this.bitmap = bitmap; }
}
