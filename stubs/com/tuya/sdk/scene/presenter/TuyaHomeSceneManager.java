// Stand-in for the vendor's home SDK: com.tuya.sdk.scene.presenter.TuyaHomeSceneManager (scenes, automations, light scenes and their schedules behind TuyaHomeSdk.getSceneManagerInstance()), over the in-memory cloud.
package com.tuya.sdk.scene.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.Calls;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.sdk.scene.bean.ScheduleResBean;
import com.tuya.sdk.scene.business.LightingSceneBusiness;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeConfigLocalSceneCallback;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeLocalScene;
import com.tuya.smart.home.sdk.bean.scene.FunctionDataPoint;
import com.tuya.smart.home.sdk.bean.scene.FunctionListBean;
import com.tuya.smart.home.sdk.bean.scene.LightingScenePreviewBean;
import com.tuya.smart.home.sdk.bean.scene.LightingSortBean;
import com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean;
import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.PreviewResultBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneDefaultCodeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneLogDetailBean;
import com.tuya.smart.home.sdk.bean.scene.SceneLogResBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.SceneTaskGroupDevice;
import com.tuya.smart.home.sdk.bean.scene.condition.ConditionListBean;
import com.tuya.smart.home.sdk.bean.scene.schedule.ScheduleBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IDevSceneListUpdateListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ISmartUpdateListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TuyaHomeSceneManager {
    /** The records behind the named light-scene APIs that LightingSceneBusiness calls. */
    public static final String LIGHT_SCENES = "tuya.m.light.rule";

    private static final TuyaHomeSceneManager INSTANCE = new TuyaHomeSceneManager();

    private final List<ISmartUpdateListener> smartListeners = new CopyOnWriteArrayList<>();
    private final List<IDevSceneListUpdateListener> devSceneListeners = new CopyOnWriteArrayList<>();

    public static TuyaHomeSceneManager getInstance() {
        return INSTANCE;
    }

    private static TuyaCloud cloud() {
        return TuyaCloud.get();
    }

    private void notifySceneChange() {
        for (ISmartUpdateListener l : smartListeners) cloud().post(l::onSmartUpdateListener);
    }

    // ------------------------------------------------------------ scenes and automations

    /** A task that sends the given dps to a device (or, with an empty devId, a push to the phone). */
    public SceneTask createDpTask(String devId, Map<String, Object> dps) {
        SceneTask task = new SceneTask();
        task.setEntityId(devId);
        task.setActionExecutor(devId == null || devId.isEmpty() ? "appPushTrigger" : "dpIssue");
        task.setExecutorProperty(new HashMap<>(dps));
        DeviceBean d = devId == null ? null : com.tuya.smart.home.sdk.TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (d != null) {
            task.setEntityName(d.getName());
            task.setDevIcon(d.getIconUrl());
        }
        return task;
    }

    public void createScene(long homeId, String name, boolean stickyOnTop, String background, String displayColor, String coverIcon,
                            List<SceneCondition> conditions, List<SceneTask> tasks, List<PreCondition> preConditions, int matchType,
                            ITuyaResultCallback<SceneBean> callback) {
        Calls.data(() -> {
            if (name == null || name.trim().isEmpty()) throw new TuyaCloud.CloudException(TuyaCloud.ERR_PARAM, "scene name is empty");
            if (tasks == null || tasks.isEmpty()) throw new TuyaCloud.CloudException(TuyaCloud.ERR_PARAM, "a scene needs an action");
            cloud().getHome(homeId);
            SceneBean b = new SceneBean();
            b.setName(name);
            b.setStickyOnTop(stickyOnTop);
            b.setBackground(background);
            b.setDisplayColor(displayColor);
            b.setCoverIcon(coverIcon);
            b.setConditions(conditions);
            b.setActions(tasks);
            b.setPreConditions(preConditions);
            b.setMatchType(matchType);
            b.setEnabled(true);
            SceneBean saved = TuyaCloud.toBean(cloud().saveScene(homeId, TuyaCloud.toJson(b)), SceneBean.class);
            notifySceneChange();
            return saved;
        }, callback);
    }

    public void getSceneList(long homeId, ITuyaResultCallback<List<SceneBean>> callback) {
        Calls.data(() -> {
            cloud().getHome(homeId);
            List<SceneBean> out = new ArrayList<>();
            for (JSONObject s : cloud().getScenes(homeId)) out.add(TuyaCloud.toBean(s, SceneBean.class));
            return out;
        }, callback);
    }

    /** Stores the new order of the home's scenes ("displayOrder" by position in ids). */
    public void sortSceneList(long homeId, List<String> ids, IResultCallback callback) {
        Calls.run(() -> {
            for (int i = 0; i < ids.size(); i++) cloud().getScene(ids.get(i)).put("displayOrder", i);
            notifySceneChange();
        }, callback);
    }

    public void getSceneBgs(ITuyaResultCallback<ArrayList<String>> callback) {
        Calls.data(() -> {
            ArrayList<String> out = new ArrayList<>();
            for (JSONObject r : cloud().getRecords("scene.background")) out.add(r.getString("url"));
            return out;
        }, callback);
    }

    /** The kinds of conditions offered (records of "scene.condition.kind"). */
    public void getConditionListAll(long homeId, String tempUnit, String cityId, ITuyaResultCallback<List<ConditionListBean>> callback) {
        // The stub ignores homeId, tempUnit and cityId and gives every caller the same stored
        // list; the real SDK asks the cloud for the conditions of that home, temperature unit and
        // city.
        Calls.data(() -> {
            List<ConditionListBean> out = new ArrayList<>();
            for (JSONObject r : cloud().getRecords("scene.condition.kind")) out.add(TuyaCloud.toBean(r, ConditionListBean.class));
            return out;
        }, callback);
    }

    public void getConditionListAll(long homeId, boolean fahrenheit, String cityId, ITuyaResultCallback<List<ConditionListBean>> callback) {
        getConditionListAll(homeId, fahrenheit ? "fahrenheit" : "celsius", cityId, callback);
    }

    private List<DeviceBean> homeDevices(long homeId) {
        return com.tuya.smart.home.sdk.TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);
    }

    public void getConditionDevList(long homeId, ITuyaResultCallback<List<DeviceBean>> callback) {
        Calls.data(() -> homeDevices(homeId), callback);
    }

    public void getSceneConditionDevList(long homeId, int type, ITuyaResultCallback<List<DeviceBean>> callback) {
        Calls.data(() -> homeDevices(homeId), callback);
    }

    public void getTaskDevList(long homeId, ITuyaResultCallback<List<DeviceBean>> callback) {
        Calls.data(() -> homeDevices(homeId), callback);
    }

    public void getTaskDevAndGoupList(long homeId, ITuyaResultCallback<SceneTaskGroupDevice> callback) {
        Calls.data(() -> {
            SceneTaskGroupDevice r = new SceneTaskGroupDevice();
            r.setDevices(homeDevices(homeId));
            r.setGoups(com.tuya.smart.home.sdk.TuyaHomeSdk.getDataInstance().getHomeGroupList(homeId));
            r.setExts(new HashMap<>());
            return r;
        }, callback);
    }

    /** A device's settable functions: one list entry per writable data point of its product schema. */
    public static List<FunctionListBean> functions(String devId) {
        DeviceBean d = com.tuya.smart.home.sdk.TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (d == null) throw new TuyaCloud.CloudException(TuyaCloud.ERR_NOT_FOUND, "device " + devId + " does not exist");
        List<FunctionListBean> out = new ArrayList<>();
        for (SchemaBean s : d.getSchemaMap().values()) {
            if (s.getMode() != null && !s.getMode().contains("w")) continue;
            FunctionListBean f = new FunctionListBean();
            f.setFunctionCode(s.getCode());
            f.setFunctionName(s.getName());
            FunctionDataPoint p = new FunctionDataPoint();
            p.setDpCode(s.getCode());
            p.setDpId(Integer.parseInt(s.getId()));
            p.setDefaultValue(d.getDps() == null ? null : d.getDps().get(s.getId()));
            p.setEditable(true);
            p.setCalType(s.getCalType());
            p.setMaxSeconds(s.getMaxSeconds());
            if ("value".equals(s.getSchemaType()) && s.getProperty() != null) {
                p.setValueSceheamData(JSON.parseObject(s.getProperty(), com.tuya.smart.android.device.bean.ValueSchemaBean.class));
            }
            List<FunctionDataPoint> dps = new ArrayList<>();
            dps.add(p);
            f.setDataPoints(dps);
            out.add(f);
        }
        return out;
    }

    /** A light's functions as the light scenes group them: "white_light" (switch, brightness, colour temperature), "color_light" (colour). */
    public static List<FunctionListBean> lightFunctions(String devId) {
        List<FunctionDataPoint> white = new ArrayList<>();
        List<FunctionDataPoint> colour = new ArrayList<>();
        for (FunctionListBean f : functions(devId)) {
            String code = f.getFunctionCode();
            if ("switch_led".equals(code) || "bright_value".equals(code) || "temp_value".equals(code)) white.addAll(f.getDataPoints());
            else if ("colour_data".equals(code)) colour.addAll(f.getDataPoints());
        }
        List<FunctionListBean> out = new ArrayList<>();
        if (!white.isEmpty()) out.add(lightFunction("white_light", white));
        if (!colour.isEmpty()) out.add(lightFunction("color_light", colour));
        return out;
    }

    private static FunctionListBean lightFunction(String code, List<FunctionDataPoint> points) {
        FunctionListBean f = new FunctionListBean();
        f.setFunctionCode(code);
        f.setFunctionName(code);
        f.setDataPoints(points);
        return f;
    }

    private String firstDevOfGroup(long groupId) {
        JSONArray ids = cloud().getGroup(groupId).getJSONArray("devIds");
        if (ids == null || ids.isEmpty()) throw new TuyaCloud.CloudException(TuyaCloud.ERR_NOT_FOUND, "group " + groupId + " has no devices");
        return ids.getString(0);
    }

    /** A light's (or a light group's) functions for the light scenes. */
    public void getSceneFunctionList(long homeId, String devId, ITuyaResultCallback<List<FunctionListBean>> callback) {
        new LightingSceneBusiness().getSceneFunctionList(homeId, devId, 0, to(list(callback)));
    }

    public void getSceneFunctionListByGroup(long homeId, long groupId, ITuyaResultCallback<List<FunctionListBean>> callback) {
        new LightingSceneBusiness().getSceneFunctionList(homeId, null, groupId, to(list(callback)));
    }

    private static <T> ITuyaResultCallback<ArrayList<T>> list(ITuyaResultCallback<List<T>> callback) {
        return new ITuyaResultCallback<ArrayList<T>>() {
            @Override
            public void onSuccess(ArrayList<T> result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        };
    }

    public void getDeviceTaskFunctionList(String devId, ITuyaResultCallback<List<FunctionListBean>> callback) {
        Calls.data(() -> functions(devId), callback);
    }

    public void getDeviceTaskFunctionListByGoup(String groupId, ITuyaResultCallback<List<FunctionListBean>> callback) {
        Calls.data(() -> functions(firstDevOfGroup(Long.parseLong(groupId))), callback);
    }

    // ------------------------------------------------------------ cities (records of "scene.city")

    private List<PlaceFacadeBean> cities() {
        List<PlaceFacadeBean> out = new ArrayList<>();
        for (JSONObject r : cloud().getRecords("scene.city")) out.add(TuyaCloud.toBean(r, PlaceFacadeBean.class));
        return out;
    }

    public void getCityListByCountryCode(String countryCode, ITuyaResultCallback<List<PlaceFacadeBean>> callback) {
        Calls.data(() -> {
            List<PlaceFacadeBean> out = new ArrayList<>();
            for (JSONObject r : cloud().getRecords("scene.city")) {
                if (countryCode == null || countryCode.equalsIgnoreCase(r.getString("countryCode"))) out.add(TuyaCloud.toBean(r, PlaceFacadeBean.class));
            }
            return out;
        }, callback);
    }

    public void getCityByCityIndex(long cityId, ITuyaResultCallback<PlaceFacadeBean> callback) {
        Calls.data(() -> {
            for (PlaceFacadeBean p : cities()) if (p.getCityId() == cityId) return p;
            throw new TuyaCloud.CloudException(TuyaCloud.ERR_NOT_FOUND, "no city " + cityId);
        }, callback);
    }

    /** The stored city nearest to the point. */
    public void getCityByLatLng(String lon, String lat, ITuyaResultCallback<PlaceFacadeBean> callback) {
        Calls.data(() -> {
            double x = Double.parseDouble(lon), y = Double.parseDouble(lat);
            JSONObject best = null;
            double bestD = Double.MAX_VALUE;
            for (JSONObject r : cloud().getRecords("scene.city")) {
                // The nearest city is the one with the smallest squared difference in degrees,
                // with no correction for latitude; the real SDK asks the cloud to locate the city
                // from the coordinates.
                double d = Math.pow(r.getDoubleValue("lon") - x, 2) + Math.pow(r.getDoubleValue("lat") - y, 2);
                if (d < bestD) {
                    bestD = d;
                    best = r;
                }
            }
            if (best == null) throw new TuyaCloud.CloudException(TuyaCloud.ERR_NOT_FOUND, "no city known");
            return TuyaCloud.toBean(best, PlaceFacadeBean.class);
        }, callback);
    }

    // ------------------------------------------------------------ recommended scenes (records of "scene.recommend")

    /** The scenes recommended to the home (records of "scene.recommend"; their id is the recommendation's). */
    public void getRecommendSceneList(long homeId, ITuyaResultCallback<List<SceneBean>> callback) {
        Calls.data(() -> {
            List<SceneBean> out = new ArrayList<>();
            for (JSONObject r : cloud().getRecords("scene.recommend")) out.add(TuyaCloud.toBean(r, SceneBean.class));
            return out;
        }, callback);
    }

    public void recommendSceneSave(long homeId, long recommendId, SceneBean bean, IResultCallback callback) {
        Calls.run(() -> {
            cloud().getRecords("scene.recommend").removeIf(r -> r.getLongValue("id") == recommendId);
            bean.setId(null);
            cloud().saveScene(homeId, TuyaCloud.toJson(bean));
            notifySceneChange();
        }, callback);
    }

    public void recommendSceneRemove(long homeId, long recommendId, String reason, IResultCallback callback) {
        Calls.run(() -> {
            if (!cloud().getRecords("scene.recommend").removeIf(r -> r.getLongValue("id") == recommendId)) {
                throw new TuyaCloud.CloudException(TuyaCloud.ERR_NOT_FOUND, "no recommended scene " + recommendId);
            }
        }, callback);
    }

    /** Runs a recommended scene's actions once. */
    public void recommendSceneTrigger(long homeId, long recommendId, String reason, IResultCallback callback) {
        Calls.run(() -> {
            for (JSONObject r : cloud().getRecords("scene.recommend")) {
                if (r.getLongValue("id") == recommendId) {
                    JSONObject tmp = (JSONObject) r.clone();
                    tmp.put("id", "recommend-" + recommendId);
                    cloud().saveScene(homeId, tmp);
                    try {
                        cloud().executeScene(tmp.getString("id"));
                    } finally {
                        cloud().deleteScene(tmp.getString("id"));
                    }
                    return;
                }
            }
            throw new TuyaCloud.CloudException(TuyaCloud.ERR_NOT_FOUND, "no recommended scene " + recommendId);
        }, callback);
    }

    public void requestRecomMore(long homeId, IResultCallback callback) {
        Calls.run(() -> cloud().getHome(homeId), callback);
    }

    // ------------------------------------------------------------ light scenes and schedules, through LightingSceneBusiness

    /** The business listener that hands a cloud answer to an SDK callback. */
    private static <T> Business.ResultListener<T> to(ITuyaResultCallback<T> cb) {
        return new Business.ResultListener<T>() {
            @Override
            public void onFailure(BusinessResponse r, T result, String apiName) {
                if (cb != null) cb.onError(r.getErrorCode(), r.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse r, T result, String apiName) {
                if (cb != null) cb.onSuccess(result);
            }
        };
    }

    private static Business.ResultListener<Boolean> to(IResultCallback cb) {
        return new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse r, Boolean result, String apiName) {
                if (cb != null) cb.onError(r.getErrorCode(), r.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse r, Boolean result, String apiName) {
                if (cb != null) cb.onSuccess();
            }
        };
    }

    /** Saves a light scene of the home (its room is the bean's parent region). */
    public void createLightingScene(long homeId, SceneBean bean, ITuyaResultCallback<SceneBean> callback) {
        new LightingSceneBusiness().lightingSceneCreate(homeId, bean, to(callback));
    }

    public void deleteLightingScene(long homeId, String code, IResultCallback callback) {
        new LightingSceneBusiness().deleteLightingScene(homeId, code, to(callback));
    }

    /** Whether a schedule runs this light scene. */
    public void lightingSceneBindSchedule(long homeId, String code, ITuyaResultCallback<Boolean> callback) {
        new LightingSceneBusiness().lightingSceneBindSchedule(homeId, code, to(callback));
    }

    /** Sends the preview's actions to their devices (the scene is not stored). */
    public void lightingScenePreview(long homeId, LightingScenePreviewBean bean, ITuyaResultCallback<PreviewResultBean> callback) {
        new LightingSceneBusiness().lightingScenePreview(homeId, bean, to(callback));
    }

    public void lightingSceneBrightPreview(long homeId, LightingScenePreviewBean bean, ITuyaResultCallback<PreviewResultBean> callback) {
        new LightingSceneBusiness().lightingSceneBrightPreview(homeId, bean, to(callback));
    }

    public void lightingSceneBrightUpdate(long homeId, String code, int originPercent, int targetPercent, ITuyaResultCallback<Boolean> callback) {
        new LightingSceneBusiness().lightingSceneBrightUpdate(homeId, code, originPercent, targetPercent, to(callback));
    }

    /** Stores the order of a room's light scenes (codes in order) and answers it. */
    public void lightingSceneSort(long homeId, String roomId, List<String> codes, ITuyaResultCallback<List<LightingSortBean>> callback) {
        new LightingSceneBusiness().lightingSceneSort(homeId, roomId, codes, to(callback == null ? null : new ITuyaResultCallback<ArrayList<LightingSortBean>>() {
            @Override
            public void onSuccess(ArrayList<LightingSortBean> result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        }));
    }

    /** The on and off light scenes of a room (light scene records with that parentRegionId and "onOff" true/false). */
    public void getDefaultSceneCode(long homeId, String roomId, ITuyaResultCallback<SceneDefaultCodeBean> callback) {
        Calls.data(() -> {
            SceneDefaultCodeBean b = new SceneDefaultCodeBean();
            for (JSONObject r : cloud().getRecords(LIGHT_SCENES)) {
                if (!String.valueOf(roomId).equals(r.getString("parentRegionId")) || !r.containsKey("onOff")) continue;
                if (r.getBooleanValue("onOff")) b.setOnCode(r.getString("code")); else b.setOffCode(r.getString("code"));
            }
            return b;
        }, callback);
    }

    public void getDefaultSceneCode(long homeId, long roomId, ITuyaResultCallback<SceneDefaultCodeBean> callback) {
        getDefaultSceneCode(homeId, String.valueOf(roomId), callback);
    }

    public void getLightingScheduleList(long homeId, String regionId, ITuyaResultCallback<List<ScheduleBean>> callback) {
        new LightingSceneBusiness().getLightingScheduleList(homeId, regionId, to(new ITuyaResultCallback<ArrayList<ScheduleResBean>>() {
            @Override
            public void onSuccess(ArrayList<ScheduleResBean> result) {
                callback.onSuccess(new ArrayList<>(result));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        }));
    }

    public void saveLightingSchedule(long homeId, ScheduleBean bean, ITuyaResultCallback<ScheduleBean> callback) {
        new LightingSceneBusiness().saveLightingSchedule(homeId, bean, to(new ITuyaResultCallback<ScheduleResBean>() {
            @Override
            public void onSuccess(ScheduleResBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        }));
    }

    public void deleteLightingSchedule(long homeId, String code, IResultCallback callback) {
        new LightingSceneBusiness().deleteLightingSchedule(homeId, code, to(callback));
    }

    public void enableLightingSchedule(long homeId, String code, boolean enable, IResultCallback callback) {
        new LightingSceneBusiness().enableLightingSchedule(homeId, code, enable, to(callback));
    }

    // ------------------------------------------------------------ run logs (records of "scene.log")

    /** The home's run logs of the time window, newest first: after the one of lastRowKey (when given), skipping offset, at most limit. */
    public void getSceneLogs(long startTime, long endTime, long homeId, int offset, String lastRowKey, long limit, ITuyaResultCallback<SceneLogResBean> callback) {
        Calls.data(() -> {
            List<SceneLogResBean.SceneLog> logs = new ArrayList<>();
            for (JSONObject r : cloud().getRecords("scene.log")) {
                long t = r.getLongValue("execTime");
                if (t >= startTime && t <= endTime && homeId == r.getLongValue("gid")) logs.add(TuyaCloud.toBean(r, SceneLogResBean.SceneLog.class));
            }
            logs.sort((a, b) -> Long.compare(b.getExecTime(), a.getExecTime()));
            int from = 0;
            for (int i = 0; lastRowKey != null && !lastRowKey.isEmpty() && i < logs.size(); i++) {
                if (lastRowKey.equals(logs.get(i).getEventId())) from = i + 1;
            }
            SceneLogResBean b = new SceneLogResBean();
            b.setTotalCount(logs.size());
            from = Math.min(from + offset, logs.size());
            b.setDatas(new ArrayList<>(logs.subList(from, (int) Math.min(logs.size(), from + limit))));
            return b;
        }, callback);
    }

    public void getSceneLogDetail(long homeId, String eventId, long startTime, long endTime, int offset, ITuyaResultCallback<ArrayList<SceneLogDetailBean>> callback) {
        Calls.data(() -> {
            ArrayList<SceneLogDetailBean> out = new ArrayList<>();
            // The time window and offset are ignored here, so every detail record with the eventId
            // comes back; the real SDK passes them to the cloud query.
            for (JSONObject r : cloud().getRecords("scene.log.detail")) {
                if (eventId != null && eventId.equals(r.getString("eventId"))) out.add(TuyaCloud.toBean(r, SceneLogDetailBean.class));
            }
            return out;
        }, callback);
    }

    // ------------------------------------------------------------ listeners

    public void registerSmartUpdateListener(ISmartUpdateListener listener) {
        if (!smartListeners.contains(listener)) smartListeners.add(listener);
    }

    public void unRegisterSmartUpdateListener(ISmartUpdateListener listener) {
        smartListeners.remove(listener);
    }

    public void reisterDevSceneListUpdateListener(IDevSceneListUpdateListener listener) {
        if (!devSceneListeners.contains(listener)) devSceneListeners.add(listener);
    }

    public void unRegisterDevSceneListUpdateListener(IDevSceneListUpdateListener listener) {
        devSceneListeners.remove(listener);
    }

    /** Scenes kept by the Zigbee gateways of the given sub-devices' actions (added and removed ones). */
    public ITuyaZigBeeLocalScene newTuyaZigBeeLocalScene(List<?> newTasks, List<?> oldTasks) {
        return new LocalScene(newTasks, oldTasks);
    }

    private static class LocalScene implements ITuyaZigBeeLocalScene {
        private final List<SceneTask> tasks = new ArrayList<>();

        LocalScene(List<?> newTasks, List<?> oldTasks) {
            for (Object t : newTasks) if (t instanceof SceneTask) tasks.add((SceneTask) t);
            for (Object t : oldTasks) if (t instanceof SceneTask) tasks.add((SceneTask) t);
        }

        /** A task reaches its gateway when the device is online: else its device id maps to 1 (offline). */
        private static void configure(List<SceneTask> tasks, ITuyaZigBeeConfigLocalSceneCallback callback) {
            List<SceneTask> ok = new ArrayList<>();
            Map<String, Integer> errors = new HashMap<>();
            for (SceneTask t : tasks) {
                // No command goes to a gateway here: a task counts as configured only when its
                // device record is online, while the real SDK writes the scene into the Zigbee
                // gateways.
                JSONObject d = TuyaCloud.get().findDevice(t.getEntityId());
                if (d != null && d.getBooleanValue("isOnline")) ok.add(t); else errors.put(t.getEntityId(), 1);
            }
            TuyaCloud.get().post(() -> callback.onLocalSceneConfigSuccess(ok, errors));
        }

        @Override
        public void startConfigLocalScene(ITuyaZigBeeConfigLocalSceneCallback callback) {
            configure(tasks, callback);
        }

        @Override
        public void retrySendCommandTask(List<SceneTask> tasks, ITuyaZigBeeConfigLocalSceneCallback callback) {
            configure(tasks, callback);
        }

        @Override
        public void executeLocalScene(List<SceneTask> tasks, IResultCallback callback) {
            Calls.run(() -> {
                for (SceneTask t : tasks) {
                    if (t.getEntityId() != null && t.getExecutorProperty() != null) {
                        // The dps go through the in-memory cloud here, not through the Zigbee
                        // gateway as in the real SDK.
                        TuyaCloud.get().publishDps(t.getEntityId(), JSON.toJSONString(t.getExecutorProperty()));
                    }
                }
            }, callback);
        }

        @Override
        public void executeNewLocalScene(String ruleId, String action, IResultCallback callback) {
            Calls.run(() -> TuyaCloud.get().executeScene(ruleId), callback);
        }

        @Override
        public void executeSceneOnline(String ruleId, String action, IResultCallback callback) {
            Calls.run(() -> TuyaCloud.get().executeScene(ruleId), callback);
        }
    }

    public void onDestroy() {
    }
}
