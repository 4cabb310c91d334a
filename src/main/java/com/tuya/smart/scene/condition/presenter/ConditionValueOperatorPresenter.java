/*
 * Lets the user pick a comparison operator and a numeric value for one scene condition, then saves
 * it to the scene data model. The condition can be tied to a device data point (entity type 1) or
 * to a city (entity type 3). In new mode the constructor parses a ConditionBeanWrapper from the
 * intent and shows it at once. In edit mode it parses a SceneCondition and asks OperateListModel
 * for the wrapper, which comes back through handleMessage and runs the same view setup. City
 * choices from the map screen, the city picker, event-bus events and home coordinates all end in
 * applyPlace, which fills chosenPlace for saveCondition. The constructor registers on the event
 * bus and onDestroy unregisters.
 */
package com.tuya.smart.scene.condition.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.dashboard.api.AbsDashboardService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.ValueRule;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.model.IOperateListModel;
import com.tuya.smart.scene.action.model.OperateListModel;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.bean.ShowValueBean;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.OperatorGenerateDataManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.uispecs.component.util.PercentUtils;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.condition.activity.PlaceChooseActivity;
import com.tuya.smart.scene.condition.model.PlaceChooseModel;
import com.tuya.smart.scene.condition.view.IConditionValueOperatorView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;
import com.tuyasmart.stencil.bean.SchemaExt;
import com.tuyasmart.stencil.bean.location.LocationBean;
import com.tuyasmart.stencil.event.LocationUpdateEvent;
import com.tuyasmart.stencil.event.PlaceChooseEvent;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.util.List;
import java.util.Map;

import unnamed.ActivityNavigator;
import com.tuya.smart.location.util.TuyaLocationManager;
import unnamed.LocationUpdateEventModel;
import unnamed.PlaceChooseEventModel;
import unnamed.TempUnitHelper;

public class ConditionValueOperatorPresenter extends BasePresenter implements LocationUpdateEvent, PlaceChooseEvent {
    /**
     * Null in edit mode until WHAT_CONDITION_SUC arrives; saveCondition, applyPlace and
     * gotoLocation all dereference it.
     */
    private ConditionBeanWrapper conditionWrapper;
    private IConditionValueOperatorView view;
    private Activity activity;
    /**
     * Built only by showConditionView when the wrapper type is "value", and saveCondition reads it
     * to undo percent scaling.
     */
    private ShowValueBean valueBean;
    /**
     * Holds the place name taken from a map result until the next applyPlace, which uses its city
     * over the looked-up city name and then clears it.
     */
    private PlaceFacadeBean foreignPlace;
    private PlaceChooseModel placeChooseModel;
    private String sceneId;
    private String devId;
    private SceneCondition sceneCondition;
    private boolean isEdit;
    /**
     * Stays -1 unless editing, and is passed through to sceneConditionUpdate to say which stored
     * condition to replace.
     */
    private int tempId = -1;
    /**
     * SDK bean, a different type from the stencil PlaceFacadeBean used elsewhere; set by
     * applyPlace or by a CITY_RESULT and used to build or re-point a city condition.
     */
    private com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean chosenPlace;
    private IOperateListModel operateListModel;

    /**
     * The context is cast to Activity, so any other Context throws here; loadArguments already
     * calls into the view before the event bus registration.
     */
    public ConditionValueOperatorPresenter(Context context, IConditionValueOperatorView view) {
        this.activity = (Activity) context;
        this.view = view;
        loadArguments();
        TuyaSdk.getEventBus().register(this);
    }

