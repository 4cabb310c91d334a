/*
 * Rewrites the height measure spec the parent passes in before FrameLayout measures its children.
 * A larger offered size is lowered to the limit, and the measure mode is kept as given.
 */
package com.tuya.smart.scene.schedule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tuya.smart.scene.schedule.R;

/**
 * Caps the measured height at the dp_402 dimension.
 */
public class MaxHeightContainer extends FrameLayout {

    /**
     * Pixel value of the dimension, resolved once at construction.
     */
    private float maxHeight;

    public MaxHeightContainer(@NonNull Context context) {
        this(context, null);
    }

    public MaxHeightContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxHeight = getResources().getDimension(R.dimen.dp_402);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, with a limit of 1206 px an offered 900 px passes unchanged and 1500 px
        // becomes 1206 px. The mode is kept, so an EXACTLY spec stays exact at the lower size.
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        if (heightSize > maxHeight){
            heightSize = (int) maxHeight;
        }
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(heightSize, heightMode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
