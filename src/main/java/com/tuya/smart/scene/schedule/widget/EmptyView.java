/*
 * Shows an empty-state panel made of a guide arrow, an icon and a tip text. The hideGuide, icon
 * and tip XML attributes set the initial state, and the public setters change each part
 * afterwards.
 */
package com.tuya.smart.scene.schedule.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.tuya.smart.scene.schedule.R;

public class EmptyView extends RelativeLayout {

    private ImageView guideArrow;
    private ImageView emptyIcon;
    private TextView tipView;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.scene_schedule_view_empty_schedule, this, true);
        guideArrow = (ImageView) rootView.findViewById(R.id.iv_guide_arrow);
        emptyIcon = (ImageView) rootView.findViewById(R.id.iv_empty_icon);
        tipView = (TextView) rootView.findViewById(R.id.tv_empty_tip);
        // Attributes are read only after inflation because they are applied to the inflated
        // children. The TypedArray is recycled once every value is copied out.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EmptyView);
        // The arrow stays visible unless hideGuide is true.
        boolean hideGuide = typedArray.getBoolean(R.styleable.EmptyView_hideGuide, false);
        Drawable icon = typedArray.getDrawable(R.styleable.EmptyView_icon);
        String tip = typedArray.getString(R.styleable.EmptyView_tip);
        guideArrow.setVisibility(hideGuide ? GONE : VISIBLE);
        // The icon is applied as the view's background, not its image, and a missing icon clears
        // the background.
        emptyIcon.setBackground(icon);
        tipView.setText(tip);
        typedArray.recycle();
    }

    public void setGuideVisible(boolean visible){
        guideArrow.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Uses the same background slot as the XML icon attribute, so it replaces that icon.
     */
    public void seIcon(@DrawableRes int res){
        emptyIcon.setBackgroundResource(res);
    }

    public void setTvTip(String tipStr){
        tipView.setText(tipStr);
    }
}
