/*
 * Drives the screen where a scene condition's value or location is picked, on top of
 * OperateListPresenter. The condition either arrives as JSON in the intent or, when that extra is
 * absent, is fetched through the model and delivered back to handleMessage; both paths end with
 * conditionBean and actionBean pointing at the same wrapper. For entity type 3 a city must be
 * resolved: coordinates from the home, the map screen, the city list or a location event go
 * through placeChooseModel, whose reply reaches applyPlace, which writes the city into the
 * condition. The presenter registers on the SDK event bus when built and must receive onDestroy to
 * unregister.
 */
package com.tuya.smart.scene.condition.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.dashboard.api.AbsDashboardService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.presenter.OperateListPresenter;
import com.tuya.smart.scene.action.view.IOperateListView;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.scene.base.event.model.ScenePageCloseModel;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.condition.activity.ChooseTimeActivity;
import com.tuya.smart.scene.condition.activity.ConditionOperateListActivity;
import com.tuya.smart.scene.condition.activity.PlaceChooseActivity;
import com.tuya.smart.scene.condition.model.PlaceChooseModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;
import com.tuyasmart.stencil.bean.location.LocationBean;
import com.tuyasmart.stencil.event.LocationUpdateEvent;
import com.tuyasmart.stencil.event.PlaceChooseEvent;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.util.List;

import unnamed.ActivityNavigator;
import com.tuya.smart.location.util.TuyaLocationManager;
import unnamed.LocationUpdateEventModel;
import unnamed.PlaceChooseEventModel;
import unnamed.TempUnitHelper;

/**
 * Receives page-close, location-update and place-choose events from the SDK event bus, each
 * through its own onEvent overload.
 */
public class ConditionOperateListPresenter extends OperateListPresenter implements ScenePageCloseEvent, LocationUpdateEvent, PlaceChooseEvent {

    /**
     * Request codes for the map screen (10001 plain, 10002 also saves the point as the home
     * position) and for the city list (10003); onActivityResult switches on them.
     */
    public static final int MAP_RESULT_OK = 10001;
    /**
     * Extra keys read from the map screen's result in handleLocationResult.
     */
    public static final String ADDRESS = "address";
    public static final String EXTRA_SCENE_ID = "extra_scene_id";
    public static final String EXTRA_CONDITION_TEMP_ID = "extra_condition_temp_id";
    public static final String EXTRA_TASK_DATA = "extra_task_data";
    public static final int CITY_RESULT = 10003;
    public static final String LNG = "lng";
    public static final String LAT = "lat";
    public static final int MAP_RESULT_OK_SET_FAMILY = 10002;
    public static final String EXTRA_DEV_ID = "devId";
    public static final String PROVINCE = "province";
    public static final String CITY = "city";
    public static final String COUNTRY = "country";
    /**
     * Message codes the model posts for the condition list fetched on the edit path; handled in
     * handleMessage.
     */
    public static final int WHAT_GET_CONDITION_ACTION_LIST_FAILURE = 40002;
    public static final int WHAT_GET_CONDITION_ACTION_LIST_SUCCESS = 40001;
    /**
     * Condition being edited; after loadIntentData or a successful fetch it is the same object as
     * the inherited actionBean, so changes made through either one are seen by the base save.
     */
    private ConditionBeanWrapper conditionBean;
    /**
     * Field initializers run after the superclass constructor returns, so the activity and
     * mHandler read here are whatever the superclass left set; lookup replies are posted to that
     * handler and reach handleMessage.
     */
    private final PlaceChooseModel placeChooseModel = new PlaceChooseModel(activity, mHandler);
    /**
     * Name picked on the map screen, held until the coordinate lookup replies; applyPlace uses its
     * city in place of the looked-up one, and a failed lookup drops it.
     */
    private PlaceFacadeBean pendingPlace;

    public ConditionOperateListPresenter(Activity activity, IOperateListView view) {
        super(activity, view);
        // Paired with the unregister in onDestroy.
        TuyaSdk.getEventBus().register(this);
        // When editType is false, location setup starts at once; for an edited condition
        // initLocation runs instead from handleMessage once the fetched condition arrives.
        if (!editType) {
            initLocation();
        }
    }

