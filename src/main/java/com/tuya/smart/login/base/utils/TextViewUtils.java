/*
 * Text sizing helpers: a TextWatcher that resizes a TextView's text to fit its width after each
 * edit, conversions between sp and px using scaledDensity, and the screen width in dp.
 */
package com.tuya.smart.login.base.utils;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

import com.tuya.smart.api.MicroContext;

public final class TextViewUtils {
    private TextViewUtils() {
    }

    /**
     * minTextSize and maxTextSize are in sp; the watcher measures with a fresh Paint at candidate
     * sizes and then applies one size.
     */
    public static TextWatcher textAutoResizeWatcher(final TextView tv, final int minTextSize, final int maxTextSize) {

        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Width available for text; it is 0 before layout.
                float viewWidth = tv.getWidth() - tv.getPaddingRight() - tv.getPaddingLeft();
                float textWidth = 0f;
                Paint paint = new Paint();
                float size;
                size = tv.getTextSize();
                float sp = pxToSp(size);
                paint.setTextSize(spToPx(sp));
                String text = tv.getText().toString();
                textWidth = paint.measureText(text);

                if (textWidth < viewWidth) {
                    // Grows by 1 sp until the text no longer fits or the size exceeds the max,
                    // then steps back one. If 14 and 15 fit but 16 overflows, the loop stops at 16
                    // and the size ends at 15.
                    while (textWidth < viewWidth && sp <= maxTextSize) {

                        sp++;
                        paint.setTextSize(spToPx(sp));
                        textWidth = paint.measureText(text);

                    }
                    sp--;
                } else {
                    // Shrinks by 1 sp while the text is too wide or the size is above the max.
                    while (textWidth > viewWidth || sp > maxTextSize) {

                        // Once the size falls below minTextSize it is clamped to that floor and
                        // shrinking stops.
                        if (sp < minTextSize) {
                            sp = minTextSize;
                            break;
                        }

                        sp--;
                        paint.setTextSize(spToPx(sp));
                        textWidth = paint.measureText(text);
                    }
                }

                // The applied size is the size found: 14 stays 14, and the minTextSize floor
                // stays minTextSize. setTextSize(float) takes sp.
                tv.setTextSize(sp);
            }
        };

    }

    /***
     * px 转 为sp
     */
    private static float pxToSp(float pxValue) {
        // scaledDensity includes the user's font-scale setting, so sp values follow accessibility
        // text size.
        final float fontScale = MicroContext.getApplication().getResources().getDisplayMetrics().scaledDensity;
        return pxValue / fontScale;
    }

    /***
     * sp 转为px
     */
    private static float spToPx(float spValue) {
        final float fontScale = MicroContext.getApplication().getResources().getDisplayMetrics().scaledDensity;
        return spValue * fontScale;
    }


    /**
     * 获取屏幕宽度
     */
    public static int getWidthDp(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            // Width in dp, truncated: 1080 px at density 2.75 gives 392.
            return (int) (dm.widthPixels / dm.density);
        }
        // 0 when no window manager is available.
        return 0;
    }
}
