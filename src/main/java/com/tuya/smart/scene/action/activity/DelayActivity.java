/*
 * Collects a delay as three number fields, each starting at "0". On Save it hands the parsed
 * hours, minutes and seconds to DelayPresenter and closes the screen. The presenter can fill the
 * fields of an existing delay through showTime.
 */
package com.tuya.smart.scene.action.activity;

import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.presenter.DelayPresenter;
import com.tuya.smart.scene.action.view.IDelayView;
import com.tuya.smart.scene.base.activity.SceneBaseActivity;

/**
 * A wait between actions: hours, minutes and seconds.
 */
public class DelayActivity extends SceneBaseActivity implements IDelayView {
    private DelayPresenter presenter;
    private EditText hours;
    private EditText minutes;
    private EditText seconds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupPage(R.string.scene_delay);
        hours = number(R.string.scene_hours);
        minutes = number(R.string.scene_minutes);
        seconds = number(R.string.scene_seconds);
        presenter = new DelayPresenter(this, this);
        // finish runs right after saveDelay returns, so the screen closes whatever the presenter
        // does with the values.
        setBottomButton(R.string.save, v -> {
            presenter.saveDelay(value(hours), value(minutes), value(seconds));
            finish();
        });
    }

    private EditText number(int hint) {
        EditText field = addField(getString(hint), "0");
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        return field;
    }

    private static int value(EditText field) {
        String text = field.getText().toString().trim();
        // A cleared field counts as 0. TYPE_CLASS_NUMBER limits the keyboard to digits, so "05"
        // parses to 5.
        return text.isEmpty() ? 0 : Integer.parseInt(text);
    }

    @Override
    public void showTime(int h, int m, int s) {
        hours.setText(String.valueOf(h));
        minutes.setText(String.valueOf(m));
        seconds.setText(String.valueOf(s));
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
