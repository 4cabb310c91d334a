/*
 * Edits the "timeCheck" precondition of the scene being edited: start and end times, repeat days,
 * time zone, time interval and a city. The constructor registers on the event bus, takes the
 * scene's first precondition or creates one, and fills the view from it. A city can come from the
 * map picker (onActivityResult), from a place event or from a location event. The coordinate-based
 * routes go through PlaceChooseModel.getCityInfo, whose reply reaches handleMessage. Every
 * accepted place ends in applyPlaceFacade, which sets cityId and cityName. saveCondition writes a
 * new precondition built from these fields and the view. onDestroy unregisters from the bus.
 */
package com.tuya.smart.scene.edit.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.PreConditionExpr;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.condition.activity.ConditionTimerOptionActivity;
import com.tuya.smart.scene.condition.activity.PlaceChooseActivity;
import com.tuya.smart.scene.condition.model.PlaceChooseModel;
import com.tuya.smart.scene.condition.presenter.ConditionOperateListPresenter;
import com.tuya.smart.scene.condition.presenter.ConditionTimerPresenter;
import com.tuya.smart.scene.edit.view.IEffectivePeriodView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;
import com.tuyasmart.stencil.bean.location.LocationBean;
import com.tuyasmart.stencil.event.LocationUpdateEvent;
import com.tuyasmart.stencil.event.PlaceChooseEvent;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.LocationUpdateEventModel;
import unnamed.PlaceChooseEventModel;

public class EffectivePeriodPresenter extends BasePresenter implements LocationUpdateEvent, PlaceChooseEvent {

    public static final String EFFECTIVE_PERIOD_START = "00:00";
    public static final String EFFECTIVE_PERIOD_END = "23:59";

    public static final String EFFECTIVE_PERIOD_START_12 = "12:00";
    public static final String EFFECTIVE_PERIOD_END_12 = "11:59";

    /**
     * Intent extra key that gotoOptionActivity sets to 1 when it opens
     * ConditionTimerOptionActivity.
     */
    public static final String EXTRA_TYPE_EFFECTIVE_PERIOD = "extra_type_effective_period";
    private Activity activity;
    private IEffectivePeriodView view;
    /**
     * sceneId, repeatDays, cityId and cityName start empty. initViewFromCondition replaces them,
     * and later repeat-day choices and applyPlaceFacade replace them again. saveCondition writes
     * repeatDays, cityId and cityName.
     */
    private String sceneId = "";
    private String repeatDays = "";
    private String cityId = "";
    private String cityName = "";
    private PreCondition preCondition;
    /**
     * Holds the map picker's labels between the picker result and the city lookup reply. It is
     * cleared once applied or when the lookup fails.
     */
    private PlaceFacadeBean selectedPlace;
    private PlaceChooseModel placeChooseModel;

    public EffectivePeriodPresenter(Activity activity, IEffectivePeriodView view) {
        this.activity = activity;
        this.view = view;
        TuyaSdk.getEventBus().register(this);
        sceneId = activity.getIntent().getStringExtra("extra_scene_id");
        // Only the first precondition is edited. If the scene has none, scenePreCondtionCreate
        // supplies a list and its first entry is used.
        List<PreCondition> preConditionList = SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getPreConditions();
        if ((preConditionList != null) && (preConditionList.size() > 0)) {
            preCondition = preConditionList.get(0);
        } else {
            List<PreCondition> senceCondition = SceneDataModelManager.getInstance().scenePreCondtionCreate(sceneId);
            preCondition = senceCondition.get(0);
        }
        // The model must exist before initViewFromCondition, because that method's lookup-failure
        // path calls locateCityFromDevice, which uses placeChooseModel.
        placeChooseModel = new PlaceChooseModel(activity, mHandler);
        initViewFromCondition();
    }

