/*
 * Builds the picker screen and hands map work to a MapPresenter, which calls back through
 * IMapView. onCreate sets up the views with Confirm disabled, embeds the presenter's map fragment
 * when there is one, and then starts positioning. Confirm becomes enabled only through nextStatus
 * and is disabled again whenever the map moves. Each lifecycle call it overrides goes to the
 * presenter after the base class has handled it.
 */
package com.tuya.smart.map.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tuya.smart.map.R;
import com.tuya.smart.map.bean.LocationInfo;
import com.tuya.smart.map.bean.TuyaLatLonAddress;
import com.tuya.smart.map.mvp.presenter.MapPresenter;
import com.tuya.smart.map.mvp.view.IMapView;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

import unnamed.BaseActivity;

/**
 * The location picker (route "map_location_setting"): the map, the chosen point's address, and
 * "Confirm", which returns result code 10001 with lat, lng, country, province, city and address.
 */
public class MapActivity extends BaseActivity implements IMapView {
    /**
     * Differs from Activity.RESULT_OK, so callers must compare the result code with this value.
     */
    public static final int MAP_RESULT_OK = 10001;

    protected MapPresenter presenter;
    private TextView addressView;
    private TextView radiusView;
    private View confirmView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_activity);
        initToolbar();
        setTitle(R.string.map_location_title);
        addressView = findViewById(R.id.tv_map_address);
        radiusView = findViewById(R.id.tv_map_radius);
        confirmView = findViewById(R.id.btn_map_confirm);
        // Stays disabled until the presenter reports a point that may be confirmed, through
        // nextStatus.
        confirmView.setEnabled(false);
        // The activity serves as both the context and the IMapView.
        presenter = new MapPresenter(this, this);
        Fragment map = presenter.getMapView();
        if (map != null) {
            // commitNow attaches the fragment at once, so it is in place before the presenter's
            // onCreate and positioning run; with a null map view the container stays empty.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_map, map).commitNow();
        }
        // Passes on the saved state, which is null on first creation.
        presenter.onCreate(savedInstanceState);
        presenter.positioning();
        // The locate button runs positioning again at the user's request.
        findViewById(R.id.btn_map_locate).setOnClickListener(v -> presenter.manualPositioning());
        confirmView.setOnClickListener(v -> confirm());
    }

    private void confirm() {
        LocationInfo info = presenter.getLocationInfo();
        Intent data = new Intent();
        // A null coordinate is sent as 0; the int in the conditional widens, so the extra is
        // always a double, 0.0 in that case.
        data.putExtra("lat", info.getLat() == null ? 0 : info.getLat().doubleValue());
        data.putExtra("lng", info.getLng() == null ? 0 : info.getLng().doubleValue());
        data.putExtra("country", info.getCountry());
        data.putExtra("province", info.getProvince());
        data.putExtra("city", info.getCity());
        data.putExtra("address", info.getAddress());
        // The result must be set before finish for the caller to receive the data.
        setResult(MAP_RESULT_OK, data);
        finish();
    }

    @Override
    public void mapMove() {
        // Moving the map drops the chosen point until the presenter enables Confirm again.
        confirmView.setEnabled(false);
    }

    @Override
    public void mapViewReady() {
    }

    @Override
    public void mapViewFail() {
        // Shown when the presenter reports that the map could not be set up.
        ToastUtil.shortToast(this, getString(R.string.location_map_key_null));
    }

    @Override
    public void showAddress(String address) {
        addressView.setText(address);
    }

    @Override
    public void showRadius(String radius) {
        // The radius line stays hidden until a radius is first shown.
        radiusView.setVisibility(View.VISIBLE);
        radiusView.setText(radius);
    }

    @Override
    public void nextStatus(boolean enable) {
        confirmView.setEnabled(enable);
    }

    @Override
    public void showPlacesAddresses(List<TuyaLatLonAddress> addresses) {
    }

    @Override
    public void noLocationGPS() {
        ToastUtil.shortToast(this, getString(R.string.map_no_gps));
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        presenter.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is torn down after super.onDestroy.
        presenter.onDestroy();
    }
}
