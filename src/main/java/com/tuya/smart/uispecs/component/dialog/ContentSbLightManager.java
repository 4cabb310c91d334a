/*
 * Builds a light-control dialog whose ColorSeekBars are chosen by the content type.
 * TYPE_LIGHT_WHITE_B shows only brightness, and TYPE_LIGHT_WHITE_BAT adds colour temperature.
 * Every other type shows hue, saturation and brightness. The manager's state is hue in degrees,
 * saturation and brightness as 0..1 fractions, and temp in device units. Each bar's listener
 * updates that state and recolours the bar from the combined HSV through updateColorBar. When a
 * touch ends, getData is sent to a ConfirmReturnListener, packing the fractional HSV, the
 * device-range HSV, temp and brightness into a new back bean.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeLightBackBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeLightBean;
import com.tuya.smart.uispecs.component.progress.ColorSeekBar;
import com.tuya.smart.uispecs.component.util.ColorTemperatureUtils;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.uispecs.component.util.PercentUtils;

public class ContentSbLightManager extends IContentManager {

    private float hue = 0; //0-360
    private float saturation = 1; //0-1
    private float brightness = 1; //0-1

    /**
     * Device ranges, starting at 0 until set. The brightness and saturation bars run from 0 to max
     * - min, and every read adds min back.
     */
    private int brightnessMax = 0;
    private int brightnessMin = 0;
    private int saturationMax = 0;
    private int saturationMin = 0;
    private int temp = 0;

    private RelativeLayout colorLayout;
    private ColorSeekBar colorSeekBar;
    private RelativeLayout saturationLayout;
    private ColorSeekBar saturationSeekBar;
    private RelativeLayout tempLayout;
    private ColorSeekBar tempSeekBar;
    private RelativeLayout brightnessLayout;
    private ColorSeekBar brightnessSeekBar;
    /**
     * Captured from the hue bar's drawable and applied to each new saturation drawable. It is set
     * only in setupColorSeekBar, so it stays null in the white modes, where the saturation bar is
     * never set up.
     */
    private Rect progressBounds;
    private IDialogListener listener;

    private ContentTypeEnum type;
    private ContentTypeLightBean lightBean;

    public ContentSbLightManager(Context context, ContentTypeEnum typeEnum, ContentTypeLightBean bean, IDialogListener listener) {
        super(context, R.layout.uipsecs_layout_family_dialog_content_seekbar, null);
        this.lightBean = bean;
        this.listener = listener;
        this.type = typeEnum;
        initViews();
    }

    private void initViews() {
        colorLayout = (RelativeLayout) contentView.findViewById(R.id.rl_color);
        colorSeekBar = (ColorSeekBar) contentView.findViewById(R.id.seek_color);
        saturationLayout = (RelativeLayout) contentView.findViewById(R.id.rl_saturation);
        saturationSeekBar = (ColorSeekBar) contentView.findViewById(R.id.seek_saturation);
        tempLayout = (RelativeLayout) contentView.findViewById(R.id.rl_temp);
        tempSeekBar = (ColorSeekBar) contentView.findViewById(R.id.seek_temp);
        brightnessLayout = (RelativeLayout) contentView.findViewById(R.id.rl_brightness);
        brightnessSeekBar = (ColorSeekBar) contentView.findViewById(R.id.seek_brightness);

        switch (type) {
            case TYPE_LIGHT_WHITE_B:
                // For the white types, index 0 of the current, max and min arrays is brightness.
                // For BAT, index 1 is colour temperature.
                int bWhiteCurrent = (int) lightBean.getColorCurrent()[0];
                int bWhiteMax = lightBean.getColorMax()[0];
                int bWhiteMin = lightBean.getColorMin()[0];
                setupWhiteLight(bWhiteCurrent, bWhiteMax, bWhiteMin);
                break;
            case TYPE_LIGHT_WHITE_BAT:
                int baBrightNess = (int) lightBean.getColorCurrent()[0];
                int baBrightNessMax = lightBean.getColorMax()[0];
                int baBrightNessMin = lightBean.getColorMin()[0];
                setupWhiteLight(baBrightNess, baBrightNessMax, baBrightNessMin);
                int baColorCurrent = (int) lightBean.getColorCurrent()[1];
                int baColorMax = lightBean.getColorMax()[1];
                int baColorMin = lightBean.getColorMin()[1];
                // Runs after setupWhiteLight, so the hue and saturation from the temperature
                // replace those from the fixed 4500 K.
                showTemp(baColorCurrent, baColorMax, baColorMin);
                break;
            default:
                initHsvState(lightBean.getColorCurrent(), lightBean.getColorMax(), lightBean.getColorMin());
                break;
        }
    }

    private void setupColorSeekBar() {
        colorLayout.setVisibility(View.VISIBLE);

        // A full-spectrum gradient, 361 colour stops from 0° to 360°.
        int[] colors = buildHueColors();
        GradientDrawable hueDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        hueDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        hueDrawable.setCornerRadius(50);

        // All three layers use the same gradient, so the bar shows the whole spectrum whatever the
        // progress is.
        Drawable[] drawables = {hueDrawable, hueDrawable, hueDrawable};
        Drawable layerDrawable = new LayerDrawable(drawables);
        colorSeekBar.setProgressDrawable(layerDrawable);

        progressBounds = colorSeekBar.getProgressDrawable().getBounds();
        // Hue in degrees is used directly as progress, with the fraction dropped by the int cast.
        colorSeekBar.setProgress((int) hue);

        colorSeekBar.setColorSeekBarListener(new ColorSeekBar.ColorSeekBarListener() {
            @Override
            public void onSeekChange(int progress) {
                // A hue change first redraws the saturation gradient, whose end colour is the new
                // hue, and then the thumb colour.
                hue = progress;
                updateSaturationBackground();
                updateColorBar(colorSeekBar);
            }

            @Override
            public void onSeekStopTouch() {
                if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(lightBean.getPosition(), getData());
                }
            }
        });
    }

    private void setupSaturationSeekBar() {
        updateSaturationBackground();
        saturationLayout.setVisibility(View.VISIBLE);
        // For a saturation range of 10..1000, the bar runs 0..990. The starting fraction is mapped
        // onto 0..990 with pointToValue.
        saturationSeekBar.setMax(saturationMax - saturationMin);
        saturationSeekBar.setProgress(PercentUtils.pointToValue(saturation, 0, (saturationMax - saturationMin)));

        saturationSeekBar.setColorSeekBarListener(new ColorSeekBar.ColorSeekBarListener() {
            @Override
            public void onSeekChange(int progress) {
                // The progress is shifted back into the device range with + saturationMin before
                // it becomes a fraction of [min, max].
                saturation = PercentUtils.valueToPoint(progress + saturationMin, saturationMin, saturationMax);
                updateColorBar(saturationSeekBar);
            }

            @Override
            public void onSeekStopTouch() {
                if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(lightBean.getPosition(), getData());
                }
            }
        });
    }

    private void setupBrightnessSeekBar() {
        brightnessLayout.setVisibility(View.VISIBLE);
        brightnessSeekBar.setMax(brightnessMax - brightnessMin);
        brightnessSeekBar.setProgress(PercentUtils.pointToValue(brightness, 0, (brightnessMax - brightnessMin)));

        brightnessSeekBar.setColorSeekBarListener(new ColorSeekBar.ColorSeekBarListener() {
            @Override
            public void onSeekChange(int progress) {
                // Progress 0 is pushed back to 1 and brightness is left unchanged in this call, so
                // the bar does not rest at its lowest position.
                if (progress == 0) {
                    brightnessSeekBar.setProgress(1);
                } else {
                    brightness = PercentUtils.valueToPoint(progress + brightnessMin, brightnessMin, brightnessMax);
                    updateColorBar(brightnessSeekBar);
                }
            }

            @Override
            public void onSeekStopTouch() {
                if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(lightBean.getPosition(), getData());
                }
            }
        });

    }

    /**
     * Uses the temp value set by showTemp, so the bar starts at temp - min on a 0..(max - min)
     * scale.
     */
    private void setupTempSeekBar(int max, int min) {
        tempLayout.setVisibility(View.VISIBLE);
        tempSeekBar.setMax(max - min);
        tempSeekBar.setProgress(temp - min);
        tempSeekBar.setColorSeekBarListener(new ColorSeekBar.ColorSeekBarListener() {
            @Override
            public void onSeekChange(int progress) {
                // Temperature comes back from progress + min, and only hue and saturation are
                // recomputed from it. Brightness keeps its own value.
                temp = progress + min;
                float[] hsv = ColorTemperatureUtils.tempToHSV(temp);
                hue = hsv[0];
                saturation = hsv[1];
                updateColorBar(tempSeekBar);
            }

            @Override
            public void onSeekStopTouch() {
                if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(lightBean.getPosition(), getData());
                }
            }
        });
    }

    private void setupWhiteLight(int brightness, int max, int min) {
        // Hue and saturation come from a fixed 4500 K at this brightness. Brightness is stored as
        // a fraction of [min, max].
        float[] hsv = ColorTemperatureUtils.kelvinToHsv(4500, brightness);
        hue = hsv[0];
        this.brightness = PercentUtils.valueToPoint(brightness, min, max);
        saturation = hsv[1];

        brightnessMax = max;
        brightnessMin = min;
        setupBrightnessSeekBar();
    }

    private void initHsvState(float[] hsv, int[] max, int[] min) {
        hue = hsv[0];
        // hsv holds hue, saturation and brightness in device units. The max and min arrays hold
        // only saturation at index 0 and brightness at index 1.
        saturation = PercentUtils.valueToPoint((int) hsv[1], min[0], max[0]);
        brightness = PercentUtils.valueToPoint((int) hsv[2], min[1], max[1]);

        saturationMax = max[0];
        saturationMin = min[0];
        brightnessMax = max[1];
        brightnessMin = min[1];
        // The order matters: setupColorSeekBar sets progressBounds, which
        // updateSaturationBackground uses inside setupSaturationSeekBar.
        setupColorSeekBar();
        setupSaturationSeekBar();
        setupBrightnessSeekBar();

    }

    /**
     * temp must be stored before setupTempSeekBar, which reads it for the bar's starting progress.
     */
    public void showTemp(int temp, int max, int min) {
        this.temp = temp;
        float[] hsv = ColorTemperatureUtils.tempToHSV(this.temp);
        hue = hsv[0];
        saturation = hsv[1];
        setupTempSeekBar(max, min);
    }

    private void updateSaturationBackground() {
        // Runs from light grey (240, 240, 240) to the current hue at full saturation and value.
        int[] colors = new int[]{Color.rgb(240, 240, 240), Color.HSVToColor(new float[]{hue, 1, 1})};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setCornerRadius(50);
        Drawable[] drawables = {gradientDrawable, gradientDrawable, gradientDrawable};
        Drawable layerDrawable = new LayerDrawable(drawables);
        saturationSeekBar.setProgressDrawable(layerDrawable);
        saturationSeekBar.invalidate();
        // The replacement drawable starts without bounds, so the hue bar's saved bounds are
        // applied to it.
        saturationSeekBar.getProgressDrawable().setBounds(progressBounds);
    }

    private int[] buildHueColors() {
        int[] hue = new int[361];
        int count = 0;
        // count always equals i, so each index is its hue in degrees at full saturation and value.
        for (int i = 0, len = hue.length; i < len; i++, count++) {
            hue[i] = Color.HSVToColor(new float[]{count, 1, 1});
        }
        return hue;
    }

    private void updateColorBar(ColorSeekBar seekBar) {
        // Brightness passes through vImprovePercent before it becomes the colour's value
        // component, so the shown colour is not the raw fraction.
        float value = ColorTemperatureUtils.vImprovePercent(this.brightness);
        int colorValue = ColorTemperatureUtils.hsvToColor(new float[]{hue, saturation, value});
        seekBar.updateColor(colorValue);
    }

    /**
     * 明度
     */
    private int getBrightnessValue() {
        // Maps the 0..1 brightness back onto [brightnessMin, brightnessMax].
        return PercentUtils.pointToValue(brightness, brightnessMin, brightnessMax);
    }

    /**
     * 色温
     */
    private int getTempValue() {
        return temp;
    }

    private float[] getPointHsv() {
        return new float[]{hue, saturation, brightness};
    }

    /**
     * Hue is truncated to whole degrees. Saturation and brightness are mapped back to their device
     * ranges.
     */
    private int[] getValueHsv() {
        return new int[]{(int) hue, PercentUtils.pointToValue(saturation, saturationMin, saturationMax)
                , PercentUtils.pointToValue(brightness, brightnessMin, brightnessMax)};
    }

    @Override
    public Object getData() {
        // Each call builds a new bean from the current state, so the listener gets a snapshot.
        ContentTypeLightBackBean backBean = new ContentTypeLightBackBean();
        backBean.setPointHSV(getPointHsv());
        backBean.setValueHSV(getValueHsv());
        backBean.setTemp(getTempValue());
        backBean.setBrightness(getBrightnessValue());
        return backBean;
    }

    /**
     * External data is ignored; the state changes only through the bars.
     */
    @Override
    public void setData(Object data, IDpParseBean parseBean) {
    }
}