    @Override
    public void loadIntentData() {
        // A missing extra leaves conditionBean null, which selects the edit path below.
        conditionBean = JSONObject.parseObject(activity.getIntent().getStringExtra("extra_operate_data"), ConditionBeanWrapper.class);
        percent = activity.getIntent().getBooleanExtra("extra_operate_percent", false);
        percent1 = activity.getIntent().getBooleanExtra("extra_operate_percent_1", false);
        // -1 when absent; passed on unchanged to the duration screen.
        tempId = activity.getIntent().getIntExtra(EXTRA_CONDITION_TEMP_ID, -1);
        sceneId = activity.getIntent().getStringExtra(EXTRA_SCENE_ID);
        if (conditionBean == null) {
            editType = true;
            sceneCondition = JSONObject.parseObject(activity.getIntent().getStringExtra(EXTRA_TASK_DATA), SceneCondition.class);
            devId = activity.getIntent().getStringExtra(EXTRA_DEV_ID);
            // Without a device id the list is fetched from the scene condition alone; either way
            // the reply comes back as WHAT_GET_CONDITION_ACTION_LIST_SUCCESS or _FAILURE.
            if (TextUtils.isEmpty(devId)) {
                model.getConditionList(sceneCondition);
            } else {
                model.getConditionList(sceneCondition, devId);
            }
        } else {
            editType = false;
            // actionBean and conditionBean share one object so the base class and this class edit
            // the same data.
            actionBean = conditionBean;
            chooseKey = conditionBean.getChooseKey();
        }
    }

