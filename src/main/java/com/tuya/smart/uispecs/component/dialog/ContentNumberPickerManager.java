/*
 * Builds the body of a dialog in one of two modes chosen by the content type: a single wheel that
 * steps through a numeric range, or an hour/minute/second countdown setter. In number mode only
 * the hour wheel is used, and calculateValue maps its index to min + index × step; each change is
 * written back to the bean. In countdown mode the three wheels are kept inside the bean's min and
 * max times. The start button switches to a running ContentCountDownTimer that mirrors the
 * remaining time onto the text views and the wheels, and the bean's counting flag and stored time
 * decide which view shows and what the wheels reset to.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeNumberPickerBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.uispecs.component.util.TimeTransferUtils;

import java.util.Locale;

public class ContentNumberPickerManager extends IContentManager {
    private TextView mStartButton;
    /**
     * Running timer, or null when no countdown is active; hideCountDown cancels and clears it, and
     * resetCountDown cancels it before starting a replacement.
     */
    private CountDownTimer countDownTimer;
    private LinearLayout mNumberPickerLayout;
    private LinearLayout mCountDownLayout;
    private TextView mHourText;
    private TextView mMinuteText;
    private TextView mSecondText;
    private RelativeLayout mHourLayout;
    private RelativeLayout mMinuteLayout;
    private RelativeLayout mSecondLayout;
    /**
     * In number mode this wheel alone carries the value; in the countdown modes it holds hours.
     */
    private NumberPicker mHourPicker;
    private NumberPicker mMinutePicker;
    private NumberPicker mSecondPicker;
    private TextView mUnitText;
    private ContentTypeEnum type;
    private AbsContentTypeViewBean bean;
    /**
     * 10 raised to the bean's scale, read by the number formatter; 1 means whole numbers are
     * shown, anything else shows that many decimal places.
     */
    private double scaleFactor;
    private IDialogListener listener;
    private Typeface typeface;
    private TextView mhText1;
    private TextView mhText2;

    public ContentNumberPickerManager(Context context, AbsContentTypeViewBean bean, ContentTypeEnum type, IDialogListener listener) {
        super(context, R.layout.uipsecs_layout_family_dialog_content_numberpicker, null);
        this.bean = bean;
        this.listener = listener;
        this.type = type;
        // Loaded before initViews because initViews applies it to the countdown digits and the two
        // separator texts; setupContent in turn needs the views that initViews looks up.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/UispecsSansCondensed-Bold.ttf");
        initViews();
        setupContent();
    }

    private void initViews() {
        mUnitText = (TextView) contentView.findViewById(R.id.tv_unit_hour);

        mHourPicker = (NumberPicker) contentView.findViewById(R.id.np_hour);
        mHourLayout = (RelativeLayout) contentView.findViewById(R.id.rl_hour);

        mMinutePicker = (NumberPicker) contentView.findViewById(R.id.tv_np_minute);
        mMinuteLayout = (RelativeLayout) contentView.findViewById(R.id.rl_minute);

        mSecondPicker = (NumberPicker) contentView.findViewById(R.id.np_second);
        mSecondLayout = (RelativeLayout) contentView.findViewById(R.id.rl_second);

        mHourText = (TextView) contentView.findViewById(R.id.tvHour);
        mMinuteText = (TextView) contentView.findViewById(R.id.tvMinute);
        mSecondText = (TextView) contentView.findViewById(R.id.tvSecond);

        mNumberPickerLayout = (LinearLayout) contentView.findViewById(R.id.ll_numberpicker);
        mCountDownLayout = (LinearLayout) contentView.findViewById(R.id.ll_countdown);
        mStartButton = (TextView) contentView.findViewById(R.id.tvStart);
        mhText1 = (TextView) contentView.findViewById(R.id.tv_mh_1);
        mhText2 = (TextView) contentView.findViewById(R.id.tv_mh_2);

        mHourText.setTypeface(typeface);
        mhText1.setTypeface(typeface);
        mMinuteText.setTypeface(typeface);
        mhText2.setTypeface(typeface);
        mSecondText.setTypeface(typeface);
    }

    private void setupContent() {
        // Number mode hides the start button and the minute and second columns, leaving only the
        // hour wheel.
        if (type == ContentTypeEnum.TYPE_NUMBERPICKER) {
            final ContentTypeNumberPickerBean numberBean = (ContentTypeNumberPickerBean) bean;
            mStartButton.setVisibility(View.GONE);
            mMinuteLayout.setVisibility(View.GONE);
            mSecondLayout.setVisibility(View.GONE);

            setupNumberPicker(numberBean);

            mUnitText.setText(numberBean.getUnit());

        } else {
            final ContentTypeCountDownBean countDownBean = (ContentTypeCountDownBean) bean;
            // The same button starts and cancels. On start, the picked seconds are saved in the
            // bean first so that hideCountDown can later rebuild the wheels at that value. Then
            // showCountDown(0) takes its duration from the wheels, and finally a
            // ConfirmReturnListener is told the position and the seconds.
            mStartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    if (countDownBean.isCounting()) {
                        stopCountDown(countDownBean);
                    } else {
                        countDownBean.setTime((Integer) getData());
                        showCountDown(0);
                        if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                            ((FamilyDialogUtils.ConfirmReturnListener) listener).onStartCount(countDownBean.getPosition(), getData());
                        }
                    }
                }
            });

            setupCountDownPickers(countDownBean);

            // The hours-and-minutes variant drops the second column, and getData ignores the
            // second wheel for it.
            if (type == ContentTypeEnum.TYPE_COUNT_DOWN_HM) {
                mSecondLayout.setVisibility(View.GONE);
            }
            // If the bean says a count is already running when the dialog opens, the countdown
            // view starts at once from the wheels, which setupCountDownPickers has just set from
            // the bean's stored time.
            if (countDownBean.isNeedStartCounting()) {
                mStartButton.setVisibility(View.VISIBLE);
                if (countDownBean.isCounting()) {
                    showCountDown(0);
                }
            } else {
                mStartButton.setVisibility(View.GONE);
            }
        }
    }

    private void stopCountDown(ContentTypeCountDownBean countDownBean) {
        // Only a running count is reported, with a remaining time of hmsToS of all zeros; this
        // check must come before hideCountDown, which clears the counting flag.
        if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener && countDownBean.isCounting()) {
            int time = TimeTransferUtils.hmsToS(new int[]{0, 0, 0});
            ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(countDownBean.getPosition(), time);
        }
        hideCountDown();
    }

    private void setupNumberPicker(final ContentTypeNumberPickerBean bean) {
        // The wheel holds indices 0..maxValue rather than the values themselves. Example: min 10,
        // max 100, step 5 gives maxValue (100 − 10) / 5 = 18, and current 35 gives a starting
        // index of (35 − 10) / 5 = 5. Integer division drops any remainder, so a current value
        // between steps lands on the lower step.
        final int maxValue = (bean.getMax() - bean.getMin()) / bean.getStep();
        final int value = (bean.getCurrent() - bean.getMin()) / bean.getStep();

        scaleFactor = Math.pow(10, bean.getScale());
        // Labels are scaled only for display. Example: min 0, step 5, scale 1 gives scaleFactor
        // 10, so index 3 shows (0 + 3 × 5) / 10 = 1.5 through the format %.1f; with scale 0 the
        // same index shows 15.
        mHourPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int index) {
                if (scaleFactor == 1) {
                    return String.valueOf((int) calculateValue(bean, index, scaleFactor));
                } else {
                    return String.format("%." + bean.getScale() + "f", calculateValue(bean, index, scaleFactor));
                }
            }
        });

        mHourPicker.setMaxValue(maxValue);
        mHourPicker.setMinValue(0);
        mHourPicker.setValue(value);
        mHourPicker.disableInput();

        mHourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                // The current object is set only when the picked value differs from the bean's
                // first value and is cleared to null when it matches; the raw, unscaled value is
                // stored as current in both cases.
                if (bean.getFirst() != (int) getData()) {
                    ContentNumberPickerManager.this.bean.setCurrentObject(getData());
                } else {
                    ContentNumberPickerManager.this.bean.setCurrentObject(null);
                }
                ((ContentTypeNumberPickerBean) bean).setCurrent((int) calculateValue(bean, mHourPicker.getValue(), 1.0));

            }
        });
    }

    /**
     * Maps a wheel index to min + index × step, divides by scaleFactor and caps the result at the
     * bean's max. getData and the change listener pass 1.0 to get the raw stored value, while the
     * formatter passes the real factor for display. Example: min 10, step 5, index 18 gives 100.
     */
    protected double calculateValue(ContentTypeNumberPickerBean bean, double value, double scaleFactor) {
        double mValue = (bean.getMin() + value * bean.getStep()) / scaleFactor;
        if (mValue > bean.getMax()) {
            mValue = bean.getMax();
        }
        return mValue;
    }

    /**
     * Each bound array is ordered hours, minutes, seconds. A time of −1 or below means unset: no
     * max gives 24:59:59, no min gives 00:00:00, and no stored time starts the wheels at the
     * minimum. hideCountDown also calls this method to restore the wheels after a count.
     */
    private void setupCountDownPickers(final ContentTypeCountDownBean bean) {
        int[] maxValues;
        if (bean.getMaxTime() > -1) {
            maxValues = TimeTransferUtils.sToHms(bean.getMaxTime());
        } else {
            maxValues = new int[]{24, 59, 59};
        }

        int[] minValues;
        if (bean.getMinTime() > -1) {
            minValues = TimeTransferUtils.sToHms(bean.getMinTime());
        } else {
            minValues = new int[]{0, 0, 0};
        }

        int[] values;
        if (bean.getTime() > -1) {
            values = TimeTransferUtils.sToHms(bean.getTime());
        } else {
            values = minValues;
        }

        mHourPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                return String.format(Locale.US, "%02d", i);
            }
        });
        mMinutePicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                return String.format(Locale.US, "%02d", i);
            }
        });
        mSecondPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                return String.format(Locale.US, "%02d", i);
            }
        });

        mHourPicker.setMaxValue(maxValues[0]);
        mHourPicker.setMinValue(minValues[0]);
        mHourPicker.setValue(values[0]);

        // A lower column is limited only while every higher column sits on its own bound;
        // otherwise it spans 0..59. Example: max {1, 30, 0} with hour 1 caps minutes at 30, and
        // caps seconds at 0 only if minutes is also 30; at hour 0 both span 0..59.
        if (values[0] == maxValues[0]) {
            mMinutePicker.setMaxValue(maxValues[1]);
        } else {
            mMinutePicker.setMaxValue(59);
        }
        if (values[0] == minValues[0]) {
            mMinutePicker.setMinValue(minValues[1]);
        } else {
            mMinutePicker.setMinValue(0);
        }
        mMinutePicker.setValue(values[1]);

        if (maxValues[0] == values[0] && maxValues[1] == values[1]) {
            mSecondPicker.setMaxValue(maxValues[2]);
        } else {
            mSecondPicker.setMaxValue(59);
        }
        if (minValues[0] == values[0] && minValues[1] == values[1]) {
            mSecondPicker.setMinValue(minValues[2]);
        } else {
            mSecondPicker.setMinValue(0);
        }
        mSecondPicker.setValue(values[2]);

        updateStartButton();

        // Changing the hour re-applies the bound rules to minutes and then to seconds, reading the
        // minute wheel after its new limits are set, and then refreshes the start button.
        mHourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (newVal == maxValues[0]) {
                    mMinutePicker.setMaxValue(maxValues[1]);
                    mSecondPicker.setMaxValue(mMinutePicker.getValue() == maxValues[1] ? maxValues[2] : 59);
                } else {
                    mMinutePicker.setMaxValue(59);
                    mSecondPicker.setMaxValue(59);
                }
                if (newVal == minValues[0]) {
                    mMinutePicker.setMinValue(minValues[1]);
                    mSecondPicker.setMinValue(mMinutePicker.getValue() == minValues[1] ? minValues[2] : 0);
                } else {
                    mMinutePicker.setMinValue(0);
                    mSecondPicker.setMinValue(0);
                }

                updateStartButton();
            }
        });

        mMinutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Seconds are limited only when both the current hour and this new minute sit on
                // the matching bound.
                if (mHourPicker.getValue() == maxValues[0] && newVal == maxValues[1]) {
                    mSecondPicker.setMaxValue(maxValues[2]);
                } else {
                    mSecondPicker.setMaxValue(59);
                }
                if (mHourPicker.getValue() == minValues[0] && newVal == minValues[1]) {
                    mSecondPicker.setMinValue(minValues[2]);
                } else {
                    mSecondPicker.setMinValue(0);
                }

                updateStartButton();
            }
        });

        mSecondPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateStartButton();
            }
        });

        // When the max has 0 hours the hour column is hidden, and if its minutes are also 0 the
        // minute column is hidden too; the minute column is only ever hidden together with the
        // hour column.
        if (maxValues[0] == 0) {
            mHourLayout.setVisibility(View.GONE);
            if (maxValues[1] == 0) {
                mMinuteLayout.setVisibility(View.GONE);
            }
        }
    }

    private void updateStartButton() {
        // An all-zero selection greys the button and makes it unclickable, so a zero-length
        // countdown cannot be started from the wheels.
        if (mHourPicker.getValue() == 0 &&
                mMinutePicker.getValue() == 0 &&
                mSecondPicker.getValue() == 0) {
            mStartButton.setTextColor(contextRef.get().getResources().getColor(R.color.uispecs_text_color_disabled));
            mStartButton.setClickable(false);
        } else {
            mStartButton.setTextColor(contextRef.get().getResources().getColor(R.color.uispecs_text_color_title_second));
            mStartButton.setClickable(true);
        }
    }

    /**
     * Restarts the countdown from a given number of seconds. A positive time cancels any running
     * timer, saves the time in the bean and starts a new timer for it. Zero or less stops the
     * count as if it were cancelled, which reports onStop only if a count was running.
     */
    public void resetCountDown(int time) {
        ContentTypeCountDownBean countDownBean = (ContentTypeCountDownBean) bean;
        if (time > 0) {
            if (countDownTimer != null) countDownTimer.cancel();
            countDownBean.setTime(time);
            showCountDown(time);
        } else {
            stopCountDown(countDownBean);
        }
    }

    /**
     * Switches to the running-countdown look and sets the counting flag, as showCountDown does,
     * but starts no timer; the countdown texts keep whatever they last showed.
     */
    public void reShowCountDown() {
        ((ContentTypeCountDownBean) bean).setIsCounting(true);
        mStartButton.setText(contextRef.get().getResources().getString(R.string.ty_cancel));
        mStartButton.setBackground(contextRef.get().getResources().getDrawable(R.drawable.uispecs_selector_countdown_cancel));
        mStartButton.setTextColor(contextRef.get().getResources().getColor(R.color.white));
        mStartButton.setClickable(true);
        mNumberPickerLayout.setVisibility(View.GONE);
        mCountDownLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The argument is a number of seconds; 0 or less tells startTimer to take the duration from
     * the wheels.
     */
    public void showCountDown(long mills) {
        ((ContentTypeCountDownBean) bean).setIsCounting(true);
        mStartButton.setText(contextRef.get().getResources().getString(R.string.ty_cancel));
        mStartButton.setBackground(contextRef.get().getResources().getDrawable(R.drawable.uispecs_selector_countdown_cancel));
        mStartButton.setTextColor(contextRef.get().getResources().getColor(R.color.white));
        mStartButton.setClickable(true);

        mNumberPickerLayout.setVisibility(View.GONE);
        mCountDownLayout.setVisibility(View.VISIBLE);

        startTimer(mills);
    }

    private void startTimer(long mills) {
        // With no positive duration the texts are filled from the wheels at once, and the duration
        // becomes their total in seconds.
        if (mills <= 0) {
            mHourText.setText(String.format(Locale.US, "%02d", mHourPicker.getValue()));
            mMinuteText.setText(String.format(Locale.US, "%02d", mMinutePicker.getValue()));
            mSecondText.setText(String.format(Locale.US, "%02d", mSecondPicker.getValue()));
            mills = TimeTransferUtils.hmsToS(new int[]{mHourPicker.getValue(), mMinutePicker.getValue(), mSecondPicker.getValue()});
        }

        // The pickers are widened (minutes and seconds to 0..59, hours down to 0) so onTick can set
        // any remaining time, including values outside the boundary ranges.
        mHourPicker.setMinValue(0);
        mMinutePicker.setMinValue(0);
        mMinutePicker.setMaxValue(59);
        mSecondPicker.setMinValue(0);
        mSecondPicker.setMaxValue(59);

        // The duration is in seconds and is converted to milliseconds here; the extra 100 ms keeps
        // the whole-second division in onTick from reading one second short at the start. Example:
        // 90 s becomes 90100 ms, so a tick soon after start gives 90100 / 1000 = 90, shown as
        // 00:01:30.
        countDownTimer = new ContentCountDownTimer(mills * 1000 + 100, 1 * 1000).start();
    }

    /**
     * Ends countdown mode. setupCountDownPickers rebuilds bounds and values from the bean, so the
     * wheels return to the time saved when the count began rather than the last ticked value.
     */
    public void hideCountDown() {
        ((ContentTypeCountDownBean) bean).setIsCounting(false);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
        setupCountDownPickers((ContentTypeCountDownBean) bean);

        mStartButton.setText(contextRef.get().getResources().getString(R.string.ty_countdown_start));
        mStartButton.setBackground(contextRef.get().getResources().getDrawable(R.drawable.uispecs_selector_countdown_start));
        mStartButton.setTextColor(contextRef.get().getResources().getColor(R.color.uispecs_text_color_title_second));
        // Runs again after the colour reset above, so an all-zero selection is greyed again.
        updateStartButton();

        mCountDownLayout.setVisibility(View.GONE);
        mNumberPickerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public Object getData() {
        Object object = null;
        switch (type) {
            case TYPE_COUNT_DOWN_HM:
                object = TimeTransferUtils.hmsToS(new int[]{mHourPicker.getValue(), mMinutePicker.getValue(), 0});
                break;
            case TYPE_COUNT_DOWN:
                object = TimeTransferUtils.hmsToS(new int[]{mHourPicker.getValue(), mMinutePicker.getValue(), mSecondPicker.getValue()});
                break;
            case TYPE_NUMBERPICKER:
                object = (int) calculateValue((ContentTypeNumberPickerBean) bean, mHourPicker.getValue(), 1.0);
        }
        return object;
    }

    @Override
    public void setData(Object data, IDpParseBean bean) {

    }

    /**
     * An inner, non-static class, so each tick can reach this manager's text views and wheels.
     */
    public class ContentCountDownTimer extends CountDownTimer {

        public ContentCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // millisUntilFinished is truncated to whole seconds before being split into hours,
            // minutes and seconds. The wheels are moved too, which is why startTimer widened their
            // ranges.
            int time = (int) (millisUntilFinished / 1000);
            int[] mmss = TimeTransferUtils.sToHms(time);
            int hour = mmss[0];
            int minute = mmss[1];
            int second = mmss[2];

            mHourText.setText(String.format(Locale.US, "%02d", hour));
            mMinuteText.setText(String.format(Locale.US, "%02d", minute));
            mSecondText.setText(String.format(Locale.US, "%02d", second));
            mHourPicker.setValue(hour);
            mMinutePicker.setValue(minute);
            mSecondPicker.setValue(second);
        }

        @Override
        public void onFinish() {

            // When the count runs out the view returns to the pickers; no listener is notified
            // here, unlike a cancel through stopCountDown.
            hideCountDown();


        }
    }
}
