/*
 * Custom view that draws a Sticker and up to two action icons pinned to its corners. Setting an
 * icon invalidates the view so it redraws. onDraw takes corner positions from the sticker's
 * current point list: index 1 for top right and index 2 for bottom right.
 */
package com.tuya.reactnativesweeper.view.sweepercommon.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.View;

/** An area drawn on the sweeper's map: its sticker, with a remove icon at the top right and a resize icon at the bottom right. */
public class StickerView extends View {
    /**
     * The same sticker object lasts for the view's life; callers change it through getSticker.
     */
    private final Sticker sticker = new Sticker();
    private ActionIcon rightTopIcon;
    private ActionIcon rightBottomIcon;

    public StickerView(Context context) {
        super(context);
    }

    public Sticker getSticker() {
        return sticker;
    }

    public void setRightTopIcon(ActionIcon icon) {
        rightTopIcon = icon;
        invalidate();
    }

    public void setRightBottomIcon(ActionIcon icon) {
        rightBottomIcon = icon;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With fewer than four points nothing is drawn, icons included, and this check also keeps
        // get(1) and get(2) in range.
        if (sticker.getCurrentPointList() == null || sticker.getCurrentPointList().size() < 4) {
            return;
        }
        sticker.draw(canvas);
        PointF rightTop = sticker.getCurrentPointList().get(1), rightBottom = sticker.getCurrentPointList().get(2);
        // A null icon is skipped, so either corner may have no icon.
        if (rightTopIcon != null) rightTopIcon.draw(canvas, rightTop.x, rightTop.y);
        if (rightBottomIcon != null) rightBottomIcon.draw(canvas, rightBottom.x, rightBottom.y);
    }
}
