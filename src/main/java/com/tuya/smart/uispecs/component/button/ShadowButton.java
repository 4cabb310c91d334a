/*
 * A View that draws a filled rounded button with blurred, half-transparent shadows in the button
 * colour along its bottom edge and bottom corners, with one line of centred text. The constructor
 * reads the styled attributes, keeps the declared shadow sizes and radius, and builds every Paint
 * through applyBlurFilters. onMeasure clamps those sizes to the measured size, lays out the
 * background and shadow rects and computes the text baseline, so it must run before onDraw. Each
 * appearance setter rebuilds all paints. onTouchEvent dims the text while pressed and calls
 * performClick on release.
 */
package com.tuya.smart.uispecs.component.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tuya.smart.uispecs.R;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import androidx.core.content.ContextCompat;

/**
 * 继承View的button，用于展示bottom，left，right三个方向上的阴影，可用于elevation不适用的情况
 */
public class ShadowButton extends View {

    private String text;
    /**
     * Baseline y for drawText, computed in onMeasure so the text's font box is centred vertically
     * in backgroundRect.
     */
    private float textY;

    private int textColor;
    private int backgroundColor;

    private Paint textPaint;
    private Paint backgroundPaint;
    /**bottomShadowRect与bottomShadowPaint绘制bottom阴影*/
    private RectF bottomShadowRect;
    private Paint bottomShadowPaint;

    private RectF leftShadowRect;
    private Paint leftShadowPaint;
    /**
     * Current insets in pixels, clamped on each measure; they move the background in from each
     * side, and only the left, right and bottom ones also size a drawn shadow.
     */
    private float topShadowSize;
    private float leftShadowSize;
    private float rightShadowSize;
    private float bottomShadowSize;
    /**
     * Shared size from the attributes; when non-zero it replaces all four per-side sizes.
     */
    private int shadowSize;


    private RectF rightShadowRect;
    private float textSize;
    private String textStyle;
    private Paint rightShadowPaint;
    /**
     * Blur radius factor: a 20px shadow side gets a 16px blur.
     */
    private float blurScale = 0.8f;

    /**
     * Fraction of full alpha for the text when disabled or pressed; 0.3 gives alpha 76.
     */
    private float textDisableAlpha;
    private boolean enabled;
    /**
     * Current corner radius, clamped on each measure to half the background height.
     */
    private int cornerRadius;
    /** The sizes and radius the attributes declare; each measure clamps them into the fields above. */
    private float declaredTopShadowSize, declaredLeftShadowSize, declaredRightShadowSize, declaredBottomShadowSize;
    private int declaredCornerRadius;
    private RectF backgroundRect =  new RectF();


    @Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TextStyle {
        String NORMAL = "normal";
        String BOLD = "bold";
        String ITALIC = "italic";
    }

    public ShadowButton(Context context) {
        this(context, null);
    }

