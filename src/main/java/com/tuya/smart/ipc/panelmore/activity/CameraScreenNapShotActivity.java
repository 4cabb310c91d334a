/*
 * Lets the user place a box over a camera snapshot. The ScreenNapShotPresenter pushes the picture
 * in through renderBitmap and the box through setNapShotView; both only store into the AreaView
 * and redraw it. AreaView keeps the box in the presenter's units, scaling to pixels only when
 * drawing and back from pixels on touch. When the finger is lifted it reports the box to the
 * presenter.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tuya.smart.R;
import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.ipc.panelmore.presenter.ScreenNapShotPresenter;
import com.tuya.smart.ipc.panelmore.view.IScreenNapShotView;
import com.tuya.smart.ipc.utils.DensityUtil;

/**
 * The detection area page of a camera's motion detection, opened from its row: the camera's last snapshot with the area
 * over it; a touch moves the area there; Save sets it on the camera and closes, Cancel closes.
 */
public class CameraScreenNapShotActivity extends BaseCameraActivity implements IScreenNapShotView {
    private ScreenNapShotPresenter presenter;
    private AreaView area;

    public static Intent getScreenNapShotActivityIntent(String devId, Context context) {
        return new Intent(context, CameraScreenNapShotActivity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListContent(getString(R.string.ipc_settings_motion_area));
        area = new AreaView(this);
        ViewGroup root = (ViewGroup) findViewById(R.id.camera_status).getParent();
        // Index 2 makes the area the third child of the layout holding camera_status, full width
        // and 180 dip tall.
        root.addView(area, 2, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(180)));
        addRow(getString(R.string.save), v -> presenter.publishSnapshot());
        addRow(getString(R.string.cancel), v -> {
            presenter.cancelSnapshot();
            finish();
        });
        // Made last, after the area exists, so any call to renderBitmap or setNapShotView finds a
        // view to write into.
        presenter = new ScreenNapShotPresenter(this, mDevId, this);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void renderBitmap(Bitmap bitmap) {
        area.picture = bitmap;
        area.invalidate();
    }

    @Override
    public void setNapShotView(int left, int top, int right, int bottom) {
        area.box.set(left, top, right, bottom);
        area.invalidate();
    }

    /** The picture in the presenter's pixels (100 hundredths of the picture each way), drawn to the view's size. */
    private class AreaView extends View {
        private final float pictureWidth = 100 * DensityUtil.WRATIO / DensityUtil.SCALEX;
        private final float pictureHeight = 100 * DensityUtil.HRATIO / DensityUtil.SCALEY;
        private final Rect box = new Rect();
        private final Paint paint = new Paint();
        private Bitmap picture;

        AreaView(Context context) {
            super(context);
            setBackgroundColor(Color.DKGRAY);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(Color.YELLOW);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The snapshot is stretched to fill the view, ignoring its aspect ratio; until one
            // arrives only the dark grey background shows.
            if (picture != null) canvas.drawBitmap(picture, null, new Rect(0, 0, getWidth(), getHeight()), null);
            canvas.save();
            // This maps box units to pixels, so the 4-unit stroke width is scaled too.
            canvas.scale(getWidth() / pictureWidth, getHeight() / pictureHeight);
            canvas.drawRect(box, paint);
            canvas.restore();
        }

        /** Centres the area on the touch, kept within the picture; the page's presenter takes it on release. */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // An unmeasured view would divide by zero below.
            if (getWidth() == 0 || getHeight() == 0) return false;
            // Converts the touch to box units and subtracts half the box, making the touch its
            // centre; with pictureWidth 100, a 400 px view and a box 40 wide, x 200 gives 50 - 20
            // = 30.
            int x = (int) (event.getX() * pictureWidth / getWidth()) - box.width() / 2;
            int y = (int) (event.getY() * pictureHeight / getHeight()) - box.height() / 2;
            // Clamps the corner to 0 through picture size minus box size, keeping the box's size:
            // in that example x 390 gives 97 - 20 = 77, clamped to 60.
            box.offsetTo(Math.max(0, Math.min(x, (int) pictureWidth - box.width())), Math.max(0, Math.min(y, (int) pictureHeight - box.height())));
            invalidate();
            // Only the release reports the box, so a drag sends one update, not one per move.
            if (event.getAction() == MotionEvent.ACTION_UP) presenter.setScreenSnapShot(box.left, box.top, box.right, box.bottom);
            return true;
        }
    }
}
