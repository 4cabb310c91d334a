/*
 * Edits a duration in seconds split across number fields. The presenter loads the stored value and
 * calls back one of the show*NumberPicker methods, which add hour, minute and second fields, and
 * calls showOperators when it has operators. The save button sums whatever fields exist back into
 * seconds and hands the total to the presenter. A field that was never created counts as 0.
 */
package com.tuya.smart.scene.condition.activity;

import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.activity.SceneBaseActivity;
import com.tuya.smart.scene.condition.presenter.ChooseTimePresenter;
import com.tuya.smart.scene.condition.view.IChooseTimeView;

import java.util.List;

/**
 * How long a device state must last (or a countdown): hours, minutes and seconds.
 */
public class ChooseTimeActivity extends SceneBaseActivity implements IChooseTimeView {
    private ChooseTimePresenter presenter;
    private EditText hours;
    private EditText minutes;
    private EditText seconds;
    private NumberPicker operatorPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupPage(R.string.scene_duration);
        presenter = new ChooseTimePresenter(this, this);
        presenter.getData();
        // For example, fields 1, 2 and 3 give 1*3600 + 2*60 + 3 = 3723 seconds; the long
        // multipliers keep the sum in long arithmetic.
        setBottomButton(R.string.save, v -> presenter.saveData(value(hours) * 3600L + value(minutes) * 60L + value(seconds)));
    }

    private static long value(EditText field) {
        String text = field == null ? "" : field.getText().toString().trim();
        // Blank or missing text counts as 0.
        return text.isEmpty() ? 0 : Long.parseLong(text);
    }

    private EditText number(int hint, long value) {
        EditText field = addField(getString(hint), String.valueOf(value));
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        return field;
    }

    @Override
    public void showTitle(String title) {
        setTitle(title);
    }

    @Override
    public void showMSNumberPicker(long max, long current) {
        // Current is split into whole minutes and leftover seconds, so 125 gives 2 and 5; minutes
        // are not capped at 59 here.
        minutes = number(R.string.scene_minutes, current / 60);
        seconds = number(R.string.scene_seconds, current % 60);
    }

    @Override
    public void showHMSNumberPicker(long max, long current) {
        hours = number(R.string.scene_hours, current / 3600);
        // Passes on only the remainder below an hour, so 3723 gives 1 hour, then 2 minutes and 3
        // seconds.
        showMSNumberPicker(max, current % 3600);
    }

    @Override
    public void showHMNumberPicker(long max, long current) {
        hours = number(R.string.scene_hours, current / 3600);
        // No seconds field is made here, so 3723 shows as 1 hour 2 minutes and saving gives 3720.
        minutes = number(R.string.scene_minutes, current % 3600 / 60);
    }

    @Override
    public void showOperators(String selected, List<String> operators) {
        operatorPicker = new NumberPicker(this);
        operatorPicker.setDisplayedValues(operators.toArray(new String[0]));
        operatorPicker.setMinValue(0);
        operatorPicker.setMaxValue(operators.size() - 1);
        // indexOf returns -1 for an operator not in the list, which falls back to the first entry.
        operatorPicker.setValue(Math.max(0, operators.indexOf(selected)));
        // Index 0 places the operator picker above the duration fields.
        content.addView(operatorPicker, 0);
    }

    @Override
    public int getChooseOperator() {
        return operatorPicker == null ? 0 : operatorPicker.getValue();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
