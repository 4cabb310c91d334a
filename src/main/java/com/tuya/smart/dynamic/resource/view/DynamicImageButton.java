package com.tuya.smart.dynamic.resource.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * The ImageButton that ImageViewTransformer puts in place of an inflated AppCompatImageButton.
 */
public class DynamicImageButton extends AppCompatImageButton {
    public DynamicImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
