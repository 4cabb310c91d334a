/*
 * Shows a scene editor for a light's white and colour settings and turns the user's choices into
 * one FunctionData. setFunctionsData reads the device's white_light and color_light functions,
 * derives a layout mode from their data point counts, and fills the ViewPager's page list with the
 * white page, the colour page or both. Slider and colour-wheel listeners write device values into
 * two executor maps and a map of display extras, point the shared FunctionData at the map for the
 * active page, and post preview events on the SDK event bus. setCurrentDa restores a saved action
 * into the widgets. getFunction hands the result back only once a listener has recorded a change.
 */
package com.tuya.smart.scene.lighting.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.bean.scene.FunctionDataPoint;
import com.tuya.smart.home.sdk.bean.scene.FunctionListBean;
import com.tuya.smart.scene.base.utils.ColorTemperatureUtils;
import com.tuya.smart.scene.lighting.R;
import com.tuya.smart.scene.base.bean.FunctionData;
import com.tuya.smart.scene.base.event.model.LightingPreviewModel;
import com.tuya.smart.scene.lighting.view.ColorPickView;
import com.tuya.smart.scene.main.view.VerticalSeekBar;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.SeekBar;
import com.tuya.smart.uispecs.component.util.PercentUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.viewpager.widget.PagerAdapter;

/**
 * 灯光的白光和彩光界面
 *
 * */
public class LightingWhiteColorFragment extends Fragment{

    /**
     * Data point codes used as map keys. Brightness, temperature and the colour string go in the
     * executor maps. Work mode is read from a saved action. The brightness range is stored among
     * the extras.
     */
    public static final String DP_CODE_TEMP = "temp_value";
    public static final String DP_CODE_BRIGHT = "bright_value";
    public static final String DP_CODE_COLOR = "colour_data";
    public static final String DP_WORK_MODE = "work_mode";
    public static final String DP_BRIGHT_MAX = "bright_max";
    public static final String DP_BRIGHT_MIN = "bright_min";
    /**
     * Brightness and temperature ranges. setFunctionsData replaces them with the schema max and
     * min of the white_light data points; the defaults stay when those points are absent.
     */
    private int brightMax = 1000;
    private int brightMin = 10;
    private int tempMax = 1000;

    private ColorPagerAdapter pagerAdapter;
    /**
     * Pages the adapter shows, rebuilt by setWhiteColorData. In the two-page layouts, index 0 is
     * the white page and index 1 the colour page; in colour-only mode, the colour page is index 0.
     */
    private List<View> pageViews;
    private View rootView;
    private ViewPager viewPager;
    private ColorPickView colorPickView;
    private SeekBar colorBrightSeekBar;
    private View singleBrightLayout;
    private VerticalSeekBar verticalBrightSeekBar;
    private TextView percentText;
    private ColorPickView whiteColorPickView;
    private SeekBar whiteBrightSeekBar;
    private View bottomPointer;
    private View whiteIndicator;
    private View colorIndicator;
    private View colorLayout;
    private View whiteLayout;

    /**
     * Set to true by every listener that reacts to the user; getFunction returns null while it is
     * false.
     */
    private boolean dataChanged = false;

    /**
     * whiteProperties and colorProperties hold the executor values for the white and colour pages,
     * and functionData's executor is set to one of them after each change. extraProperties holds
     * display data such as rgba, sceneName and the brightness range.
     */
    private Map<String, Object> whiteProperties = new HashMap<>();
    private Map<String, Object> colorProperties = new HashMap<>();
    private Map<String, Object> extraProperties = new HashMap<>();

    private FunctionData functionData = new FunctionData();

