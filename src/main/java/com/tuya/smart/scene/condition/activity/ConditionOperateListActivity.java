/*
 * Builds the value page of a condition from presenter callbacks. The presenter decides whether to
 * show a radio list of options or an operator picker with a stepped number picker, and adds a city
 * row for weather conditions. When saving, getChoose and getOperater read the current pick back
 * for the presenter. initView runs only when the presenter is not in edit mode. Activity results
 * and destruction are forwarded to the presenter.
 */
package com.tuya.smart.scene.condition.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.activity.SceneBaseActivity;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.scene.condition.presenter.ConditionOperateListPresenter;
import com.tuya.smart.scene.action.view.IOperateListView;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;

import java.util.List;

/**
 * The value of a condition: one of its options (a tap saves it), or an operator and a number; a
 * weather condition also shows its city.
 */
public class ConditionOperateListActivity extends SceneBaseActivity implements IOperateListView {
    private ConditionOperateListPresenter presenter;
    private List<OperateBean> options;
    private RadioGroup optionGroup;
    private NumberPicker operatorPicker;
    private NumberPicker numberPicker;
    private int scale;
    private int step = 1;
    private int min;
    private TextView cityRow;
    /**
     * Last city reported by setLocationCityName; isCityEmpty reports true until one arrives.
     */
    private String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupPage(R.string.scene_condition_value);
        presenter = new ConditionOperateListPresenter(this, this);
        if (!presenter.isEditType()) {
            presenter.initView();
        }
        setBottomButton(R.string.save, v -> presenter.saveOperationData());
    }

    /** Whether a weather condition has no city yet. */
    public boolean isCityEmpty() {
        return TextUtils.isEmpty(city);
    }

    @Override
    public void showChooseList(List<OperateBean> list) {
        options = list;
        optionGroup = new RadioGroup(this);
        for (int i = 0; i < list.size(); i++) {
            RadioButton button = new RadioButton(this);
            // Ids start at 1 because a RadioGroup reports -1 when nothing is checked; getChoose
            // subtracts 1 to get the list index back.
            button.setId(i + 1);
            button.setText(list.get(i).getTitle());
            button.setChecked(list.get(i).isChoose());
            // Captured per button, so each click passes its own option.
            final OperateBean bean = list.get(i);
            button.setOnClickListener(v -> presenter.onValueItemClick(bean));
            optionGroup.addView(button);
        }
        content.addView(optionGroup);
    }

    @Override
    public void showNumPicker(int max, int min, int step, int scale) {
        this.min = min;
        // A step of 0 or less becomes 1, which keeps the divisions here and in
        // setNumPikerDefaultValue from dividing by zero.
        this.step = step <= 0 ? 1 : step;
        this.scale = scale;
        numberPicker = new NumberPicker(this);
        numberPicker.setMinValue(0);
        // The picker holds step indexes, not values. For example, max 100, min 0 and step 5 give
        // indexes 0..20; with max 102, the partial last step is dropped.
        numberPicker.setMaxValue((max - min) / this.step);
        content.addView(numberPicker);
    }

    @Override
    public void setNumPikerDefaultValue(int value) {
        // Maps a value to its index, so 35 with min 0 and step 5 gives 7; a value between steps
        // rounds toward min.
        numberPicker.setValue((value - min) / step);
    }

    @Override
    public Object getChoose(boolean valueType) {
        if (numberPicker != null) {
            // Turns the index back into a value: index 7 gives 0 + 7*5 = 35. The number picker
            // takes precedence over the option list when both exist.
            return min + numberPicker.getValue() * step;
        }
        int checked = optionGroup == null ? -1 : optionGroup.getCheckedRadioButtonId() - 1;
        // Null when nothing is checked (id -1 becomes -2), when no option list was shown, or when
        // the id falls outside the list.
        return checked >= 0 && checked < options.size() ? options.get(checked).getKey() : null;
    }

    @Override
    public void showOperateList(List<String> operators) {
        operatorPicker = new NumberPicker(this);
        operatorPicker.setDisplayedValues(operators.toArray(new String[0]));
        operatorPicker.setMinValue(0);
        operatorPicker.setMaxValue(operators.size() - 1);
        // Added at index 0, so the operator picker sits above the number picker.
        content.addView(operatorPicker, 0);
    }

    @Override
    public void setOperatePickerDefaultValue(int index) {
        operatorPicker.setValue(index);
    }

    @Override
    public int getOperater() {
        // Index 0 when no operator picker was shown.
        return operatorPicker == null ? 0 : operatorPicker.getValue();
    }

    @Override
    public void showDpChanged() {
        showToast(R.string.scene_dp_changed);
    }

    @Override
    public void showHumidityTip() {
    }

    @Override
    public void setBarTitle(String title) {
        setTitle(title);
    }

    @Override
    public void hideFinishMenu() {
    }

    @Override
    public void showLocation() {
        // Kept so that setLocationCityName can fill in the city once it is known; a tap asks the
        // presenter to choose another location.
        cityRow = addRow(getString(R.string.scene_city), null, v -> presenter.gotoSelectLocation());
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
        // The city may arrive before showLocation creates the row; it is still kept in the field
        // for getLocationCityName and isCityEmpty.
        if (cityRow != null) {
            cityRow.setText(getString(R.string.scene_city) + ": " + city);
        }
    }

    @Override
    public void setLocationCityName(PlaceFacadeBean place) {
        setLocationCityName(place.getCity());
    }

    @Override
    public void showCurrentLocation() {
    }

    @Override
    public String getLocationCityName() {
        return city;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the presenter without filtering by request code.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
