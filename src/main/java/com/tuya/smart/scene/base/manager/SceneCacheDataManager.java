/*
 * Singleton cache that the scene screens read directly: its getters return the live lists and
 * maps, so callers see every later refill. getSceneList fetches the home's scenes and rebuilds the
 * sorted tap-to-run and automation lists plus the id map. It then walks the rooms one at a time,
 * fetching each room's light scenes and then its default codes, and calls the listener only after
 * the last room. The other fetches (recommended scenes, backgrounds, icons, situations) each
 * refill their own list on success. updateCaches and removeScene keep sceneBeanMap and the split
 * lists in step.
 */
package com.tuya.smart.scene.base.manager;

import android.text.TextUtils;

import com.tuya.sdk.scene.business.LightingSceneBusiness;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.scene.LightingSceneIcons;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneDefaultCodeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneIdBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.lighting.SituationBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.RoomSceneBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.utils.SceneUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The scene screens' cache of the current home: its scenes split into tap-to-run and automations
 * (and by id), the light scenes of each room, recommended and collected scenes, the scene being
 * edited, cover backgrounds, light-scene icons and situations. Filled from the cloud through the
 * SDK's scene manager and the light-scene business.
 */
public class SceneCacheDataManager {

    /**
     * The meaning of onSuc's two lists depends on the caller. getSceneList passes all scenes and
     * then the collections. getDevSceneList and getRecommedSceneList pass tap-to-run scenes and
     * then automations.
     */
    public interface SceneDataRequestListener {
        void onSuc(List<SmartSceneBean> scenes, List<SmartSceneBean> collections);

        void onError(String errorCode, String errorMsg);
    }

    public interface SceneDetailListener {
        void onSuc(SmartSceneBean bean);

        void onError(String errorCode, String errorMsg);
    }

    public interface SceneAppearanceListener {
        void onSuc(ArrayList<String> sceneAppearances);

        void onError(String errorCode, String errorMsg);
    }

    public interface SituationRequestListener {
        void onSuc(List<SituationBean> beans);

        void onError(String errorCode, String errorMsg);
    }

    /**
     * Created eagerly, so all cached state lives in this one object for the life of the process.
     */
    private static final SceneCacheDataManager INSTANCE = new SceneCacheDataManager();

    /**
     * Scenes are split between this list and the next by SmartSceneBean.isManual.
     */
    private final List<SmartSceneBean> manualSceneBeans = new ArrayList<>();
    private final List<SmartSceneBean> smartSceneBeans = new ArrayList<>();
    private final List<SmartSceneBean> recommendManualScenes = new ArrayList<>();
    private final List<SmartSceneBean> recommendSmartScenes = new ArrayList<>();
    private final List<SmartSceneBean> collectionsManual = new ArrayList<>();
    private final List<SmartSceneBean> collectionsSmart = new ArrayList<>();
    /**
     * Insertion order is kept, so after updateSceneList iteration follows the sort order.
     */
    private final Map<String, SmartSceneBean> sceneBeanMap = new LinkedHashMap<>();
    private final List<RoomSceneBean> roomSceneBeans = new ArrayList<>();
    /**
     * devId to uiid. Only saveSceneDevUiid fills it; no fetch here does.
     */
    private final Map<String, String> devUiids = new HashMap<>();
    /**
     * Nothing in this class fills it; callers fill it through the getter.
     */
    private final Map<String, SceneIdBean> currentGwIdBean = new HashMap<>();
    private final List<String> sceneBgs = new ArrayList<>();
    private final List<String> sceneIconsDefault = new ArrayList<>();
    private final List<String> sceneIconsClick = new ArrayList<>();
    private final List<SituationBean> situationData = new ArrayList<>();
    private SmartSceneBean curEditSmartSceneBean;
    /**
     * Not final because onDestroy replaces it.
     */
    private LightingSceneBusiness lightingBusiness = new LightingSceneBusiness();

    public static SceneCacheDataManager getInstance() {
        return INSTANCE;
    }

