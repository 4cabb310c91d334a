/*
 * Shows a small popup bubble that follows a SeekBar. It displays a tinted circle in mode 0 or a
 * text value in mode 1. The constructor inflates the bubble and wraps it in a non-focusable,
 * wrap-content PopupWindow. showAt places the bubble above the bar, centered on an x position,
 * move shifts it, and dismiss hides it.
 */
package com.tuya.smart.uispecs.component.progress;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.Utils;

public class Indicator {
    private PopupWindow popup;
    private Context context;
    private View indicatorView;
    private int mode;
    private int offsetPx;
    private SeekBar seekBar;
    private ImageView circleImage;
    private TextView progressText;

    public Indicator(Context context, int mode, SeekBar seekBar) {

        this.seekBar = seekBar;
        this.context = context;
        this.mode = mode;
        offsetPx = Utils.convertDpToPixel(this.context, 12);
        initViews();
        initPopup();
    }

    private void initViews() {
        indicatorView = View.inflate(context, R.layout.uispecs_layout_indicator, null);
        circleImage = indicatorView.findViewById(R.id.iv_progressCircle);
        progressText = indicatorView.findViewById(R.id.tv_progressText);
        // Any other mode leaves both views as the layout inflated them.
        if (mode == 0) {
            progressText.setVisibility(View.GONE);
            circleImage.setVisibility(View.VISIBLE);
        } else if (mode == 1) {
            progressText.setVisibility(View.VISIBLE);
            circleImage.setVisibility(View.GONE);
        }
    }


    /**
     * Returns early when a popup exists, so repeated calls keep a single PopupWindow.
     */
    void initPopup() {
        if (popup != null) {
            return;
        }
        if (indicatorView != null) {
            popup = new PopupWindow(
                    indicatorView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
        }
    }

    public void showAt(float xPos) {
        if (popup != null && !popup.isShowing()) {
            // Measuring with unspecified specs gives the bubble's natural size before it is shown,
            // and move relies on this measured size.
            popup.getContentView().measure(0, 0);
            // The y offset lifts the bubble from below the bar to above it. For example, with bar
            // height 40, bubble height 30, top padding 10 and offsetPx 36, the offset is
            // -(40+30-10+36) = -96.
            popup.showAsDropDown(seekBar, (int) (xPos - (popup.getContentView().getMeasuredWidth() / 2.0f)),
                    -(seekBar.getMeasuredHeight() + popup.getContentView().getMeasuredHeight() - seekBar.getPaddingTop() + offsetPx));
        }
    }

    public void setCircleColor(int color) {
        if (circleImage.getVisibility() == View.VISIBLE) {
            circleImage.setColorFilter(color);
        }
    }

    public void setValue(String value) {
        if (progressText.getVisibility() == View.VISIBLE) {
            progressText.setText(value);
        }
    }

    /**
     * Repositions the bubble with the same vertical offset as showAt.
     */
    public void move(float xPos) {
        if (popup != null) {
            // -1 keeps the current width and height
            popup.update(seekBar, (int) (xPos - (popup.getContentView().getMeasuredWidth() / 2)),
                    -(seekBar.getMeasuredHeight() + popup.getContentView().getMeasuredHeight() - seekBar.getPaddingTop() + offsetPx),
                    -1, -1);
        }
    }

    public void dismiss() {
        popup.dismiss();
    }

}