    private void initViewFromCondition() {
        // A stored city name is shown directly. Otherwise a stored id is parsed as a long and
        // resolved through the scene manager, and if that fails the device's coordinates are
        // looked up instead. With neither a name nor an id, no city is set.
        cityId = (preCondition.getExpr()).getCityId();
        cityName = (preCondition.getExpr()).getCityName();
        if (!TextUtils.isEmpty(cityName)) {
            view.setLocationCityName(cityName);
        } else if (!TextUtils.isEmpty(cityId)) {
            TuyaHomeSdk.getSceneManagerInstance().getCityByCityIndex(Long.parseLong(cityId), new ITuyaResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean place =
                            (com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean) result;
                    view.setLocationCityName(place.getCity());
                }

                @Override
                public void onError(String errorCode, String errorMessage) {

                    locateCityFromDevice();
                }
            });
        }
        // The time fields are set whichever city path ran. repeatDays is kept in a field because
        // gotoOptionActivity and saveCondition read it.
        view.setStartTime(preCondition.getExpr().getStart());
        view.setEndTime(preCondition.getExpr().getEnd());
        view.setTimeZoneId(preCondition.getExpr().getTimeZoneId());
        view.initChooseState(preCondition.getExpr().getTimeInterval());
        repeatDays = preCondition.getExpr().getLoops();
        view.setRepeateTime(repeatDays);
    }

    public String getCityId() {
        return cityId;
    }

    public void saveCondition() {
        // A fresh expression is built instead of editing preCondition, so only these seven fields
        // carry over. The old id is copied only when non-empty, so a newly created precondition is
        // saved without an id.
        PreConditionExpr preConditionExpr = new PreConditionExpr();
        preConditionExpr.setLoops(repeatDays);
        preConditionExpr.setStart(view.getStartTime());
        preConditionExpr.setEnd(view.getEndTime());
        preConditionExpr.setTimeInterval(view.getTimeInterval());
        preConditionExpr.setCityId(cityId);
        preConditionExpr.setCityName(cityName);
        preConditionExpr.setTimeZoneId(view.getTimeZone());
        PreCondition effeCtivePeriodCondition = new PreCondition();
        if (!TextUtils.isEmpty(preCondition.getId())) {
            effeCtivePeriodCondition.setId(preCondition.getId());
        }
        effeCtivePeriodCondition.setCondType("timeCheck");
        effeCtivePeriodCondition.setExpr(preConditionExpr);
        // After the write, the update event and the close event are sent.
        SceneDataModelManager.getInstance().scenePreConditionUpdate(sceneId, effeCtivePeriodCondition);
        SceneEventSender.updateSceneEffectivePeriod();
        SceneEventSender.closeBeforeActivity();
    }

    public void gotoOptionActivity() {
        Intent intent = new Intent(activity, ConditionTimerOptionActivity.class);
        // The current repeat days seed the picker. Its reply comes back to onActivityResult under
        // CHOOSE_DAY_OK.
        intent.putExtra("extra_choose_day_mode", repeatDays);
        intent.putExtra(EXTRA_TYPE_EFFECTIVE_PERIOD, 1);
        ActivityNavigator.startActivityForResult(activity, intent, ConditionTimerPresenter.CHOOSE_DAY_OK, 0, false);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A repeat-day choice is taken only with RESULT_OK. A map picker reply is read under any
        // other result code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // repeat days chosen
                case ConditionTimerPresenter.CHOOSE_DAY_OK:
                    repeatDays = data.getStringExtra("extra_choose_day");
                    view.setRepeateTime(repeatDays);
                    break;
                default:
                    break;
            }
        } else {
            switch (requestCode) {
                // place picked on the map
                case ConditionOperateListPresenter.MAP_RESULT_OK:
                    if (data == null) {
                        return;
                    }

                    // The city label falls back from city to province to country code to empty.
                    // Example: no city but province "X" gives the label "X". Missing coordinates
                    // default to 0.
                    String countryCode = data.getStringExtra("country");
                    String provinceName = data.getStringExtra("province");
                    String cityName = data.getStringExtra("city");
                    String address = data.getStringExtra("address");
                    double lat = data.getDoubleExtra("lat", 0);
                    double lng = data.getDoubleExtra("lng", 0);
                    if (TextUtils.isEmpty(address)) {
                        address = "";
                    }
                    selectedPlace = new PlaceFacadeBean();
                    if (!TextUtils.isEmpty(cityName)) {
                        selectedPlace.setCity(cityName);
                    } else if (!TextUtils.isEmpty(provinceName)) {
                        selectedPlace.setCity(provinceName);
                    } else if (!TextUtils.isEmpty(countryCode)) {
                        selectedPlace.setCity(countryCode);
                    } else {
                        selectedPlace.setCity("");
                    }
                    selectedPlace.setAddress(address);
                    selectedPlace.setProvince(provinceName);
                    // Longitude comes first, in the same order that onEvent and
                    // locateCityFromDevice use. The reply is handled in handleMessage.
                    placeChooseModel.getCityInfo(lng + "", lat + "");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Takes the id from the looked-up bean, but a non-empty city label from the picker overrides
     * the bean's city. selectedPlace is then cleared, so later lookups keep their own name.
     */
    private void applyPlaceFacade(PlaceFacadeBean bean) {
        cityId = String.valueOf(bean.getCityId());
        if (selectedPlace != null && !TextUtils.isEmpty(selectedPlace.getCity())) {
            bean.setCity(selectedPlace.getCity());
        }
        selectedPlace = null;
        cityName = bean.getCity();
        view.setLocationCityName(bean);
    }


    public void gotoSelectLocation() {
        Intent intent = new Intent();
        // The permission request is made, and the method continues at once without waiting for the
        // user's answer.
        CheckPermissionUtils.requestPermission(activity, "android.permission.ACCESS_COARSE_LOCATION",
                1,
                activity.getString(R.string.location_permission));

        // The UrlRouter map screen is used only when the com.google.android.geo.API_KEY meta value
        // is non-empty and TuyaSdk.isForeginAccount() is true. Otherwise PlaceChooseActivity is
        // opened.
        if (!TextUtils.isEmpty(SceneUtil.getMetaString("com.google.android.geo.API_KEY", activity)) && TuyaSdk.isForeginAccount()) {
            Bundle bundle = new Bundle();
            UrlRouter.execute(UrlRouter.makeBuilder(activity, "map_location_setting", bundle, ConditionOperateListPresenter.MAP_RESULT_OK));
        } else {
            intent.setClass(activity, PlaceChooseActivity.class);
            ActivityNavigator.startActivity(activity, intent, 0, false);
        }
    }

    @Override
    public void onEvent(LocationUpdateEventModel event) {
        // A location event without a LocationBean is ignored.
        LocationBean locationBean = event.getLocationBean();
        if (null != locationBean) {
            placeChooseModel.getCityInfo(String.valueOf(locationBean.getLon()), String.valueOf(locationBean.getLat()));
        }

    }

    @Override
    public void onEvent(PlaceChooseEventModel event) {
        PlaceFacadeBean place = event.getPlaceFacadeBean();
        applyPlaceFacade(place);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model is destroyed and the bus registration made in the constructor is removed, so
        // events stop reaching this presenter.
        placeChooseModel.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    private void locateCityFromDevice() {
        placeChooseModel.getCityInfo(TuyaSdk.getLongitude(), TuyaSdk.getLatitude());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Clearing selectedPlace keeps a failed lookup's picker label from being applied to a
            // later reply.
            case PlaceChooseModel.WHAT_GET_CITY_INFO_FAILURE: {
                Result result = (Result) msg.obj;
                selectedPlace = null;
                ToastUtil.shortToast(activity, result.getError());
            }
            break;
            // A lookup by coordinates and a lookup by id are applied the same way.
            case PlaceChooseModel.WHAT_GET_CITY_INFO_SUCCESS:
            case PlaceChooseModel.WHAT_GET_CITY_INFO_BY_ID_SUCCESS: {
                PlaceFacadeBean facadeBean = (PlaceFacadeBean) ((Result) msg.obj).getObj();
                applyPlaceFacade(facadeBean);
            }
            break;
            default:
        }
        return super.handleMessage(msg);
    }

}