    /** Loads the home's scenes, then the light scenes of its rooms; the listener hears the scenes. */
    public void getSceneList(final HomeBean homeBean, final SceneDataRequestListener listener) {
        final long homeId = homeBean.getHomeId();
        TuyaHomeSdk.getSceneManagerInstance().getSceneList(homeId, new ITuyaResultCallback<List<SceneBean>>() {
            @Override
            public void onSuccess(final List<SceneBean> result) {
                // The scene cache is replaced before the rooms load, so getters already show the
                // new scenes while the room requests run.
                updateSceneList(homeBean, result);
                // Starts at room 0 with a fresh accumulator. The listener runs only after every
                // room has finished.
                loadRoomScenes(homeId, homeBean.getRooms(), 0, new ArrayList<RoomSceneBean>(), new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            // The listener gets new lists: tap-to-run then automations, and the
                            // collections as last set by addColloections, which this fetch does
                            // not refresh.
                            List<SmartSceneBean> all = new ArrayList<>(manualSceneBeans);
                            all.addAll(smartSceneBeans);
                            List<SmartSceneBean> collections = new ArrayList<>(collectionsManual);
                            collections.addAll(collectionsSmart);
                            listener.onSuc(all, collections);
                        }
                    }
                });
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // On failure no rooms are loaded and the caches keep their previous contents.
                if (listener != null) {
                    listener.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /** Room after room: its light scenes in their order, and its on/off scene codes. */
    private void loadRoomScenes(final long homeId, final List<RoomBean> rooms, final int index,
                                final List<RoomSceneBean> out, final Runnable done) {
        // End of the chain, reached past the last room or when rooms is null. Only here is
        // roomSceneBeans swapped, all at once, so readers never see a partial list. A null rooms
        // list leaves it empty.
        if (rooms == null || index >= rooms.size()) {
            roomSceneBeans.clear();
            roomSceneBeans.addAll(out);
            done.run();
            return;
        }
        final RoomBean room = rooms.get(index);
        // The room id as a string serves both as the request's region id and as the filter value.
        final String regionId = String.valueOf(room.getRoomId());
        lightingBusiness.getLightingSceneListByParentId(homeId, regionId, new Business.ResultListener<ArrayList<SceneBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<SceneBean> result, String apiName) {
                // A failed request counts as a room with no scenes, so the chain continues.
                next(new ArrayList<SceneBean>());
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<SceneBean> result, String apiName) {
                next(result == null ? new ArrayList<SceneBean>() : result);
            }

            // Shared by both outcomes: builds the room's entry, then requests its codes before
            // moving on.
            private void next(List<SceneBean> scenes) {
                final RoomSceneBean bean = new RoomSceneBean();
                bean.setRoomBean(room);
                for (SceneBean scene : scenes) {
                    // Keeps scenes that have no parent region or whose parent region is this room;
                    // all others are dropped.
                    if (TextUtils.isEmpty(scene.getParentRegionId()) || TextUtils.equals(scene.getParentRegionId(), regionId)) {
                        bean.getSmartSceneBean().add(new SmartSceneBean(scene));
                    }
                }
                // Ascending by each scene's sort value.
                Collections.sort(bean.getSmartSceneBean(), (a, b) -> Integer.compare(a.getSort(), b.getSort()));
                // The entry is added before its codes arrive; the codes are set on this same
                // object afterwards.
                out.add(bean);
                TuyaHomeSdk.getSceneManagerInstance().getDefaultSceneCode(homeId, regionId, new ITuyaResultCallback<SceneDefaultCodeBean>() {
                    @Override
                    public void onSuccess(SceneDefaultCodeBean codes) {
                        bean.setOnCode(codes.getOnCode());
                        bean.setOffCode(codes.getOffCode());
                        // The next room starts only from this callback, so the requests run
                        // strictly one at a time and out keeps the room order.
                        loadRoomScenes(homeId, rooms, index + 1, out, done);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        // A failed code request keeps the room, just without on/off codes.
                        loadRoomScenes(homeId, rooms, index + 1, out, done);
                    }
                });
            }
        });
    }

    /** Replaces the cached scenes of the home by these (tap-to-run first, then automations). */
    public void updateSceneList(HomeBean homeBean, List<SceneBean> sceneBeans) {
        // All three structures are cleared first, so a null list leaves the cache empty.
        manualSceneBeans.clear();
        smartSceneBeans.clear();
        sceneBeanMap.clear();
        if (sceneBeans != null) {
            List<SceneBean> ordered = new ArrayList<>(sceneBeans);
            // Sorts a copy, leaving the caller's list unchanged. Sort values 3, 1, 2 come out as
            // 1, 2, 3.
            Collections.sort(ordered, (a, b) -> Integer.compare(a.getSort(), b.getSort()));
            for (SceneBean scene : ordered) {
                SmartSceneBean bean = new SmartSceneBean(scene);
                (bean.isManual() ? manualSceneBeans : smartSceneBeans).add(bean);
                // A duplicate id leaves both beans in the split list, but the map keeps only the
                // later one.
                sceneBeanMap.put(bean.getId(), bean);
            }
        }
    }

    /** Updates the cached copies of the given scenes (or adds them). */
    public void updateCaches(List<SceneBean> sceneBeans) {
        if (sceneBeans == null) {
            return;
        }
        for (SceneBean scene : sceneBeans) {
            SmartSceneBean bean = new SmartSceneBean(scene);
            // put returns the bean it displaced, which locates the slot to overwrite.
            SmartSceneBean old = sceneBeanMap.put(bean.getId(), bean);
            // The old bean is looked for only in the list matching the new bean's kind. If it is
            // not found there, the new bean is appended.
            replace(bean.isManual() ? manualSceneBeans : smartSceneBeans, old, bean);
        }
    }

