package com.tuya.smart.ipc.panelmore.view;

import android.graphics.Bitmap;

/** The detection area page: the camera's last snapshot behind the area, the area (left, top, right, bottom), closing. */
public interface IScreenNapShotView {
    void renderBitmap(Bitmap bitmap);

    void setNapShotView(int left, int top, int right, int bottom);

    void finish();
}
