/*
 * Builds a dialog row with a seek bar between minus and plus icons, and keeps the bean's current
 * value in step with it. For the percent types, the bean's raw range is shown as a percent bar and
 * converted back on each read. Drags write the value into the bean on every change and report it
 * to a ConfirmReturnListener when the touch ends. Each icon tap moves the bar by one step, reports
 * at once and shows the floater, which a main-looper handler hides 1000 ms after the last tap.
 * setData moves the bar from outside and briefly flashes the floater.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.SeekBar;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.uispecs.component.util.PercentUtils;

public class ContentProgressManager extends IContentManager {
    private ImageView addIcon;
    private ImageView deleteIcon;

    private SeekBar seekBar;
    private TextView leftText;
    private TextView rightText;
    /**
     * Progress in seek-bar units: the raw value for PROGRESS_TYPE_NUM, and a percent for the two
     * percent types that remap the range.
     */
    private int progressValue;

    private IDialogListener listener;

    private ContentTypeSeekBarBean seekBarBean;

    /**
     * Copied from the bean at construction and passed to every onStop call, so the listener can
     * tell which dialog item changed.
     */
    private int position = -1;
    /**
     * Any type other than 0 draws as a percent bar, but only types 2 and 3 force the range to
     * 0..100 or 1..100 and convert values. Type 1 keeps the bean's min and max unchanged.
     */
    public static final int PROGRESS_TYPE_NUM = 0;
    public static final int PROGRESS_TYPE_PERCENT = 1;
    public static final int PROGRESS_TYPE_PERCENT_ZERO = 2;
    public static final int PROGRESS_TYPE_PERCENT_ONE = 3;

    public static final int MESSAGE_WHAT_HIDE_FLOATER = 10002;

    /**
     * Runs on the main looper so the floater is shown and hidden on the UI thread. The icon taps
     * and showIndicator share this handler.
     */
    Handler handler = new HideFloaterHandler(Looper.getMainLooper());

    /**
     * Static, so it holds no implicit reference to the manager. The seek bar to hide travels in
     * msg.obj instead.
     */
    static class HideFloaterHandler extends Handler {
        HideFloaterHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_WHAT_HIDE_FLOATER) {
                SeekBar seekBar = (SeekBar) msg.obj;
                if (seekBar != null)
                    seekBar.hideFloater();
            }
            super.handleMessage(msg);
        }
    }

    public ContentProgressManager(Context context, ContentTypeSeekBarBean bean, IDialogListener listener) {
        super(context, R.layout.uipsecs_layout_family_dialog_content_percent_progress, null);
        this.seekBarBean = bean;
        this.listener = listener;
        position = bean.getPosition();
        initViews();
    }

    private void initViews() {
        addIcon = (ImageView) contentView.findViewById(R.id.iv_add);
        deleteIcon = (ImageView) contentView.findViewById(R.id.iv_delete);

        leftText = (TextView) contentView.findViewById(R.id.tv_left);
        rightText = (TextView) contentView.findViewById(R.id.tv_right);
        seekBar = (SeekBar) contentView.findViewById(R.id.seekbar);
        seekBar.setStep(seekBarBean.getStep());
        seekBar.setScale(seekBarBean.getScale());
        int seekMax = seekBarBean.getMax();
        int seekMin = seekBarBean.getMin();
        progressValue = seekBarBean.getCurrent();
        // Picks the bar's range and starting progress. For type 2 with a raw range of 10..1000,
        // the bar runs 0..100 and starts at valueToPercent(current, 10, 1000). Type 3 is the same,
        // except the bar starts at 1.
        if (seekBarBean.getType() == PROGRESS_TYPE_NUM) {
            seekBar.setProgressType(seekBarBean.getType());
        } else {
            seekBar.setProgressType(PROGRESS_TYPE_PERCENT);
            if (seekBarBean.getType() == PROGRESS_TYPE_PERCENT_ZERO) {
                seekMax = 100;
                seekMin = 0;
                progressValue = PercentUtils.valueToPercent(seekBarBean.getCurrent(),
                        seekBarBean.getMin(), seekBarBean.getMax());
            } else if (seekBarBean.getType() == PROGRESS_TYPE_PERCENT_ONE) {
                seekMax = 100;
                seekMin = 1;
                progressValue = PercentUtils.valueToPercentFromOne(seekBarBean.getCurrent(),
                        seekBarBean.getMin(), seekBarBean.getMax());
            }
        }
        seekBar.setUnit(seekBarBean.getUnit());
        seekBar.setMax(seekMax);
        seekBar.setMin(seekMin);
        seekBar.setProgress(progressValue);
        seekBar.setOnProgressChangeListener(new SeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so the bean's current value follows every change.
                // getData converts a percent back to the raw value before it is stored.
                seekBarBean.setCurrent((int) getData());
                // currentObject holds a value only while it differs from the initial value in
                // getFirst. Moving back to the start clears it to null, so the bean records only a
                // pending change.
                if (seekBarBean.getFirst() != (int) getData()) {
                    seekBarBean.setCurrentObject(getData());
                } else {
                    seekBarBean.setCurrentObject(null);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only a ConfirmReturnListener is told when a drag ends. Any other listener type,
                // or null, gets nothing.
                if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(position, getData());
                }
            }
        });

        leftText.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        addIcon.setVisibility(View.VISIBLE);
        deleteIcon.setVisibility(View.VISIBLE);

        // The icon array needs at least two entries: index 1 is the plus icon and index 0 the
        // minus icon. With fewer entries, the icons from the layout stay.
        if (seekBarBean.getIconResourceId() != null && seekBarBean.getIconResourceId().length > 1) {
            addIcon.setImageResource(seekBarBean.getIconResourceId()[1]);
            deleteIcon.setImageResource(seekBarBean.getIconResourceId()[0]);
        }

        addIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // Clears any pending hide, so the floater stays up until 1000 ms after the last
                // tap. Taps at 0 ms and 600 ms hide it at 1600 ms.
                handler.removeMessages(MESSAGE_WHAT_HIDE_FLOATER);

                // The step is added in seek-bar units. For the percent types it moves the percent,
                // not the raw value.
                seekBar.setProgress(seekBar.getProgress() + seekBarBean.getStep());
                seekBar.showFloater();
                Message message = handler.obtainMessage();
                message.what = MESSAGE_WHAT_HIDE_FLOATER;
                message.obj = seekBar;
                handler.sendMessageDelayed(message, 1000);
                if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(position, getData());
                }
            }
        });

        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                handler.removeMessages(MESSAGE_WHAT_HIDE_FLOATER);
                seekBar.setProgress(seekBar.getProgress() - seekBarBean.getStep());
                seekBar.showFloater();

                Message message = handler.obtainMessage();
                message.what = MESSAGE_WHAT_HIDE_FLOATER;
                message.obj = seekBar;
                handler.sendMessageDelayed(message, 1000);
                if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(position, getData());
                }
            }
        });
    }

    @Override
    public Object getData() {
        // Reads the bar and maps types 2 and 3 back to the bean's raw range. Types 0 and 1 return
        // the progress as it is, boxed as an Integer.
        int currentValue = seekBar.getProgress();
        if (seekBarBean.getType() == PROGRESS_TYPE_PERCENT_ZERO) {
            currentValue = PercentUtils.percentToValue(currentValue, seekBarBean.getMin(), seekBarBean.getMax());
        } else if (seekBarBean.getType() == PROGRESS_TYPE_PERCENT_ONE) {
            currentValue = PercentUtils.percentToValueFromOne(currentValue, seekBarBean.getMin(), seekBarBean.getMax());
        }
        return currentValue;
    }

    @Override
    public void setData(Object data, IDpParseBean parseBean) {
        // Only an Integer in the bean's raw units is used; any other input is ignored.
        if (data != null && data instanceof Integer) {
            progressValue = (Integer) data;
            // The bean is updated before the conversion, because the percent conversions read the
            // value back through getCurrent.
            seekBarBean.setCurrent(progressValue);
            if (seekBarBean.getType() == PROGRESS_TYPE_NUM) {
                seekBar.setProgressType(seekBarBean.getType());
            } else {
                seekBar.setProgressType(PROGRESS_TYPE_PERCENT);
                if (seekBarBean.getType() == PROGRESS_TYPE_PERCENT_ZERO) {
                    progressValue = PercentUtils.valueToPercent(seekBarBean.getCurrent(),
                            seekBarBean.getMin(), seekBarBean.getMax());
                } else if (seekBarBean.getType() == PROGRESS_TYPE_PERCENT_ONE) {
                    progressValue = PercentUtils.valueToPercentFromOne(seekBarBean.getCurrent(),
                            seekBarBean.getMin(), seekBarBean.getMax());
                }
            }
            // The bar moves and the floater flashes only when the converted value differs from the
            // shown progress. Setting the same value again leaves the view alone.
            if (progressValue != seekBar.getProgress()) {
                seekBar.setProgress(progressValue);
                showIndicator();
            }
        }
    }

    public void showIndicator() {

        // Shows the floater 400 ms after the call and hides it at 1500 ms, so it stays visible for
        // about 1.1 s.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                seekBar.showFloater(seekBar);
            }
        }, 400);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                seekBar.hideFloater();
            }
        }, 1500);
    }

    public void hideIndicator() {
        seekBar.hideFloater();
    }
}