    private void loadArguments() {
        // The "extra_is_edit" flag chooses between fetching the wrapper later (edit) and parsing
        // it from the intent now (new).
        isEdit = activity.getIntent().getBooleanExtra("extra_is_edit",
                false);
        sceneId = activity.getIntent().getStringExtra("extra_scene_id");
        if (isEdit) {
            // The model posts its results to mHandler, so edit mode finishes its setup in
            // handleMessage rather than here.
            operateListModel = new OperateListModel(activity, mHandler);
            tempId = activity.getIntent().getIntExtra("extra_condition_temp_id", -1);
            sceneCondition = JSONObject.parseObject(activity.getIntent().getStringExtra("extra_operate_data"), SceneCondition.class);
            // Only entity types 1 and 3 start a fetch; for any other type conditionWrapper is
            // never set in edit mode.
            if (sceneCondition.getEntityType() == 1) {
                devId = activity.getIntent().getStringExtra("devId");
                operateListModel.getConditionList(sceneCondition, devId);
            } else if (sceneCondition.getEntityType() == 3) {
                operateListModel.getConditionList(sceneCondition);
            }
        } else {
            // In new mode the same "extra_operate_data" extra holds a ConditionBeanWrapper instead
            // of a SceneCondition.
            conditionWrapper = JSONObject.parseObject(activity.getIntent().getStringExtra("extra_operate_data"), ConditionBeanWrapper.class);
            view.setToolBarTitle(conditionWrapper.getName());
            if (conditionWrapper.getEntityType() == 3) {
                // The location view and placeChooseModel are set up before the value view so later
                // location lookups have a model to use.
                setupLocationView();
            } else if (conditionWrapper.getEntityType() == 1) {
                devId = conditionWrapper.getEntityId();
            }
            showConditionView();
        }
    }