    private static void replace(List<SmartSceneBean> list, SmartSceneBean old, SmartSceneBean bean) {
        // indexOf finds the old bean by equals. Without an old bean, i is -1 and the new bean is
        // appended.
        int i = old == null ? -1 : list.indexOf(old);
        if (i >= 0) {
            list.set(i, bean);
        } else {
            list.add(bean);
        }
    }

    /** The scenes whose actions or conditions use the device (or group) id: tap-to-run, automations. */
    public void getDevSceneList(final String devId, final SceneDataRequestListener listener) {
        // Uses the home from SceneUtil, not a parameter.
        TuyaHomeSdk.getSceneManagerInstance().getSceneList(SceneUtil.getHomeId(), new ITuyaResultCallback<List<SceneBean>>() {
            @Override
            public void onSuccess(List<SceneBean> result) {
                List<SmartSceneBean> manual = new ArrayList<>();
                List<SmartSceneBean> smart = new ArrayList<>();
                for (SceneBean scene : result) {
                    // A scene matches when any action or any condition has this entity id.
                    if (uses(scene, devId)) {
                        SmartSceneBean bean = new SmartSceneBean(scene);
                        // Matched scenes replace their entries in sceneBeanMap, but not in the
                        // split lists.
                        sceneBeanMap.put(bean.getId(), bean);
                        (bean.isManual() ? manual : smart).add(bean);
                    }
                }
                // Called without a null check, so the listener must be non-null.
                listener.onSuc(manual, smart);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                listener.onError(errorCode, errorMessage);
            }
        });
    }