    /**
     * Layout mode from setFunctionsData: 1 single white, 2 double white, 3 colour, 4 colour with
     * single white. Any other value, including 5 and 0, takes the colour-with-double-white layout.
     */
    private int mode;

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(), R.layout.scene_lighting_fragment_white_color_situation, null);
        pageViews = new ArrayList<>();
        // initViews must run before initPager, because the pager setup uses viewPager and
        // bottomPointer and may call setFunctionsData, which needs every page widget in place.
        initViews();
        initPager();
        return rootView;
    }

    private void initViews() {
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_situation);
        bottomPointer = rootView.findViewById(R.id.ll_bottom_pointer);
        whiteIndicator = rootView.findViewById(R.id.iv_white);
        colorIndicator = rootView.findViewById(R.id.iv_color);
        // Both pages are inflated once here and reused; the adapter adds and removes these same
        // view instances rather than creating new ones.
        colorLayout = View.inflate(getContext(), R.layout.scene_lighting_view_color, null);
        whiteLayout = View.inflate(getContext(), R.layout.scene_lighting_view_white, null);
        initColorView(colorLayout);
        initWhiteView(whiteLayout);
    }

    /**
     * Derives the layout mode from the function list and seeds the maps. A white_light with 3 data
     * points adds 2, one with 2 adds 1, and a color_light adds 3. So white with 3 points plus
     * colour gives 5, white with 2 points plus colour gives 4, and a list with neither leaves mode
     * 0. It ends in setWhiteColorData, so the views must already exist.
     */
    public void setFunctionsData(List<FunctionListBean> list) {
        List<FunctionListBean> functionList = new ArrayList<>();
        functionList.addAll(list);
        // Both executor maps start with switch_led set to true, so every action built here
        // includes it.
        whiteProperties.put("switch_led", true);
        colorProperties.put("switch_led", true);
        int mode = 0;

        for (FunctionListBean functionBean : functionList) {
            if (TextUtils.equals("white_light", functionBean.getFunctionCode())) {
                List<FunctionDataPoint> whiteDataPoints = functionBean.getDataPoints();
                for (FunctionDataPoint functionDataPoint : whiteDataPoints) {
                    // Data points the user cannot edit are saved with their default value.
                    if (!functionDataPoint.isEditable()) {
                        whiteProperties.put(functionDataPoint.getDpCode(), functionDataPoint.getDefaultValue());
                    }
                    // The brightness and temperature writes below come after the default, so for
                    // these two codes they override it. Brightness starts at the schema maximum
                    // and temperature at the schema minimum.
                    if (TextUtils.equals(functionDataPoint.getDpCode(), DP_CODE_BRIGHT)) {
                        brightMax = functionDataPoint.getValueSceheamData().getMax();
                        brightMin = functionDataPoint.getValueSceheamData().getMin();
                        whiteProperties.put(functionDataPoint.getDpCode(), functionDataPoint.getValueSceheamData().getMax());
                    }
                    if(TextUtils.equals(functionDataPoint.getDpCode(), DP_CODE_TEMP)){
                        tempMax = functionDataPoint.getValueSceheamData().getMax();
                        whiteProperties.put(functionDataPoint.getDpCode(), functionDataPoint.getValueSceheamData().getMin());
                    }
                }
                if (whiteDataPoints.size() == 3) {
                    mode = mode + 2;
                } else {
                    if (whiteDataPoints.size() == 2) {
                        mode = mode + 1;
                    }
                }
            } else {
                if (TextUtils.equals("color_light", functionBean.getFunctionCode())) {
                    mode = mode + 3;
                    List<FunctionDataPoint> dataPoints = functionBean.getDataPoints();
                    for (FunctionDataPoint functionDataPoint : dataPoints) {
                        if (!functionDataPoint.isEditable()) {
                            functionDataPoint.getDpCode();
                            colorProperties.put(functionDataPoint.getDpCode(), functionDataPoint.getDefaultValue());
                        }
                        // brightMax here is whatever value is known so far: it comes from the
                        // white_light schema only if that bean came earlier in the list, otherwise
                        // it is the default 1000.
                        if(TextUtils.equals(functionDataPoint.getDpCode(), DP_CODE_COLOR)){
                            // The starting colour is hue 0, saturation 0, value 80% of brightMax,
                            // matching the bars' default 80%.
                            colorProperties.put(functionDataPoint.getDpCode(),ColorTemperatureUtils.hsvToString(new int[]{0,0,brightMax*8/10}));
                        }
                    }
                }
            }
        }

        // The brightness range is saved among the extras so it travels with the FunctionData.
        extraProperties.put(DP_BRIGHT_MAX, brightMax);
        extraProperties.put(DP_BRIGHT_MIN, brightMin);
        this.mode = mode;
        setWhiteColorData(mode);
    }

    /**
     * Restores a saved action into the widgets for the current mode; a null action just reapplies
     * the default layout for that mode. The saved extras are merged over the current extras first.
     * A branch whose required values are missing leaves its widgets and executor map as they were.
     */
    public void setCurrentDa(FunctionData functionData) {
        if(functionData==null){
            setWhiteColorData(mode);
        }else{
            Map<String, Object> executorProperty = functionData.getExecutorProperty();
            if(executorProperty!=null){
                // These casts expect brightness and temperature as Integer, and colour and work
                // mode as String.
                Integer bright = (Integer) executorProperty.get(DP_CODE_BRIGHT);
                Integer temp = (Integer) executorProperty.get(DP_CODE_TEMP);
                String colour = (String) executorProperty.get(DP_CODE_COLOR);
                String workMode = (String) executorProperty.get(DP_WORK_MODE);

                extraProperties.putAll(functionData.getExtraProperty());
                this.functionData.setExtraProperty(extraProperties);

                if(mode==1){
                    if(bright!=null){
                        whiteProperties.put(DP_CODE_BRIGHT, bright);
                        // Device brightness becomes the bar percentage that maps closest to it
                        // through brightMin and brightMax.
                        verticalBrightSeekBar.setProgress(brightToPercent(bright));
                        percentText.setText(verticalBrightSeekBar.getProgress() + "%");
                        // Before Android O, the vertical bar has no minimum, and its 0 position
                        // stands for 1% (see initSingleBright). So a value of 1% is moved to 0 to
                        // land on that same position.
                        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.O&&verticalBrightSeekBar.getProgress()==1){
                            verticalBrightSeekBar.setProgress(0);
                        }
                        this.functionData.setExecutorProperty(whiteProperties);
                    }
                }else if(mode==2){
                    if(bright!=null&&temp!=null){
                        whiteProperties.put(DP_CODE_BRIGHT, bright);
                        whiteProperties.put(DP_CODE_TEMP, temp);
                        // Integer percentage against the full brightMax: 500 with brightMax 1000
                        // gives 50. Unlike the single-white bar, brightMin plays no part here.
                        whiteBrightSeekBar.setProgress(bright*100/brightMax);
                        float[] hsv = com.tuya.smart.uispecs.component.util.ColorTemperatureUtils.tempToHSV(temp);
                        // The picker point uses temp/tempMax as its radius and the bar percentage as
                        // its value. Only that value is copied into the temperature colour shown
                        // in the center.
                        float[] lastHsv = {270, (float)temp/tempMax, (float)whiteBrightSeekBar.getProgress()/100};
                        hsv[2] = lastHsv[2];
                        whiteColorPickView.setCenterColor(ColorTemperatureUtils.HSVToColorWithBright(hsv));
                        whiteColorPickView.setPoint(lastHsv);
                        this.functionData.setExecutorProperty(whiteProperties);

                    }
                }else if(mode==3){
                    if(colour!=null){
                        colorProperties.put(DP_CODE_COLOR, colour);
                        // The array is read with saturation on a 0 to 1000 scale and value on a 0
                        // to brightMax scale, the same scales the colour listeners encode with.
                        // For example, 120, 1000, 800 with brightMax 1000 gives bar 80, saturation
                        // 1.0 and value 0.8.
                        float[] stringToHSV = ColorTemperatureUtils.stringToHSV(colour);
                        float v = stringToHSV[2];
                        int brightProgress = (int)(100*v/brightMax);
                        stringToHSV[1] = stringToHSV[1]/1000;
                        stringToHSV[2] = v/brightMax;
                        colorPickView.setCenterColor(ColorTemperatureUtils.HSVToColorWithBright(stringToHSV));
                        colorPickView.setPoint(stringToHSV);
                        colorBrightSeekBar.setProgress(brightProgress);
                        // The colour is stored again after the bar moves, so the map holds the
                        // string passed in even if the bar's listener rebuilt it from the picker.
                        colorProperties.put(DP_CODE_COLOR, colour);
                        this.functionData.setExecutorProperty(colorProperties);
                    }
                }else if(mode==4){
                    if(colour!=null){
                        colorProperties.put(DP_CODE_COLOR, colour);
                        // Mode 4 picks the page from the saved values: a colour string opens the
                        // colour page, otherwise the single-white brightness is restored on page
                        // 0.
                        viewPager.setCurrentItem(1);
                        float[] stringToHSV = ColorTemperatureUtils.stringToHSV(colour);
                        float v = stringToHSV[2];
                        int brightProgress = (int)(100*v/brightMax);
                        stringToHSV[1] = stringToHSV[1]/1000;
                        stringToHSV[2] = v/brightMax;
                        colorPickView.setCenterColor(ColorTemperatureUtils.HSVToColorWithBright(stringToHSV));
                        colorPickView.setPoint(stringToHSV);
                        colorBrightSeekBar.setProgress(brightProgress);
                        colorProperties.put(DP_CODE_COLOR, colour);
                        this.functionData.setExecutorProperty(colorProperties);
                    }else{
                        viewPager.setCurrentItem(0);
                        if(bright!=null){
                            whiteProperties.put(DP_CODE_BRIGHT, bright);
                            verticalBrightSeekBar.setProgress(brightToPercent(bright));
                            percentText.setText(verticalBrightSeekBar.getProgress() + "%");
                            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.O&&verticalBrightSeekBar.getProgress()==1){
                                verticalBrightSeekBar.setProgress(0);
                            }
                            this.functionData.setExecutorProperty(whiteProperties);
                        }
                    }
                } else{
                    // Any other mode works like mode 4, except that the white page restores both
                    // brightness and temperature and needs both to be present.
                    if(colour!=null){
                        viewPager.setCurrentItem(1);
                        colorProperties.put(DP_CODE_COLOR, colour);
                        float[] stringToHSV = ColorTemperatureUtils.stringToHSV(colour);
                        float v = stringToHSV[2];
                        int brightProgress = (int)(100*v/brightMax);
                        stringToHSV[1] = stringToHSV[1]/1000;
                        stringToHSV[2] = v/brightMax;
                        colorPickView.setCenterColor(ColorTemperatureUtils.HSVToColorWithBright(stringToHSV));
                        colorPickView.setPoint(stringToHSV);
                        colorBrightSeekBar.setProgress(brightProgress);
                        colorProperties.put(DP_CODE_COLOR, colour);
                        this.functionData.setExecutorProperty(colorProperties);
                    }else{
                        viewPager.setCurrentItem(0);
                        if(bright!=null&&temp!=null){
                            whiteProperties.put(DP_CODE_BRIGHT, bright);
                            whiteProperties.put(DP_CODE_TEMP, temp);
                            whiteBrightSeekBar.setProgress(bright*100/brightMax);
                            float[] hsv = com.tuya.smart.uispecs.component.util.ColorTemperatureUtils.tempToHSV(temp);
                            float[] lastHsv = {270, (float)temp/tempMax, (float)whiteBrightSeekBar.getProgress()/100};
                            hsv[2] = lastHsv[2];
                            whiteColorPickView.setCenterColor(ColorTemperatureUtils.HSVToColorWithBright(hsv));
                            whiteColorPickView.setPoint(lastHsv);
                            this.functionData.setExecutorProperty(whiteProperties);

                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the page list and seeds the FunctionData for a mode. Every mode names the action
     * with the scene_custom string and starts with whiteProperties as executor; only mode 3
     * switches to colorProperties. rgba starts as white for single-white layouts, as the colour of
     * temperature 0 for double-white layouts, and as hue 0 at full saturation and value for colour
     * only.
     */
    public void setWhiteColorData(int mode) {
        pageViews.clear();
        functionData.setName(MicroContext.getApplication().getString(R.string.scene_custom));

        extraProperties.put("sceneName",MicroContext.getApplication().getString(R.string.scene_custom));
        float[] hsv = com.tuya.smart.uispecs.component.util.ColorTemperatureUtils.tempToHSV(0);
        float[] hsv1 = {0,1,1};
        functionData.setExecutorProperty(whiteProperties);
        functionData.setExtraProperty(extraProperties);

        if(mode==1){//单白
            singleBrightLayout.setVisibility(View.VISIBLE);
            bottomPointer.setVisibility(View.GONE);
            extraProperties.put("rgba","ffffff");
            pageViews.add(whiteLayout);
        }else if(mode==2){//双白
            singleBrightLayout.setVisibility(View.GONE);
            bottomPointer.setVisibility(View.GONE);
            pageViews.add(whiteLayout);
            extraProperties.put("rgba", ColorTemperatureUtils.hsvToHexArgb(hsv));

        }else if(mode==3){//彩光
            bottomPointer.setVisibility(View.GONE);
            pageViews.add(colorLayout);
            functionData.setExecutorProperty(colorProperties);
            extraProperties.put("rgba", ColorTemperatureUtils.hsvToHexArgb(hsv1));
        }else if(mode==4){//彩光+单白
            bottomPointer.setVisibility(View.VISIBLE);
            singleBrightLayout.setVisibility(View.VISIBLE);
            pageViews.add(whiteLayout);
            pageViews.add(colorLayout);
            extraProperties.put("rgba","ffffff");
        }else{//彩光+双白
            bottomPointer.setVisibility(View.VISIBLE);
            singleBrightLayout.setVisibility(View.GONE);
            pageViews.add(whiteLayout);
            pageViews.add(colorLayout);
            extraProperties.put("rgba", ColorTemperatureUtils.hsvToHexArgb(hsv));
        }
        // The page set has just changed, so the adapter is notified and the pager returns to the
        // first page without animation.
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
    }

    /**
     * Returns the shared FunctionData only after a listener has recorded a user change, and null
     * before that.
     */
    public FunctionData getFunction() {
        if (dataChanged) {
            return functionData;
        }
        return null;
    }

    private void initWhiteView(View whiteLayout) {
        initSingleBright(whiteLayout);
        whiteColorPickView = (ColorPickView) whiteLayout.findViewById(R.id.cpv_white);
        whiteColorPickView.setOnColorChangedListener(new ColorPickView.OnColorChangedListener() {
            @Override
            public void onColorChange(float[] lastHsv, boolean tracking, double len) {
                // len is the point's radius as a fraction and is scaled to a temperature: 0.25
                // with tempMax 1000 gives 250. Brightness comes from the bar, so 80 gives 800 with
                // brightMax 1000.
                int temp = (int)(tempMax*(float)len);
                float[] hsv = com.tuya.smart.uispecs.component.util.ColorTemperatureUtils.tempToHSV(temp);
                hsv[2] =  (float)whiteBrightSeekBar.getProgress()/100;
                whiteColorPickView.setCenterColor(ColorTemperatureUtils.HSVToColorWithBright(hsv));
                whiteProperties.put(DP_CODE_TEMP, temp);
                whiteProperties.put(DP_CODE_BRIGHT, (int)(hsv[2]*brightMax));
                extraProperties.put("rgba", ColorTemperatureUtils.hsvToHexArgb(hsv));
                functionData.setExecutorProperty(whiteProperties);
                functionData.setExtraProperty(extraProperties);
                dataChanged = true;
                // A preview is posted only when the picker reports tracking; every other call just
                // updates the maps.
                if(tracking){
                    postPreviewEvent();
                }
            }
        });

        ImageView left = (ImageView) whiteLayout.findViewById(R.id.iv_left_white);
        ImageView right = (ImageView) whiteLayout.findViewById(R.id.iv_right_white);
        left.setColorFilter(getContext().getResources().getColor(R.color.primary_button_bg_color));
        right.setColorFilter(getContext().getResources().getColor(R.color.primary_button_bg_color));
        whiteBrightSeekBar = (SeekBar) whiteLayout.findViewById(R.id.sb_brightness_white);
        whiteBrightSeekBar.setMin(1);
        whiteBrightSeekBar.setProgress(80);
        whiteBrightSeekBar.setOnProgressChangeListener(new SeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float lenPercent = (float)progress/100;
                // Temperature comes from the map, falling back to 0 when it is missing or not an
                // Integer, so the centre colour follows the last chosen temperature.
                Object temp = whiteProperties.get(DP_CODE_TEMP);
                int tep = 0;
                if(temp instanceof Integer){
                    tep = (int)temp;
                }
                float[] tempHsv = com.tuya.smart.uispecs.component.util.ColorTemperatureUtils.tempToHSV(tep);
                tempHsv[2] = lenPercent;

                whiteColorPickView.setCenterColor(ColorTemperatureUtils.HSVToColorWithBright(tempHsv));
                whiteColorPickView.invalidate();
                extraProperties.put("rgba", ColorTemperatureUtils.hsvToHexArgb(tempHsv));
                // Linear over 0 to brightMax: progress 80 with brightMax 1000 stores 800.
                whiteProperties.put(DP_CODE_BRIGHT, (int)(lenPercent*brightMax));
                functionData.setExecutorProperty(whiteProperties);
                functionData.setExtraProperty(extraProperties);
                dataChanged = true;
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            // Repeats the change handling and also posts a preview, so moving this bar sends a
            // preview only on release.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                float lenPercent = (float)seekBar.getProgress()/100;
                Object temp = whiteProperties.get(DP_CODE_TEMP);
                int tep = 0;
                if(temp instanceof Integer){
                    tep = (int)temp;
                }
                float[] tempHsv = com.tuya.smart.uispecs.component.util.ColorTemperatureUtils.tempToHSV(tep);
                tempHsv[2] = lenPercent;

                whiteColorPickView.setCenterColor(ColorTemperatureUtils.HSVToColorWithBright(tempHsv));
                whiteColorPickView.invalidate();
                extraProperties.put("rgba", ColorTemperatureUtils.hsvToHexArgb(tempHsv));
                whiteProperties.put(DP_CODE_BRIGHT, (int)(lenPercent*brightMax));
                functionData.setExecutorProperty(whiteProperties);
                functionData.setExtraProperty(extraProperties);
                dataChanged = true;
                postPreviewEvent();
            }
        });
    }

    /**
     * Tries every percentage from 1 to 100 and keeps the one whose value through
     * percentToValueFromOne is nearest to bright. On ties, the strict comparison keeps the smaller
     * percentage, and 1 is the result when no other percentage is nearer.
     */
    private int brightToPercent(int bright) {
        int best = 1;
        for (int p = 2; p <= 100; p++) {
            if (Math.abs(PercentUtils.percentToValueFromOne(p, brightMin, brightMax) - bright)
                    < Math.abs(PercentUtils.percentToValueFromOne(best, brightMin, brightMax) - bright)) {
                best = p;
            }
        }
        return best;
    }

    /**
     * Wraps the shared FunctionData in a LightingPreviewModel and posts it on the SDK event bus
     * for subscribers that preview the current setting.
     */
    private void postPreviewEvent() {
        LightingPreviewModel model=new LightingPreviewModel();
        model.setFunctionData(functionData);

        TuyaSdk.getEventBus().post(model);

    }

    private void initSingleBright(View whiteLayout) {

        singleBrightLayout = whiteLayout.findViewById(R.id.rl_sigleBright);
        verticalBrightSeekBar = (VerticalSeekBar) whiteLayout.findViewById(R.id.vsb);
        percentText = (TextView) whiteLayout.findViewById(R.id.tv_percent);
        // The framework SeekBar has setMin only from Android O, so older versions keep a 0 to 100
        // range. There, 0 is shown as 1% and sent as 1 below.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            verticalBrightSeekBar.setMin(1);
        }

        verticalBrightSeekBar.setMax(100);
        verticalBrightSeekBar.setProgress(80);
        percentText.setText("80%");
        verticalBrightSeekBar.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
                if (progress == 0) {
                    percentText.setText("1%");
                } else {
                    percentText.setText(progress + "%");
                }
            }

            @Override
            public void onStartTrackingTouch(android.widget.SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
                ViewTrackerAgent.onStopTrackingTouch(seekBar);
            }
        });

        // On this callback, the percentage becomes a device value through brightMin and brightMax.
        // The temperature key is removed, so a single-white action carries brightness without
        // temperature, and a preview is posted each time.
        verticalBrightSeekBar.setUpListener(new VerticalSeekBar.UpListener() {
            @Override
            public void onProgress(int progress) {
                if(progress==0){
                    progress=1;
                }
                int bright = PercentUtils.percentToValueFromOne(progress, brightMin, brightMax);
                // rgba uses a fixed temperature colour with the bar percentage as its value.
                float[] hsv = com.tuya.smart.uispecs.component.util.ColorTemperatureUtils.tempToHSV(307);
                hsv[2] = (float)progress/100;
                extraProperties.put("rgba",ColorTemperatureUtils.hsvToHexArgb(hsv));
                whiteProperties.remove(DP_CODE_TEMP);
                whiteProperties.put(DP_CODE_BRIGHT, bright);
                functionData.setExecutorProperty(whiteProperties);
                functionData.setExtraProperty(extraProperties);
                dataChanged = true;
                postPreviewEvent();
            }
        });

    }

    private void initColorView(View colorLayout) {
        colorPickView = (ColorPickView) colorLayout.findViewById(R.id.cpv);
        // The colour page starts at hue 0, saturation 0 and value 0.8, in step with the brightness
        // bar's default of 80.
        float[] hsv = {0,0,(float)0.8};
        int currentColor = ColorTemperatureUtils.HSVToColorWithBright(hsv);
        colorPickView.setCenterColor(currentColor);
        colorPickView.setOnColorChangedListener(new ColorPickView.OnColorChangedListener() {
            @Override
            public void onColorChange(float[] lastHsv, boolean tracking, double len) {
                // Hue comes from the point, saturation from len, and value from the brightness
                // bar.
                float[] hsv = {lastHsv[0], (float) len, (float) colorBrightSeekBar.getProgress() / 100};
                int currentColor = ColorTemperatureUtils.HSVToColorWithBright(hsv);
                colorPickView.setCenterColor(currentColor);
                // Hue is truncated to an int, saturation is scaled to 0 to 1000 and value to 0 to
                // brightMax. For example, hue 200.7, len 0.5 and bar 60 with brightMax 1000 give
                // 200, 500, 600.
                int[] preset = {(int) hsv[0], (int) (hsv[1] * 1000), (int) (hsv[2] * brightMax)};
                colorProperties.put(DP_CODE_COLOR, ColorTemperatureUtils.hsvToString(preset));
                extraProperties.put("rgba",ColorTemperatureUtils.hsvToHexArgb(hsv));
                functionData.setExecutorProperty(colorProperties);
                functionData.setExtraProperty(extraProperties);
                dataChanged = true;
                // As on the white page, a preview is posted only while the picker reports
                // tracking.
                if(tracking){
                    postPreviewEvent();
                }
            }
        });

        ImageView left = (ImageView) colorLayout.findViewById(R.id.iv_left);
        ImageView right = (ImageView) colorLayout.findViewById(R.id.iv_right);
        left.setColorFilter(getContext().getResources().getColor(R.color.primary_button_bg_color));
        right.setColorFilter(getContext().getResources().getColor(R.color.primary_button_bg_color));
        colorBrightSeekBar = (SeekBar) colorLayout.findViewById(R.id.sb_brightness);
        colorBrightSeekBar.setMin(1);
        colorBrightSeekBar.setProgress(80);

        colorBrightSeekBar.setOnProgressChangeListener(new SeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                float lenPercent = (float) progress / 100;
                // setBright returns the picker's colour at the new value. Its saturation is
                // replaced by the point's length percent so it matches what the wheel listener
                // stores.
                float[] color = colorPickView.setBright(lenPercent);
                color[1] = colorPickView.getLengthPercent();
                int currentColor = com.tuya.smart.scene.base.utils.ColorTemperatureUtils.HSVToColorWithBright(color);
                colorPickView.setCenterColor(currentColor);
                L.d("HHHHHHHHH", "cpv onProgress invalidate");
                colorPickView.invalidate();
                int[] preset = {(int) color[0], (int) (color[1] * 1000), (int)(color[2]* brightMax)};
                colorProperties.put(DP_CODE_COLOR, ColorTemperatureUtils.hsvToString(preset));
                extraProperties.put("rgba",ColorTemperatureUtils.hsvToHexArgb(color));
                functionData.setExecutorProperty(colorProperties);
                functionData.setExtraProperty(extraProperties);
                dataChanged = true;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Same handling as a change, plus a preview, so this bar also previews only on
                // release.
                float lenPercent = (float) seekBar.getProgress() / 100;
                float[] color = colorPickView.setBright(lenPercent);
                color[1] = colorPickView.getLengthPercent();
                int currentColor = com.tuya.smart.scene.base.utils.ColorTemperatureUtils.HSVToColorWithBright(color);
                colorPickView.setCenterColor(currentColor);
                L.d("HHHHHHHHH", "cpv onProgress invalidate");
                colorPickView.invalidate();
                int[] preset = {(int) color[0], (int) (color[1] * 1000), (int)(color[2]* brightMax)};
                colorProperties.put(DP_CODE_COLOR, ColorTemperatureUtils.hsvToString(preset));
                extraProperties.put("rgba",ColorTemperatureUtils.hsvToHexArgb(color));
                functionData.setExecutorProperty(colorProperties);
                functionData.setExtraProperty(extraProperties);

                dataChanged = true;
                postPreviewEvent();
            }
        });
    }

    private void initPager() {
        pagerAdapter = new ColorPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Keeps the indicators, and in modes above 3 the executor map, in step with the visible
        // page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    whiteIndicator.setAlpha(1.0f);
                    colorIndicator.setAlpha(0.2f);
                } else {
                    whiteIndicator.setAlpha(0.2f);
                    colorIndicator.setAlpha(1.0f);
                }
                // With both pages in use, the saved action follows the visible page: page 0 saves
                // the white map and page 1 the colour map.
                if(mode>3){
                    if(position==0){
                        functionData.setExecutorProperty(whiteProperties);
                    }else{
                        functionData.setExecutorProperty(colorProperties);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // pageViews is still empty here, so the pointer is hidden. setWhiteColorData later sets
        // its visibility for the chosen mode.
        bottomPointer.setVisibility(pageViews.size() > 1 ? View.VISIBLE : View.GONE);

        // The function list comes from the fragment arguments under functionList. Without it, the
        // mode stays 0 and no pages are filled until setFunctionsData is called.
        List<FunctionListBean> functionBeanList = (List<FunctionListBean>) getArguments().get("functionList");
        if(functionBeanList!=null){
            setFunctionsData(functionBeanList);
        }

    }

    /**
     * Serves the views already held in pageViews, adding and removing the same instances; each
     * page's key object is its view.
     */
    public class ColorPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * Returns bars and pickers to the 80% starting point and swaps in an empty FunctionData. The
     * listeners read the functionData field on each call, so later edits fill the new object;
     * dataChanged keeps its value.
     */
    public void reset(){
        if(verticalBrightSeekBar!=null){
            verticalBrightSeekBar.setProgress(80);
        }
        float[] hsv = {0,0,(float)0.8};
        if(colorBrightSeekBar!=null){
            colorBrightSeekBar.setProgress(80);
        }
        if(whiteBrightSeekBar!=null){
            whiteBrightSeekBar.setProgress(80);
        }
        if(colorPickView!=null){
            colorPickView.setCenterColor(ColorTemperatureUtils.HSVToColorWithBright(hsv));
            colorPickView.setPoint(hsv);
            colorPickView.invalidate();
        }
        if(whiteColorPickView!=null){
            whiteColorPickView.setCenterColor(0);
            whiteColorPickView.setPoint(hsv);
            whiteColorPickView.invalidate();
            // The stored temperature is reset to 0 only when one is already present.
            if(whiteProperties!=null&&whiteProperties.get(DP_CODE_TEMP)!=null){
                whiteProperties.put(DP_CODE_TEMP,0);
            }
        }
        functionData = new FunctionData();
    }
}
