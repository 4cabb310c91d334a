/*
 * Asks PlaceChooseModel for the city list, and the answer arrives as a handler message. On success
 * each city is listed as a row; on failure the error is shown. Tapping a city sets it as the OK
 * result, posts a place-chosen event and finishes.
 */
package com.tuya.smart.scene.condition.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.activity.SceneBaseActivity;
import com.tuya.smart.scene.condition.model.PlaceChooseModel;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;

import java.util.List;

import unnamed.DeviceEventSender;

/**
 * The cities that weather conditions and effective periods can use: the pick goes back as the
 * result ("city", "cityId") and as a place-chosen event.
 */
public class PlaceChooseActivity extends SceneBaseActivity {
    private PlaceChooseModel model;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupPage(R.string.scene_city);
        model = new PlaceChooseModel(this, new SafeHandler((Message msg) -> {
            if (msg.what == PlaceChooseModel.WHAT_GET_CITY_LIST_SUCCESS) {
                // The success message carries a Result whose object is the city list; the cast to
                // that list is unchecked.
                show((List<PlaceFacadeBean>) ((Result) msg.obj).getObj());
            } else if (msg.what == PlaceChooseModel.WHAT_GET_CITY_LIST_FAILURE) {
                showToast(((Result) msg.obj).getError());
            }
            return true;
        }));
        model.getCityData(null);
    }

    private void show(List<PlaceFacadeBean> cities) {
        // Rows are cleared first, so a second delivery replaces the list rather than adding to it.
        clearRows();
        for (final PlaceFacadeBean city : cities) {
            addRow(city.getCity(), city.getProvince(), v -> {
                Intent result = new Intent();
                result.putExtra("city", city.getCity());
                result.putExtra("cityId", city.getCityId());
                // The result is set before finish, so the caller receives it in onActivityResult.
                setResult(RESULT_OK, result);
                DeviceEventSender.placeChoose(city);
                finish();
            });
        }
    }

    @Override
    protected void onDestroy() {
        model.onDestroy();
        super.onDestroy();
    }
}
