package com.tuya.smart.scene.condition.activity;

import android.os.Bundle;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.condition.presenter.ConditionCreateListPresenter;
import com.tuya.smart.scene.condition.view.IConditionListView;

/**
 * The weather conditions of the home's city (temperature, humidity...): a pick opens its value.
 */
public class ConditionCreateListActivity extends DevConditionCreateListActivity implements IConditionListView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        createPresenter = () -> new ConditionCreateListPresenter(this, this);
        super.onCreate(savedInstanceState);
        setTitle(R.string.scene_add_condition_weather);
    }
}
