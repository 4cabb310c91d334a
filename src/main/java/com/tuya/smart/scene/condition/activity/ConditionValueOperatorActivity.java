/*
 * Shows a value condition for editing. The presenter decides which parts appear by calling
 * showOperatorsView, showValueTypeView and showLocationView, and it sets the title and the city
 * name. Save passes the picked operator index and the slider value, each 0 when its view was never
 * shown. The slider counts steps, and value() turns progress back into a value from the min and
 * step kept from the ShowValueBean. Activity results, such as a picked city, go to the presenter.
 */
package com.tuya.smart.scene.condition.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.activity.SceneBaseActivity;
import com.tuya.smart.scene.base.bean.ShowValueBean;
import com.tuya.smart.scene.condition.presenter.ConditionValueOperatorPresenter;
import com.tuya.smart.scene.condition.view.IConditionValueOperatorView;

import java.util.List;

/**
 * A value condition: an operator (<, =, >) and a value on a slider; a weather condition also
 * shows its city.
 */
public class ConditionValueOperatorActivity extends SceneBaseActivity implements IConditionValueOperatorView {
    private ConditionValueOperatorPresenter presenter;
    private NumberPicker operatorPicker;
    private SeekBar valueBar;
    private TextView valueRow;
    private TextView cityRow;
    /**
     * The last city given by the presenter, returned by getLocalTextName; it is null until set.
     */
    private String city;
    private int min;
    /**
     * Starts at 1, so value() stays defined before showValueTypeView runs.
     */
    private int step = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupPage(R.string.scene_condition_value);
        presenter = new ConditionValueOperatorPresenter(this, this);
        // operatorPicker and valueBar stay null until the presenter shows them, so saving before
        // then sends 0 for each.
        setBottomButton(R.string.save, v -> presenter.saveCondition(operatorPicker == null ? 0 : operatorPicker.getValue(), value()));
    }

    /**
     * Maps slider progress back to a value. With min -20 and step 5, progress 6 gives -20 + 30 =
     * 10.
     */
    private int value() {
        return valueBar == null ? 0 : min + valueBar.getProgress() * step;
    }

    @Override
    public void setToolBarTitle(String title) {
        setTitle(title);
    }

    @Override
    public void showOperatorsView(List<String> operators, String chosen) {
        operatorPicker = new NumberPicker(this);
        operatorPicker.setDisplayedValues(operators.toArray(new String[0]));
        operatorPicker.setMinValue(0);
        operatorPicker.setMaxValue(operators.size() - 1);
        // indexOf gives -1 when chosen isn't in the list; Math.max clamps that to the first
        // operator.
        operatorPicker.setValue(Math.max(0, operators.indexOf(chosen)));
        content.addView(operatorPicker);
    }

    @Override
    public void showValueTypeView(final ShowValueBean bean) {
        min = bean.getMinValue();
        // A step of zero or less is treated as 1, which also keeps the divisions below from
        // dividing by zero.
        step = bean.getStep() <= 0 ? 1 : bean.getStep();
        valueRow = addRow(String.valueOf(bean.getCurrentValue()), bean.getUnit(), null);
        valueBar = new SeekBar(this);
        // Slider positions count steps. With min 0, max 100 and step 5, the maximum is 20; a
        // current value of 37 gives progress 7, because integer division drops the remainder.
        valueBar.setMax((bean.getMaxValue() - min) / step);
        valueBar.setProgress((bean.getCurrentValue() - min) / step);
        valueBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Shows the value the slider stands for, with the unit after a colon when there is
                // one.
                valueRow.setText(value() + (bean.getUnit() == null ? "" : ": " + bean.getUnit()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        content.addView(valueBar);
    }

    @Override
    public void showDisplayDataView() {
    }

    @Override
    public void showLocationView() {
        // The click asks the presenter to open city choice; the chosen name comes back through
        // setLocationCityName.
        cityRow = addRow(getString(R.string.scene_city), null, v -> presenter.gotoLocation());
    }

    @Override
    public void showGotoSetFamilyPosition() {
        // The home has no position: set it on the map, or take the city at the phone's position.
        new AlertDialog.Builder(this).setMessage(R.string.scene_set_home_position)
                .setPositiveButton(R.string.scene_set_position, (dialog, which) -> presenter.setFamilyPosition())
                .setNegativeButton(R.string.scene_use_phone_location, (dialog, which) -> presenter.getLocation()).show();
    }

    @Override
    public void setLocationCityName(String city) {
        this.city = city;
        // The city can arrive before showLocationView has made the row. It is kept in the field
        // either way, but is only shown when the row exists.
        if (cityRow != null) {
            cityRow.setText(getString(R.string.scene_city) + ": " + city);
        }
    }

    @Override
    public String getLocalTextName() {
        return city;
    }

    @Override
    public void showCurrentLocation() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