    private static boolean uses(SceneBean scene, String devId) {
        if (scene.getActions() != null) {
            for (SceneTask task : scene.getActions()) {
                if (TextUtils.equals(task.getEntityId(), devId)) {
                    return true;
                }
            }
        }
        if (scene.getConditions() != null) {
            for (SceneCondition condition : scene.getConditions()) {
                if (TextUtils.equals(condition.getEntityId(), devId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The recommended scenes of the home; the listener hears tap-to-run, then automations. */
    public void getRecommedSceneList(final SceneDataRequestListener listener) {
        TuyaHomeSdk.getSceneManagerInstance().getRecommendSceneList(SceneUtil.getHomeId(), new ITuyaResultCallback<List<SceneBean>>() {
            @Override
            public void onSuccess(List<SceneBean> result) {
                // Cleared only on success; a failure keeps the previous recommendations.
                recommendManualScenes.clear();
                recommendSmartScenes.clear();
                for (SceneBean scene : result) {
                    SmartSceneBean bean = new SmartSceneBean(scene);
                    bean.setRecommended(true);
                    (bean.isManual() ? recommendManualScenes : recommendSmartScenes).add(bean);
                }
                // Passes the cached lists themselves, so a later fetch changes what the listener
                // holds.
                listener.onSuc(recommendManualScenes, recommendSmartScenes);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                listener.onError(errorCode, errorMessage);
            }
        });
    }

    /** A light scene with its actions, by code. */
    public void getLightingSceneDetail(String sceneId, final SceneDetailListener listener) {
        lightingBusiness.getLightingSceneDetail(SceneUtil.getHomeId(), sceneId, new Business.ResultListener<SceneBean>() {
            @Override
            public void onFailure(BusinessResponse response, SceneBean result, String apiName) {
                // The listener is called without a null check, so it must be non-null.
                listener.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, SceneBean result, String apiName) {
                listener.onSuc(new SmartSceneBean(result));
            }
        });
    }

    /** The cover backgrounds; the listener may be null. */
    public void getSceneAppearances(final SceneAppearanceListener listener) {
        TuyaHomeSdk.getSceneManagerInstance().getSceneBgs(new ITuyaResultCallback<ArrayList<String>>() {
            @Override
            public void onSuccess(ArrayList<String> result) {
                // Replaced only on success. The listener receives the same result list that was
                // copied into the cache.
                sceneBgs.clear();
                sceneBgs.addAll(result);
                if (listener != null) {
                    listener.onSuc(result);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /** Fetches the light-scene icons; read them later with getSceneIconsDefault/Click. */
    public void getLightingSceneIcons() {
        // A failure is ignored and leaves the previous icons in place.
        lightingBusiness.lightingSceneIons(SceneUtil.getHomeId(), new Business.ResultListener<LightingSceneIcons>() {
            @Override
            public void onFailure(BusinessResponse response, LightingSceneIcons result, String apiName) {
            }

            @Override
            public void onSuccess(BusinessResponse response, LightingSceneIcons result, String apiName) {
                sceneIconsDefault.clear();
                sceneIconsClick.clear();
                if (result != null && result.getIcons() != null) {
                    // Both lists receive the same icons.
                    sceneIconsDefault.addAll(result.getIcons());
                    sceneIconsClick.addAll(result.getIcons());
                }
            }
        });
    }

    public void requestSituation(final SituationRequestListener listener) {
        lightingBusiness.getSituationList(SceneUtil.getHomeId(), new Business.ResultListener<ArrayList<SituationBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<SituationBean> result, String apiName) {
                listener.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<SituationBean> result, String apiName) {
                // Replaced on success; a null result leaves the list empty.
                situationData.clear();
                if (result != null) {
                    situationData.addAll(result);
                }
                // The listener gets the cached list itself, not a copy.
                listener.onSuc(situationData);
            }
        });
    }

    public List<SituationBean> getSituationData() {
        return situationData;
    }

    public Map<String, SceneIdBean> getCurrentGwIdBean() {
        return currentGwIdBean;
    }

    public List<SmartSceneBean> getManualSceneBeans() {
        return manualSceneBeans;
    }

    public List<SmartSceneBean> getSmartSceneBeans() {
        return smartSceneBeans;
    }

    public List<SmartSceneBean> getRecommendSmartScenes() {
        return recommendSmartScenes;
    }

    public List<SmartSceneBean> getRecommendManualScenes() {
        return recommendManualScenes;
    }

    public Map<String, SmartSceneBean> getSceneBeanMap() {
        return sceneBeanMap;
    }

    /**
     * Clears only the id map; the split lists keep their scenes.
     */
    public void clearMap() {
        sceneBeanMap.clear();
    }

    public void removeScene(String sceneId) {
        // Lookup goes through the map, so an id missing from it leaves the lists untouched.
        SmartSceneBean bean = sceneBeanMap.remove(sceneId);
        if (bean != null) {
            manualSceneBeans.remove(bean);
            smartSceneBeans.remove(bean);
        }
    }

    public SmartSceneBean getCurEditSmartSceneBean() {
        return curEditSmartSceneBean;
    }

    public void setCurEditSmartSceneBean(SmartSceneBean bean) {
        curEditSmartSceneBean = bean;
    }

    public List<RoomSceneBean> getRoomSceneBeans() {
        return roomSceneBeans;
    }

    /** The room of that region id, or null. */
    public RoomSceneBean getRoomSceneBean(String regionId) {
        // Linear search that compares each room id's string form with regionId.
        for (RoomSceneBean bean : roomSceneBeans) {
            if (bean.getRoomBean() != null && TextUtils.equals(String.valueOf(bean.getRoomBean().getRoomId()), regionId)) {
                return bean;
            }
        }
        return null;
    }

    public void saveSceneDevUiid(String devId, String uiid) {
        devUiids.put(devId, uiid);
    }

    public String getSceneDevUiid(String devId) {
        return devUiids.get(devId);
    }

    public List<String> getSceneIconsDefault() {
        return sceneIconsDefault;
    }

    public List<String> getSceneIconsClick() {
        return sceneIconsClick;
    }

    public List<String> getSceneBgs() {
        return sceneBgs;
    }

    /** The cover colours offered for a scene card (hex, without '#'). */
    public List<String> getSceneColors() {
        List<String> colors = new ArrayList<>();
        // A new list on every call, so callers may change it freely.
        Collections.addAll(colors, "FF7E3A", "FFC21B", "44C39B", "3CA0FF", "8965FF", "FF5A6A");
        return colors;
    }

    /** The cover icons offered for a scene card: the light-scene icons. */
    public List<String> getSceneIcons() {
        // The same live list that getSceneIconsDefault returns.
        return sceneIconsDefault;
    }

    /** The collected scenes: tap-to-run and automations apart. */
    public void addColloections(List<SmartSceneBean> beans) {
        // Both lists are replaced. beans is iterated without a null check.
        collectionsManual.clear();
        collectionsSmart.clear();
        for (SmartSceneBean bean : beans) {
            (bean.isManual() ? collectionsManual : collectionsSmart).add(bean);
        }
    }

    public List<SmartSceneBean> getCollectionsManaul() {
        return collectionsManual;
    }

    public List<SmartSceneBean> getCollectionsSmart() {
        return collectionsSmart;
    }

    public void onDestroy() {
        // A fresh business is created after the old one is destroyed, so later requests still have
        // one to use.
        lightingBusiness.onDestroy();
        lightingBusiness = new LightingSceneBusiness();
    }
}