    /**
     * Shows the operator selector only when there is a real choice (two or more operators), then
     * builds the value editor from the wrapper's schema data.
     */
    private void showConditionView() {
        List<String> operators = conditionWrapper.getOperators();
        if (operators != null && operators.size() > 1) {
            view.showOperatorsView(operators, conditionWrapper.getChoosedOperator());
        }
        if (TextUtils.equals(conditionWrapper.getType(), "value")) {
            valueBean = new ShowValueBean();
            valueBean.setMaxValue(conditionWrapper.getValueSceheamData().getMax());
            valueBean.setMinValue(conditionWrapper.getValueSceheamData().getMin());
            valueBean.setScale(conditionWrapper.getValueSceheamData().getScale());
            valueBean.setStep(conditionWrapper.getValueSceheamData().getStep());
            valueBean.setUnit(conditionWrapper.getValueSceheamData().getUnit());
            if (conditionWrapper.getChooseKey() != null) {
                // The cast requires chooseKey to hold an Integer; with no chosen value the editor
                // starts at the schema minimum, for example 0 when the range is 0 to 100.
                valueBean.setCurrentValue((Integer) conditionWrapper.getChooseKey());
            } else {
                valueBean.setCurrentValue(conditionWrapper.getValueSceheamData().getMin());
            }
            // Input type and style only come from the device schema, so city conditions keep the
            // defaults. The first matching input-type check wins, and the style check is separate,
            // so one data point can get both a type and a style.
            if (!TextUtils.isEmpty(devId)) {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                if (deviceBean != null) {
                    Map<String, SchemaExt> schemaMap = SceneUtil.getSchemaMap(deviceBean);
                    if (SceneUtil.isSecndsToHour(schemaMap, String.valueOf(conditionWrapper.getDpId()))) {
                        valueBean.setIntputType(1);
                    } else if (SceneUtil.isSecndsToHour1(schemaMap, String.valueOf(conditionWrapper.getDpId()))) {
                        valueBean.setIntputType(2);
                    } else if (PercentUtils.isPercent(schemaMap, String.valueOf(conditionWrapper.getDpId()))) {
                        valueBean.setIntputType(4);
                    } else if (PercentUtils.isPercent1(schemaMap, String.valueOf(conditionWrapper.getDpId()))) {
                        valueBean.setIntputType(8);
                    }
                    if (SceneUtil.isBright(schemaMap, String.valueOf(conditionWrapper.getDpId()))) {
                        valueBean.setInputStyle(16);
                    } else if (SceneUtil.isTemp(schemaMap, String.valueOf(conditionWrapper.getDpId()))) {
                        valueBean.setInputStyle(32);
                    }
                }
            }
            view.showValueTypeView(valueBean);
            // The extra display view depends on flags that ShowValueBean works out from the values
            // set above.
            if (valueBean.isShowDisplay()) {
                view.showDisplayDataView();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Receives results from OperateListModel (edit-mode wrapper fetch) and from
        // PlaceChooseModel (city lookup); every message still goes to the base handler.
        switch (msg.what) {
            case OperateListModel.WHAT_CONDITION_SUC:
                // In edit mode devId came from the intent, so only the location view needs setting
                // up here before the value view.
                conditionWrapper = (ConditionBeanWrapper) ((Result) msg.obj).getObj();
                if (conditionWrapper != null) {
                    view.setToolBarTitle(conditionWrapper.getName());
                    if (conditionWrapper.getEntityType() == 3) {
                        setupLocationView();
                    }
                    showConditionView();
                }
                break;
            case OperateListModel.WHAT_CONDITION_FAIL:
                Result error = (Result) msg.obj;
                // A failed fetch only shows a toast when there is error text; the screen stays
                // without a wrapper.
                if (error != null && !TextUtils.isEmpty(error.getError())) {
                    ToastUtil.shortToast(activity, error.getError());
                }
                break;
            case PlaceChooseModel.WHAT_GET_CITY_INFO_SUCCESS:
                // A finished city lookup from any source goes through applyPlace, so map, event
                // and home-coordinate lookups all end the same way.
                applyPlace((PlaceFacadeBean) ((Result) msg.obj).getObj());
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    //地址控件初始化
    private void setupLocationView() {
        // Location methods such as locateCurrentCity, handlePlaceResult and getLocation use
        // placeChooseModel, so they depend on this having run.
        placeChooseModel = new PlaceChooseModel(activity, mHandler);
        view.showLocationView();
        // With no city stored yet the home coordinates are used; latitude and longitude both 0
        // count as unset and the user is asked to set the family position.
        if (TextUtils.isEmpty(conditionWrapper.getEntityId())) {
            HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
            if (homeBean == null) {
                return;
            }
            double latitude = homeBean.getLat();
            double longitude = homeBean.getLon();
            if (latitude == 0d && longitude == 0d) {
                view.showGotoSetFamilyPosition();
            } else {
                // getCityInfo takes longitude first, then latitude, both as strings, and answers
                // with WHAT_GET_CITY_INFO_SUCCESS.
                placeChooseModel.getCityInfo(longitude + "", latitude + "");
            }
        } else {
            view.setLocationCityName(conditionWrapper.getEntityName());
        }
    }

    /**
     * operatorIndex indexes the wrapper's operator list; choosedValue is what the editor shows, so
     * percent-styled values are first mapped back into the min..max range.
     */
    public void saveCondition(int operatorIndex, int choosedValue) {
        //如果是百分表示反向获取它真是的数据
        if (valueBean.isPersent()) {
            choosedValue = PercentUtils.percentToValue(choosedValue, valueBean.getMinValue(), valueBean.getMaxValue());
        } else if (valueBean.isPersent1()) {
            choosedValue = PercentUtils.percentToValueFromOne(choosedValue, valueBean.getMinValue(), valueBean.getMaxValue());
        }
        conditionWrapper.setChooseKey(choosedValue);
        conditionWrapper.setChoosedOperator(conditionWrapper.getOperators().get(operatorIndex));

        // A city condition needs a place, either newly chosen or already stored, plus non-empty
        // location text; otherwise a toast is shown and nothing is saved.
        if (conditionWrapper.getEntityType() == 3 && ((chosenPlace == null && TextUtils.isEmpty(conditionWrapper.getEntityId()))
                || TextUtils.isEmpty(view.getLocalTextName()))) {
            ToastUtil.showToast(activity, R.string.ty_smart_scene_nocity);
            return;
        }

        if (conditionWrapper.getChooseKey() == null) {
            //没有可用的值 选择
            ToastUtil.shortToast(activity, R.string.scene_please_choose_condition);
            return;
        }
        ValueRule valueRule = null;
        // The rule key is the entity sub id for city conditions and "dp" plus the data point id
        // otherwise, for example dpId 2 gives "dp2".
        if (TextUtils.equals(conditionWrapper.getType(), "value")) {
            valueRule = ValueRule.newInstance(conditionWrapper.getEntityType() == 3 ? conditionWrapper.getEntitySubId() : ("dp" + conditionWrapper.getDpId()),
                    conditionWrapper.getOperators().get(operatorIndex), choosedValue);
        }
        ConditionExtraInfoBean extraInfoBean = OperatorGenerateDataManager.generateExtraInfoBean(conditionWrapper, valueBean.isPersent(),
                valueBean.isPersent1(), choosedValue, conditionWrapper.getEntitySubId());
        if (TextUtils.equals(conditionWrapper.getEntitySubId(), "windSpeed")) extraInfoBean.setWindSpeedUnit(valueBean.getUnit());
        // Display text is the condition name, a colon, then the chosen value formatted with the
        // same percent and countdown flags as the editor.
        String exprDis = conditionWrapper.getName() + ":" + OperatorGenerateDataManager.getChooseValue(conditionWrapper,
                valueBean.isPersent(), valueBean.isPersent1(), valueBean.isCountDown() || valueBean.isCountDown1());
        // Edit mode changes the existing SceneCondition in place and only moves it to a new city
        // when one was chosen; new mode builds a fresh device or city condition from valueRule.
        if (isEdit) {
            if (conditionWrapper.getEntityType() == 3 && chosenPlace != null) {
                sceneCondition.setEntityId(String.valueOf(chosenPlace.getCityId()));
                sceneCondition.setEntityName(chosenPlace.getCity());
            }
            List<Object> expr = OperatorGenerateDataManager.generateDeviceConditionExpr(conditionWrapper, choosedValue, "$", conditionWrapper.getEntitySubId());
            sceneCondition.setExpr(expr);
        } else {
            if (conditionWrapper.getEntityType() == 1) {
                sceneCondition = SceneCondition.createDevCondition(TuyaHomeSdk.getDataInstance().getDeviceBean(devId), String.valueOf(conditionWrapper.getDpId
                        ()), valueRule);
            } else if (conditionWrapper.getEntityType() == 3) {
                sceneCondition = SceneCondition.createWeatherCondition(chosenPlace, conditionWrapper.getEntitySubId(), valueRule);
            }
        }
        // These fields are set on both paths, so in edit mode they overwrite what the original
        // condition had.
        sceneCondition.setIconUrl(conditionWrapper.getIconUrl());
        sceneCondition.setExprDisplay(exprDis);
        sceneCondition.setExtraInfo(extraInfoBean);
        // tempId is -1 for a new condition, so the data manager tells apart adding from replacing.
        SceneDataModelManager.getInstance().sceneConditionUpdate(sceneId, sceneCondition, tempId);
        SceneEventSender.updateSceneCondition(-1);
        // The earlier screen is closed through an event before this activity finishes, so the user
        // goes back past the condition list.
        SceneEventSender.closeBeforeActivity();
        activity.finish();
    }

    /**
     * The permission result is ignored. The map screen is used when the manifest has a maps API
     * key and the account is foreign; otherwise the city picker opens with the current city id
     * preselected.
     */
    public void gotoLocation() {
        Intent intent = new Intent();
        requestPositionPermission();
        if (!TextUtils.isEmpty(SceneUtil.getMetaString("com.google.android.geo.API_KEY", activity)) && TuyaSdk.isForeginAccount()) {
            Bundle bundle = new Bundle();
            UrlRouter.execute(UrlRouter.makeBuilder(activity, "map_location_setting", bundle, ConditionOperateListPresenter.MAP_RESULT_OK));
        } else {
            intent.setClass(activity, PlaceChooseActivity.class);
            if (!TextUtils.isEmpty(conditionWrapper.getEntityName())) {
                intent.putExtra("intent_select_city_index", conditionWrapper.getEntityId());
            }
            ActivityNavigator.startActivityForResult(activity, intent, ConditionOperateListPresenter.CITY_RESULT, 0, false);
        }
    }

    /**
     * Opens the map screen marked as setting the family location; its result also updates the home
     * through updateFamilyPosition.
     */
    public void setFamilyPosition() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_family_location", true);
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "map_location_setting", bundle, ConditionOperateListPresenter.MAP_RESULT_OK_SET_FAMILY));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from the constructor; the place model only exists for city
        // conditions, hence the null check.
        TuyaSdk.getEventBus().unregister(this);
        if (placeChooseModel != null) {
            placeChooseModel.onDestroy();
        }
    }

    @Override
    public void onEvent(PlaceChooseEventModel event) {
        // A place picked elsewhere is applied directly, with no coordinate lookup.
        view.showCurrentLocation();
        applyPlace(event.getPlaceFacadeBean());
    }

    @Override
    public void onEvent(LocationUpdateEventModel event) {
        LocationBean latlng = event.getLocationBean();
        // Lookups only run once the location view exists, so device conditions ignore location
        // updates.
        if (latlng != null && placeChooseModel != null) {
            placeChooseModel.getCityInfo(latlng.getLon() + "", latlng.getLat() + "");
        }
    }

    /**
     * Copies the looked-up place into the wrapper, its extra info and chosenPlace. If a map result
     * left foreignPlace with a city, that name wins: a map pick with no city but province "X"
     * shows "X", not the lookup's city.
     */
    private void applyPlace(PlaceFacadeBean placeFacadeBean) {
        if (foreignPlace != null && !TextUtils.isEmpty(foreignPlace.getCity())) {
            placeFacadeBean.setCity(foreignPlace.getCity());
        }
        foreignPlace = null;
        conditionWrapper.setEntityId(String.valueOf(placeFacadeBean.getCityId()));
        conditionWrapper.setEntityName(placeFacadeBean.getCity());
        // Missing extra info is created with the current temperature unit so the city name has
        // somewhere to go.
        if (conditionWrapper.getExtraInfo() == null) {
            ConditionExtraInfoBean conditionExtraInfoBean = new ConditionExtraInfoBean();
            conditionExtraInfoBean.setTempUnit(TempUnitHelper.getTempUnit());
            conditionWrapper.setExtraInfo(conditionExtraInfoBean);
        }
        conditionWrapper.getExtraInfo().setCityName(placeFacadeBean.getCity());
        view.setLocationCityName(placeFacadeBean.getCity());
        chosenPlace = new com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean();
        chosenPlace.setCity(placeFacadeBean.getCity());
        chosenPlace.setCityId(placeFacadeBean.getCityId());
    }

    /**
     * Map results with RESULT_CANCELED fall back to locating the current city; any other result
     * code is treated as a picked place.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ConditionOperateListPresenter.MAP_RESULT_OK:
                if (resultCode == Activity.RESULT_CANCELED) {
                    //定位
                    locateCurrentCity();
                } else {
                    handlePlaceResult(data, false);
                }
                break;
            case ConditionOperateListPresenter.MAP_RESULT_OK_SET_FAMILY:
                if (resultCode == Activity.RESULT_CANCELED) {
                    //定位
                    locateCurrentCity();
                } else {
                    handlePlaceResult(data, true);
                }
                break;
            case ConditionOperateListPresenter.CITY_RESULT:
                // A city from the picker is only taken when no city has been chosen yet (no
                // chosenPlace or city id 0) and the location text is empty; later picks are
                // ignored here.
                if (resultCode == Activity.RESULT_OK && (chosenPlace == null || chosenPlace.getCityId() == 0) && TextUtils.isEmpty(view.getLocalTextName())) {
                    String city = data.getStringExtra("city");
                    long cityId = data.getLongExtra("cityId", 0L);
                    chosenPlace = new com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean();
                    chosenPlace.setCity(city);
                    chosenPlace.setCityId(cityId);
                    view.setLocationCityName(city);
                }
                break;
        }
    }

    /**
     * Looks up the SDK's stored coordinates only when requestPermission returns true and no city
     * name is shown yet.
     */
    private void locateCurrentCity() {
        if (CheckPermissionUtils.requestPermission(activity, "android.permission.ACCESS_COARSE_LOCATION", 1, "") &&
                TextUtils.isEmpty(view.getLocalTextName())) {
            placeChooseModel.getCityInfo(TuyaSdk.getLongitude(), TuyaSdk.getLatitude());
        }
    }

    /**
     * A null intent does nothing. Missing coordinates default to 0, and a missing address becomes
     * an empty string.
     */
    private void handlePlaceResult(Intent data, boolean changeFamily) {
        if (data != null) {
            double latitude = data.getDoubleExtra("lat", 0);
            double longitude = data.getDoubleExtra("lng", 0);
            String country = data.getStringExtra("country");
            String province = data.getStringExtra("province");
            String city = data.getStringExtra("city");
            String address = data.getStringExtra("address");
            if (TextUtils.isEmpty(address)) {
                address = "";
            }

            // Under the same maps-key and foreign-account test as gotoLocation, the display name
            // falls back from city to province to country to empty, kept for applyPlace to use.
            if (!TextUtils.isEmpty(SceneUtil.getMetaString("com.google.android.geo.API_KEY", activity)) && TuyaSdk.isForeginAccount()) {
                foreignPlace = new PlaceFacadeBean();
                if (!TextUtils.isEmpty(city)) {
                    foreignPlace.setCity(city);
                } else if (!TextUtils.isEmpty(province)) {
                    foreignPlace.setCity(province);
                } else if (!TextUtils.isEmpty(country)) {
                    foreignPlace.setCity(country);
                } else {
                    foreignPlace.setCity("");
                }
                foreignPlace.setAddress(address);
                foreignPlace.setProvince(province);
            }
            // The lookup is asynchronous; the map's name override is applied when
            // WHAT_GET_CITY_INFO_SUCCESS reaches applyPlace.
            placeChooseModel.getCityInfo(longitude + "", latitude + "");
            if (changeFamily) {
                updateFamilyPosition(longitude, latitude, country, province, city, address);
            }
        }
    }

    /**
     * Keeps the home's current name and only changes its coordinates and address; a failed update
     * is only logged and does not affect the condition being edited.
     */
    private void updateFamilyPosition(double longitude, double latitude, String country, String province, String city, String address) {
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
        if (homeBean != null) {
            TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).updateHome(homeBean.getName(), longitude, latitude, address, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    L.d("ConditionValueOperator:", "set family position error:" + errorMessage);
                }

                @Override
                public void onSuccess() {
                    L.d("ConditionValueOperator:", "set family position suc");
                    AbsDashboardService service = (AbsDashboardService) MicroContext.findServiceByInterface(AbsDashboardService.class.getName());
                    if (service != null) {
                        // The dashboard call takes latitude before longitude, the opposite of
                        // updateHome above.
                        service.onFamilyLocationChanged(latitude, longitude,
                                country, province, city, address);
                    }
                }
            });
        }
    }

    /**
     * Returns whatever requestPermission returns and passes the location-permission text as its
     * last argument.
     */
    public boolean requestPositionPermission() {
        return CheckPermissionUtils.requestPermission(activity, "android.permission.ACCESS_COARSE_LOCATION", 1, activity.getString(R.string.location_permission));
    }

    /**
     * Uses placeChooseModel, so it is only valid after setupLocationView has run for a city
     * condition.
     */
    public void getLocation() {
        // The lookup uses the SDK's last known coordinates at once; a later LocationUpdateEventModel
        // event triggers another lookup.
        TuyaLocationManager.getInstance(activity).updateLocation();
        placeChooseModel.getCityInfo(TuyaSdk.getLongitude(), TuyaSdk.getLatitude());
    }
}