    public ShadowButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * Every attribute falls back to a default: white text, the 14 text-size dimension, normal
     * style, no radius, no shadow and the primary button colour.
     */
    public ShadowButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bottomShadowRect = new RectF();
        leftShadowRect = new RectF();
        rightShadowRect= new RectF();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShadowButton);
        text = typedArray.getString(R.styleable.ShadowButton_shadowButton_text);
        textColor = typedArray.getColor(
                R.styleable.ShadowButton_shadowButton_textColor
                , ContextCompat.getColor(context, R.color.white)
        );
        textDisableAlpha = typedArray.getFloat(R.styleable.ShadowButton_shadowButton_textDisableAlpha, 0.3f);
        enabled = typedArray.getBoolean(R.styleable.ShadowButton_shadowButton_enabled, true);
        // This rebuilds the paints before text size, style, shadows and background colour are
        // read, so those paints use defaults; applyBlurFilters at the end builds them again with
        // the final values.
        setEnabled(enabled);

        textSize = typedArray.getDimension(
                R.styleable.ShadowButton_shadowButton_textSize
                , getResources().getDimension(R.dimen.ts_14));

        String ts = typedArray.getString(R.styleable.ShadowButton_shadowButton_textStyle);
        // A missing or empty style becomes normal; any other string is kept and only bold or
        // italic changes the paint.
        if(TextUtils.isEmpty(ts)) {
            textStyle = ShadowButton.TextStyle.NORMAL;
        } else {
            textStyle = ts;
        }
        cornerRadius = typedArray.getDimensionPixelSize(R.styleable.ShadowButton_shadowButton_radius, 0);

        shadowSize = typedArray.getDimensionPixelSize(R.styleable.ShadowButton_shadowButton_shadowSize, 0);
        leftShadowSize = typedArray.getDimensionPixelSize(R.styleable.ShadowButton_shadowButton_shadowLeftSize, 0);
        topShadowSize = typedArray.getDimensionPixelSize(R.styleable.ShadowButton_shadowButton_shadowTopSize, 0);
        rightShadowSize = typedArray.getDimensionPixelSize(R.styleable.ShadowButton_shadowButton_shadowRightSize, 0);
        bottomShadowSize = typedArray.getDimensionPixelSize(R.styleable.ShadowButton_shadowButton_shadowBottomSize, 0);

        backgroundColor = typedArray.getColor(R.styleable.ShadowButton_shadowButton_backgroundColor
                , ContextCompat.getColor(context, R.color.primary_button_bg_color)
        );

        typedArray.recycle();

        /**如果设置了shadowSize，则优先使用*/
        if(shadowSize != 0) {
            topShadowSize = bottomShadowSize = leftShadowSize = rightShadowSize = shadowSize;
        }
        // Saved so clampShadowSizes can start each measure from the attribute values.
        declaredTopShadowSize = topShadowSize;
        declaredLeftShadowSize = leftShadowSize;
        declaredRightShadowSize = rightShadowSize;
        declaredBottomShadowSize = bottomShadowSize;
        declaredCornerRadius = cornerRadius;
        applyBlurFilters();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = getMeasuredWidth();
        int heightSize = getMeasuredHeight();
        // The shadow insets and radius must be clamped before any rect below is built from them.
        clampShadowSizes(widthSize, heightSize);

        // 初始化背景区域
        backgroundRect.set(leftShadowSize, topShadowSize, widthSize - rightShadowSize, heightSize - bottomShadowSize);

        // Square of side twice the radius at the background's bottom-left corner; onDraw fills a
        // wedge of it as the left corner shadow.
        leftShadowRect.set(
                leftShadowSize
                , heightSize - bottomShadowSize - cornerRadius * 2
                , leftShadowSize  + cornerRadius * 2
                , heightSize  - bottomShadowSize
        );

        // Mirror of the left square at the background's bottom-right corner.
        rightShadowRect.set(
                widthSize  - cornerRadius * 2 - rightShadowSize
                , heightSize - bottomShadowSize - cornerRadius * 2
                , widthSize - rightShadowSize
                , heightSize  - bottomShadowSize
        );

        float bottom = heightSize - bottomShadowSize;
        // With a radius the strip covers the last radius pixels of the background's height; with
        // radius 0 it runs from bottomShadowSize below the view's top down to the background
        // bottom.
        float top = cornerRadius != 0 ? heightSize - bottomShadowSize - cornerRadius : bottomShadowSize;
        bottomShadowRect.set(
                cornerRadius + leftShadowSize
                , top
                , widthSize - cornerRadius - rightShadowSize
                , bottom
        );

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // 计算出textY，使得Text绘制在backgroundRect的中心
        final float offset = (fm.bottom - fm.top) / 2 - fm.bottom;
        // Example: font top -40 and bottom 10 give offset 25 - 10 = 15, so the text box spans
        // centreY - 25 to centreY + 25.
        textY = backgroundRect.centerY() + offset;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        applyBlurFilters();
        invalidate();
    }

    public void setTextSize(float textSize) {
        // The argument is taken as sp and stored in pixels; a layout pass follows because the
        // baseline depends on the font metrics.
        this.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            textSize,
            getResources().getDisplayMetrics()
        );
        applyBlurFilters();
        // onMeasure centres the text for the new size.
        requestLayout();
        invalidate();
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        applyBlurFilters();
        invalidate();
    }

    public void setBackgroundColorRes(int colorRes) {
        this.backgroundColor = ContextCompat.getColor(getContext(), colorRes);
        applyBlurFilters();
        invalidate();
    }

    public void setTextDisableAlpha(float textDisableAlpha) {
        // Only capped at 1; 1.5 becomes 1, so dimming leaves full alpha.
        this.textDisableAlpha = Math.min(textDisableAlpha, 1.0f);
        applyBlurFilters();
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.enabled = enabled;
        // Rebuilding the paints is what applies or removes the dimmed text alpha.
        applyBlurFilters();
        invalidate();
    }

    private void clampShadowSizes(int width, int height) {
        // 选择较小的shadowSize，防止他们越界
        // Each measure starts from the declared values, so a clamp on an early small measure
        // doesn't stay for a later larger one.
        topShadowSize = declaredTopShadowSize;
        leftShadowSize = declaredLeftShadowSize;
        rightShadowSize = declaredRightShadowSize;
        bottomShadowSize = declaredBottomShadowSize;
        cornerRadius = declaredCornerRadius;
        // Each side shadow may take at most a third of the view; a 60px-high view caps a 30px
        // bottom shadow at 20.
        if (bottomShadowSize  > height / 3f) {
            bottomShadowSize = height / 3f;
        }

        if (topShadowSize  > height / 3f) {
            topShadowSize = height / 3f;
        }

        if (leftShadowSize > width / 3.0f) {
            leftShadowSize = width / 3.0f;
        }

        if (rightShadowSize > width / 3.0f) {
            rightShadowSize = width / 3.0f;
        }

        // 圆角不超过背景区域高度的一半
        int radius = (int) ((height - topShadowSize - bottomShadowSize) / 2.0f);
        // With 60px height and 20px top and bottom insets the radius is at most (60 - 40) / 2 =
        // 10.
        if (cornerRadius > radius) {
            cornerRadius = radius;
        }
    }

    private void applyBlurFilters(){
        // Software layer so the BlurMaskFilter on the shadow paints is rendered.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        initPaints();
        if (this.bottomShadowSize > 0f) {
            // SOLID blur keeps the shape opaque inside and blurs outward. Sizes here are the
            // values current at the call, not the ones a later measure clamps to.
            BlurMaskFilter blurFilter = new BlurMaskFilter(this.bottomShadowSize * blurScale, BlurMaskFilter.Blur.SOLID);
            bottomShadowPaint.setMaskFilter(blurFilter);
        }

        if (this.leftShadowSize > 0f) {
            BlurMaskFilter blurFilter = new BlurMaskFilter(this.leftShadowSize * blurScale, BlurMaskFilter.Blur.SOLID);
            leftShadowPaint.setMaskFilter(blurFilter);
        }

        if (this.rightShadowSize > 0f) {
            BlurMaskFilter blurFilter = new BlurMaskFilter(this.rightShadowSize * blurScale, BlurMaskFilter.Blur.SOLID);
            rightShadowPaint.setMaskFilter(blurFilter);
        }


    }

    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);

        bottomShadowPaint = new Paint();
        bottomShadowPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        bottomShadowPaint.setAntiAlias(true);
        bottomShadowPaint.setColor(backgroundColor);
        // Hex 80 is 128, about half alpha, applied on top of the background colour.
        int shadowAlpha = Integer.parseInt("80", 16);
        bottomShadowPaint.setAlpha(shadowAlpha);
        bottomShadowPaint.setStyle(Paint.Style.FILL);

        // Copies carry the colour and alpha; each side gets its own blur filter afterwards.
        leftShadowPaint = new Paint(bottomShadowPaint);
        rightShadowPaint = new Paint(bottomShadowPaint);

        textPaint = new Paint();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        // Disabled text is dimmed here; enabled text keeps the colour's own alpha.
        if (!isEnabled()) {
            shadowAlpha = (int) (textDisableAlpha * 255);
            textPaint.setAlpha(Math.min(shadowAlpha, 255));
        }
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
        textPaint.setSubpixelText(true);
        // Italic is drawn as a skew; any other unrecognised style draws plain text.
        if (TextUtils.equals(textStyle, TextStyle.BOLD)) {
            textPaint.setFakeBoldText(true);
        } else if (TextUtils.equals(textStyle, TextStyle.ITALIC)) {
            textPaint.setTextSkewX(-0.25f);
        }

    }

    private void dimForPress() {
        // Same alpha as the disabled look; it is set on the current textPaint only, so a setter
        // called during the press rebuilds the paint and drops the dimming.
        int dimAlpha = (int) (textDisableAlpha * 255);
        textPaint.setAlpha(Math.min(dimAlpha, 255));
        invalidate();
    }

    private void restoreAndClick()
    {
        // Sets full alpha, which also replaces any alpha the text colour carried.
        textPaint.setAlpha(255);
        invalidate();
        performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning true on DOWN keeps the UP coming. DOWN dims the text, and UP restores it and
        // clicks when released on the view (within the touch slop, as Android's views allow);
        // released off it, or cancelled by a parent, the text is restored without a click. Other
        // actions go to View.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A disabled button still consumes the DOWN but changes nothing and never clicks.
                if (isEnabled()) {
                    dimForPress();
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isEnabled()) {
                    // The slop widens the hit area on every side, so a release just past the edge
                    // still clicks.
                    int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    if (event.getAction() == MotionEvent.ACTION_UP && event.getX() >= -slop && event.getY() >= -slop
                            && event.getX() < getWidth() + slop && event.getY() < getHeight() + slop) {
                        restoreAndClick();
                    } else {
                        // Off-view release or cancel only undoes the press dimming.
                        textPaint.setAlpha(255);
                        invalidate();
                    }
                }
                break;

            default:
                return super.onTouchEvent(event);
        }
        // DOWN, UP and CANCEL are consumed whether or not the view is enabled.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Angles run clockwise from three o'clock: 90 to 170 degrees is the lower-left arc, 10 to
        // 100 the lower-right, drawn as filled wedges.
        canvas.drawArc(leftShadowRect, 90, 80, true, leftShadowPaint);
        canvas.drawArc(rightShadowRect, 10, 90, true, rightShadowPaint);
        canvas.drawRect(bottomShadowRect, bottomShadowPaint);
        // Drawn after the shadows so the background covers their inner parts and only the blur
        // outside it shows.
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, backgroundPaint);
        textPaint.setTextAlign(Paint.Align.CENTER);
        if (this.text != null) {
            canvas.drawText(this.text, backgroundRect.centerX(), textY, textPaint);
        }
        // Plain View draws nothing here, so the text stays on top.
        super.onDraw(canvas);
    }
}