    private void initLocation() {
        // Only entity type 3, the same test isWeatherType uses, needs a city; other types skip all
        // location work.
        if (conditionBean.getEntityType() == 3) {
            view.showLocation();
            // An empty entity id means no city has been chosen yet, so one is derived from the
            // home's coordinates; otherwise the stored name is shown.
            if (TextUtils.isEmpty(conditionBean.getEntityId())) {
                HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
                if (homeBean != null) {
                    double lat = homeBean.getLat();
                    double lng = homeBean.getLon();
                    // Both coordinates at exactly 0 are taken as a home with no position set, so
                    // the user is asked to set it instead of a city being looked up.
                    if (lat == 0 && lng == 0) {
                        view.showGotoSetFamilyPosition();
                    } else {
                        // Longitude goes first, as in every getCityInfo call here; concatenation
                        // gives the double's default string form, e.g. 120.5 + "" is "120.5".
                        placeChooseModel.getCityInfo(lng + "", lat + "");
                    }
                }
            } else {
                view.setLocationCityName(conditionBean.getEntityName());
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message, handled here or not, is also passed to super.handleMessage at the end.
        switch (msg.what) {
            case WHAT_GET_CONDITION_ACTION_LIST_SUCCESS:
                Result result1 = (Result) msg.obj;
                // A null object from the result skips view and location setup.
                conditionBean = (ConditionBeanWrapper) result1.getObj();
                actionBean = conditionBean;
                if (actionBean != null) {
                    chooseKey = conditionBean.getChooseKey();
                    initView();
                    initLocation();
                }
                break;
            case WHAT_GET_CONDITION_ACTION_LIST_FAILURE:
                Result errorResult = (Result) msg.obj;
                if (errorResult != null && !TextUtils.isEmpty(errorResult.getError())) {
                    view.showToast(errorResult.getError());
                }
                break;
            // Both lookup variants reply with a PlaceFacadeBean that is applied to the condition
            // the same way.
            case PlaceChooseModel.WHAT_GET_CITY_INFO_SUCCESS:
            case PlaceChooseModel.WHAT_GET_CITY_INFO_BY_ID_SUCCESS:
                Result place = (Result) msg.obj;
                applyPlace((PlaceFacadeBean)place.getObj());
                break;
            case PlaceChooseModel.WHAT_GET_CITY_INFO_FAILURE:
            case PlaceChooseModel.WHAT_GET_CITY_INFO_BY_ID_FALIURE:
                Result failure = (Result) msg.obj;
                // The held map-screen name belongs to the failed lookup, so it is cleared to keep
                // it from being applied to a later reply.
                pendingPlace = null;
                view.showToast(failure.getError());
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void hideFinishMenu() {
        // For entity type 3 the menu stays visible; onValueItemClick neither saves nor finishes
        // for that type.
        if (conditionBean.getEntityType() != 3) {
            super.hideFinishMenu();
        }
    }

    @Override
    public void onValueItemClick(OperateBean operateBean) {
        // Virtual operates open the duration screen instead of saving; for type 3 a plain value
        // click does nothing here.
        if (operateBean.isVirtualOperate()) {
            gotoDurationTimer(operateBean);
        } else {
            if (conditionBean.getEntityType() != 3) {
                // Saves first, then closes the earlier screens and this one, so the data is stored
                // before the pages go.
                saveOperationData();
                SceneEventSender.closeBeforeActivity();
                view.finishActivity();
            }
        }
    }

    @Override
    public void buildChooseList() {
        super.buildChooseList();
        // Runs after the base list is built, so every plain choice list leaves operator "==" set.
        conditionBean.setChoosedOperator("==");
    }

    @Override
    public void setupValuePicker() {
        // Marks the numeric path so saveOperationData reads the chosen operator from the picker.
        valueType = true;
        ValueSchemaBean schema = conditionBean.getValueSceheamData();
        if (schema != null) {
            valueUnit = schema.getUnit();
            int max = schema.getMax();
            int min = schema.getMin();
            int step = schema.getStep();
            int scale = schema.getScale();
            view.showNumPicker(max, min, step, scale);
            // With no value chosen yet, the picker starts at the schema's minimum.
            if (conditionBean.getChooseKey() == null) {
                conditionBean.setChooseKey(schema.getMin());
            }
        }
        if (conditionBean.getOperators() != null) {
            view.showOperateList(conditionBean.getOperators());
        }
        // The key may be stored as any object; going through its string form turns, e.g., Integer
        // 25 or the string "25" into 25.
        int selectValue = Integer.parseInt(String.valueOf(conditionBean.getChooseKey()));
        view.setNumPikerDefaultValue(selectValue);
        String operation = conditionBean.getChoosedOperator();
        List<String> operators = conditionBean.getOperators();
        // Selects the picker row whose operator matches the saved one; with ["<", "==", ">"] and
        // "==" the row is 1. If the list repeats an operator, the last match wins.
        if (operation != null && operators != null) {
            int size = operators.size();
            for (int i = 0; i < size; i++) {
                if (TextUtils.equals(operators.get(i), operation)) {
                    view.setOperatePickerDefaultValue(i);
                }
            }
        }
    }

    @Override
    public void saveOperationData() {
        // Nothing is saved until the condition has an entity id, and for type 3 also not while the
        // activity reports its city as empty.
        if (TextUtils.isEmpty(conditionBean.getEntityId())) {
            return;
        } else {
            if (conditionBean.getEntityType() == 3) {
                if (activity instanceof ConditionOperateListActivity) {
                    if (((ConditionOperateListActivity) activity).isCityEmpty()) {
                        return;
                    }
                }
            }
        }
        if (valueType) {
            // The picker returns a row index into getOperators; the operator string at that index
            // becomes the chosen one before the base save reads the bean.
            int operater = view.getOperater();
            if (conditionBean.getOperators() != null && conditionBean.getOperators().size() > 0) {
                conditionBean.setChoosedOperator(conditionBean.getOperators().get(operater));
            }
        }
        super.saveOperationData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the lookup model and leaves the event bus, matching the register in the
        // constructor.
        placeChooseModel.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(PlaceChooseEventModel result) {
        // A place picked on another screen is applied the same way as a lookup reply.
        view.showCurrentLocation();
        applyPlace(result.getPlaceFacadeBean());
    }

    private void applyPlace(PlaceFacadeBean place) {
        // A city name held from the map screen wins over the looked-up name, then is cleared so it
        // applies to one reply only.
        if (pendingPlace != null && !TextUtils.isEmpty(pendingPlace.getCity())) {
            place.setCity(pendingPlace.getCity());
        }
        pendingPlace = null;
        // The numeric city id becomes the entity id as a string, e.g. 1234 gives "1234".
        conditionBean.setEntityId(String.valueOf(place.getCityId()));
        conditionBean.setEntityName(place.getCity());
        // Extra info is created on first use with the current temperature unit; existing extra
        // info keeps its unit and only gets the new city name.
        if (conditionBean.getExtraInfo() == null) {
            ConditionExtraInfoBean infoBean = new ConditionExtraInfoBean();
            infoBean.setTempUnit(TempUnitHelper.getTempUnit());
            conditionBean.setExtraInfo(infoBean);
        }
        conditionBean.getExtraInfo().setCityName(place.getCity());
        view.setLocationCityName(place);
    }

    @Override
    public void onEvent(LocationUpdateEventModel model) {
        // A new fix from the location manager triggers a fresh city lookup; events without a
        // location bean are ignored.
        LocationBean locationBean = model.getLocationBean();
        if (locationBean != null) {
            placeChooseModel.getCityInfo(String.valueOf(locationBean.getLon()), String.valueOf(locationBean.getLat()));
        }
    }

    @Override
    public void gotoSelectLocation() {
        Intent intent = new Intent();
        // The permission request is made on every call, whichever picker follows; its return value
        // is not checked here.
        CheckPermissionUtils.requestPermission(activity, "android.permission.ACCESS_COARSE_LOCATION", 1, activity.getString(R.string.location_permission));
        String metaStringResult = SceneUtil.getMetaString("com.google.android.geo.API_KEY", activity);
        // With a geo API key in the manifest metadata and an account flagged by isForeginAccount
        // the map screen is used; otherwise the city list.
        if (!TextUtils.isEmpty(metaStringResult) && TuyaSdk.isForeginAccount()) {
            Bundle bundle = new Bundle();
            // The map screen's result comes back to onActivityResult under MAP_RESULT_OK.
            UrlRouter.execute(UrlRouter.makeBuilder(activity, "map_location_setting", bundle, MAP_RESULT_OK));
        } else {
            intent.setClass(activity, PlaceChooseActivity.class);
            if (!TextUtils.isEmpty(conditionBean.getEntityName())) {
                // The current entity id preselects a city, sent only when a name is already set.
                intent.putExtra("intent_select_city_index", conditionBean.getEntityId());
            }
            ActivityNavigator.startActivityForResult(activity, intent, CITY_RESULT, 0, false);
        }
    }

    public void getLocation() {
        // The lookup runs at once on the SDK's last known coordinates. A fresh fix arrives later
        // as a LocationUpdateEventModel event.
        TuyaLocationManager.getInstance(activity).updateLocation();
        placeChooseModel.getCityInfo(TuyaSdk.getLongitude(), TuyaSdk.getLatitude());
    }

    public void gotoDurationTimer(OperateBean item) {
        Intent intent = new Intent(activity, ChooseTimeActivity.class);
        intent.putExtra("title", activity.getString(R.string.ty_scene_dp_duration));
        // actionBean holds the ConditionBeanWrapper set in loadIntentData or handleMessage, which
        // is what makes this cast hold.
        ConditionExtraInfoBean extraInfoBean = ((ConditionBeanWrapper) actionBean).getExtraInfo();
        if (extraInfoBean != null) {
            intent.putExtra("condType", extraInfoBean.getCalType());
            intent.putExtra("maxSeconds", extraInfoBean.getMaxSeconds());
            // The earlier time window is sent only when reopening the option already chosen; this
            // check must run before setChooseKey below overwrites the key.
            if (item.getKey().equals(actionBean.getChooseKey())) {
                intent.putExtra("timeWindow", extraInfoBean.getTimeWindow());
            }
        }
        Object key = item.getKey();
        actionBean.setChooseKey(key);
        // The whole condition, with the new key, goes to the duration screen as JSON together with
        // the ids it needs to save in place.
        intent.putExtra("conditionWraper", JSONObject.toJSONString(actionBean));
        intent.putExtra(EXTRA_CONDITION_TEMP_ID, tempId);
        intent.putExtra(EXTRA_SCENE_ID, sceneId);
        if (sceneCondition != null) {
            intent.putExtra(EXTRA_TASK_DATA, JSONObject.toJSONString(sceneCondition));
        }
        ActivityNavigator.startActivity(activity, intent, 0, false);
    }

    public boolean isWeatherType() {
        if (conditionBean != null && conditionBean.getEntityType() == 3) {
            return true;
        }
        return false;
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Backing out of the map screen falls back to the device's current location when no
            // city is shown.
            case MAP_RESULT_OK:
                if (resultCode == Activity.RESULT_CANCELED) {
                    locateCurrentCity();
                    return;
                }
                handleLocationResult(data, false);
                break;
            // Same handling as above, but a picked point is also written as the home's position.
            case MAP_RESULT_OK_SET_FAMILY:
                if (resultCode == Activity.RESULT_CANCELED) {
                    locateCurrentCity();
                    return;
                }
                handleLocationResult(data, true);
                break;
            case CITY_RESULT:
                // The city list's choice is applied only when no city name is displayed yet; a
                // missing cityId extra becomes entity id "0".
                if (resultCode != Activity.RESULT_OK)
                    return;
                if (TextUtils.isEmpty(view.getLocationCityName())) {
                    String city_data = data.getStringExtra("city");
                    long cityId = data.getLongExtra("cityId", 0);
                    if(conditionBean != null){
                        conditionBean.setEntityId(String.valueOf(cityId));
                        conditionBean.setEntityName(city_data);
                        if (conditionBean.getExtraInfo() == null) {
                            ConditionExtraInfoBean infoBean = new ConditionExtraInfoBean();
                            infoBean.setTempUnit(TempUnitHelper.getTempUnit());
                            conditionBean.setExtraInfo(infoBean);
                        }
                        conditionBean.getExtraInfo().setCityName(city_data);
                    }

                    view.setLocationCityName(city_data);
                }
                break;
            default:
        }
    }

    //页面销毁
    @Override
    public void onEvent(ScenePageCloseModel result) {
        activity.finish();
    }

    private void locateCurrentCity() {
        // Looks up the city from the SDK's last known coordinates only when the permission call
        // returns true and the view shows no city.
        if (CheckPermissionUtils.requestPermission(activity, "android.permission.ACCESS_COARSE_LOCATION", 1, "") &&
                TextUtils.isEmpty(view.getLocationCityName())) {
            String lon = TuyaSdk.getLongitude();
            String lat = TuyaSdk.getLatitude();
            placeChooseModel.getCityInfo(lon, lat);
        }
    }

    private void handleLocationResult(Intent data, boolean needUpdateFamily) {
        if (data != null) {
            // Missing coordinates read as 0.0.
            final double lat = data.getDoubleExtra(LAT, 0.0);
            final double lng = data.getDoubleExtra(LNG, 0.0);
            String country = data.getStringExtra(COUNTRY);
            String province = data.getStringExtra(PROVINCE);
            String city = data.getStringExtra(CITY);
            final String address = data.getStringExtra(ADDRESS);
            String addressTmp = "";
            if (!TextUtils.isEmpty(address)) {
                addressTmp = address;
            }
            String result = SceneUtil.getMetaString("com.google.android.geo.API_KEY", activity);
            // Under the same key-and-account test as gotoSelectLocation, the map screen's name is
            // held for applyPlace: city first, then province, then country, e.g. no city and
            // province "P" gives "P".
            if (!TextUtils.isEmpty(result) && TuyaSdk.isForeginAccount()) {
                pendingPlace = new PlaceFacadeBean();
                if (!TextUtils.isEmpty(city)) {
                    pendingPlace.setCity(city);
                } else if (!TextUtils.isEmpty(province)) {
                    pendingPlace.setCity(province);
                } else if (!TextUtils.isEmpty(country)) {
                    pendingPlace.setCity(country);
                } else {
                    pendingPlace.setCity("");
                }
                pendingPlace.setAddress(addressTmp);
                pendingPlace.setProvince(province);
            }
            // The lookup runs in both cases to obtain the city id; its reply reaches applyPlace
            // through handleMessage.
            placeChooseModel.getCityInfo(lng + "", lat + "");
            // The home position is updated from the map result only for MAP_RESULT_OK_SET_FAMILY.
            if (needUpdateFamily) {
                updateFamilyPosition(lng, lat, country, province, city, addressTmp);
            }
        }
    }

    private void updateFamilyPosition(final double lng, final double lat, final String country, final String province, final String city, final String address) {
        // The home keeps its name; only coordinates and address change. No update is sent when the
        // home bean is unavailable.
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
        if (homeBean != null) {
            TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).updateHome(homeBean.getName(), lng, lat, address, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    // Failure is only logged; the condition's city lookup runs independently of
                    // this update.
                    L.d("ConditionValueOperator:", "set family position error:" + error);
                }

                @Override
                public void onSuccess() {
                    // On success the dashboard service, if one is registered, is told the new
                    // position.
                    AbsDashboardService absDashboardService = (AbsDashboardService) MicroContext.findServiceByInterface(AbsDashboardService.class.getName());
                    if (absDashboardService != null) {
                        absDashboardService.onFamilyLocationChanged(lat, lng, country, province, city, address);
                    }
                }
            });
        }
    }
}
