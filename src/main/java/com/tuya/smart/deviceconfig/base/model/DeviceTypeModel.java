/*
 * Loads the device category tree used when adding a device: a first level list, second level lists
 * keyed by first level code, and two gateway entries. Data comes from three layers: in-memory
 * fields, JSON cache files read through CacheUtil and FileUtil, and network requests made through
 * ConfigBusiness. The queries report cached data at once when the cache file state is 1 and then
 * request the network; the network callbacks post their own result only when the state is 3, and
 * they rewrite the cache files. currentCategoryCode, set by queries, reads and callbacks, selects
 * which second level list getCategoryLevel2Datas returns.
 */
package com.tuya.smart.deviceconfig.base.model;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.deviceconfig.base.bean.CategoryLevelOneBean;
import com.tuya.smart.deviceconfig.base.bean.CategoryLevelThirdBean;
import com.tuya.smart.deviceconfig.base.bean.CategoryLevelTwoBean;
import com.tuya.smart.deviceconfig.base.bean.CategoryResultBean;
import com.tuya.smart.deviceconfig.base.busniess.ConfigBusiness;
import com.tuya.smart.deviceconfig.base.model.interfaces.IDeviceTypeModel;
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;
import com.tuya.smart.deviceconfig.guide.bean.DeviceConfigGuideBean;
import com.tuya.smart.deviceconfig.utils.CacheUtil;
import com.tuya.smart.utils.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DeviceTypeModel extends BaseModel implements IDeviceTypeModel {

    /**
     * Cache file names for the two gateway entries, also used by the lazy getters below.
     */
    public static final String CABLE_GATEWAY_TYPE_DATA = "cable_gateway_type";
    public static final String WIFI_GATEWAY_TYPE_DATA = "wifi_gateway_type";
    public static final int MSG_QUERY_DEFAULT_CATEGORY_FAIL = 101; //默认分类查询失败
    public static final int MSG_QUERY_DEFAULT_CATEGORY_SUCC = 102; //默认分类查询成功
    public static final int MSG_QUERY_LEVEL_2_CATEGORY_FAIL = 103;//默认第二层分类失败
    public static final int MSG_QUERY_LEVEL_2_CATEGORY_SUCC = 104;//默认第二层分类成功

    public static final int MSG_JUDEGE_SHOW_GUIDE_FAIL = 105;
    public static final int MSG_JUDEGE_SHOW_GUIDE_SUCC = 106;

    /**
     * Last state read from CacheUtil.getFileState. This class acts only on 1 (report cached data
     * now) and 3 (let the network callback report).
     */
    private int fileState = -1;

    private List<CategoryLevelOneBean> level1Categories = new ArrayList<>();
    /**
     * Second level lists keyed by first level code, filled from network results and from cache
     * reads in getCategoryLevel2Datas.
     */
    private Map<String, List<CategoryLevelTwoBean>> level2Categories = new HashMap<>();
    private CategoryLevelThirdBean cableGatewayBean;
    private CategoryLevelThirdBean wifiGatewayBean;
    private String currentCategoryCode;
    /**
     * When true, getCategoryLevel2Datas works without first level data, the level 1 callback posts
     * no success, and a level 2 success may start a level 1 reload.
     */
    private boolean showLight = false;

    private ConfigBusiness configBusiness = new ConfigBusiness();

    public DeviceTypeModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    @Override
    public void onDestroy() {
        configBusiness.onDestroy();
    }

    /**
     * 首次查询一级及二级分类
     */
    @Override
    public void queryCategoryDefault() {

        // With a state of 1 the caller is told at once to read the cached data, and the network
        // refresh still runs afterwards.
        fileState = CacheUtil.getFileState(CacheUtil.getCacheFile(mContext, "category_level_1"));
        if (fileState == 1) {
            resultSuccess(MSG_QUERY_DEFAULT_CATEGORY_SUCC, null);
        }
        loadLevel1Categories();
    }

    @Override
    public void queryCategoryLevel2(String level1Code, int step) {

        // A list already in memory ends the query here, with no network call.
        if (level2Categories.get(level1Code) != null) {
            currentCategoryCode = level1Code;
            resultSuccess(MSG_QUERY_LEVEL_2_CATEGORY_SUCC, null);
            return;
        }

        // Each first level code has its own cache file; for example, code "xx" uses
        // "level_2_default_xx".
        fileState = CacheUtil.getFileState(CacheUtil.getCacheFile(mContext, "level_2_default_" + level1Code));
        if (fileState == 1) {
            currentCategoryCode = level1Code;
            resultSuccess(MSG_QUERY_LEVEL_2_CATEGORY_SUCC, null);
        }
        // step is passed on as the request's heightSupport argument.
        loadLevel2Categories(level1Code, step);
    }

    @Override
    public List<CategoryLevelOneBean> getCategoryLevel1Datas() {
        // Memory is checked first. Otherwise the cached JSON is parsed, and a parse failure leaves
        // the list empty.
        if (level1Categories != null && !level1Categories.isEmpty()) {
            return level1Categories;
        }
        String level1JSOnData = FileUtil.readTxtFile(CacheUtil.getCacheFile(mContext, "category_level_1"));
        try {
            if (level1Categories != null) {
                level1Categories.clear();
                List<CategoryLevelOneBean> parsed = JSONObject.parseArray(level1JSOnData, CategoryLevelOneBean.class);
                if (parsed != null) {
                    level1Categories.addAll(parsed);
                }
            }
        } catch (Exception e) {
        }


        // Reading from the cache resets currentCategoryCode to the first entry's code.
        if (level1Categories != null && !level1Categories.isEmpty() && level1Categories.get(0) != null) {
            currentCategoryCode = level1Categories.get(0).getLevel1Code();
        }

        return level1Categories;
    }

    @Override
    public List<CategoryLevelTwoBean> getCategoryLevel2Datas() {
        // Without first level data, second level data is returned only in showLight mode.
        if ((level1Categories == null || level1Categories.isEmpty()) && !showLight) {
            return null;
        }

        if (level2Categories != null && level2Categories.get(currentCategoryCode) != null) {
            return level2Categories.get(currentCategoryCode);
        }

        String level2JSOnData = FileUtil.readTxtFile(
                CacheUtil.getCacheFile(mContext, "level_2_default_" + currentCategoryCode));

        // The parse result replaces this default. Whatever the result is, it is stored under
        // currentCategoryCode, so even an empty list makes later queryCategoryLevel2 calls for
        // that code return early.
        List<CategoryLevelTwoBean> empty = new ArrayList<>();

        try {
            empty = JSONObject.parseArray(level2JSOnData, CategoryLevelTwoBean.class);
        } catch (Exception e) {
        }


        if (level2Categories != null) {
            level2Categories.put(currentCategoryCode, empty);
        }

        return empty;
    }

    @Override
    public CategoryLevelThirdBean getCableGatewayBean() {
        // Read lazily from the cache file; a null result is read again on each later call.
        if (cableGatewayBean == null) {
            cableGatewayBean = CacheUtil.parseCategoryData(mContext, CABLE_GATEWAY_TYPE_DATA, CategoryLevelThirdBean.class);
        }
        return cableGatewayBean;
    }

    @Override
    public CategoryLevelThirdBean getWifiGatewayBean() {
        if (wifiGatewayBean == null) {
            wifiGatewayBean = CacheUtil.parseCategoryData(mContext, WIFI_GATEWAY_TYPE_DATA, CategoryLevelThirdBean.class);
        }
        return wifiGatewayBean;
    }

    @Override
    public void judgeConfigGuideSecond() {
        // Uses a new ConfigBusiness instead of the field, so onDestroy does not reach this
        // request.
        ConfigBusiness configBusiness = new ConfigBusiness();
        configBusiness.getGuideInfo(new Business.ResultListener<Map>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Map map, String s) {
                resultError(MSG_JUDEGE_SHOW_GUIDE_FAIL, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Map map, String s) {
                List<DeviceConfigGuideBean> deviceConfigGuideList = new ArrayList<>();


                // Each map value is parsed as a JSONArray of guide beans. A later non-empty list
                // replaces an earlier one, so only the last non-empty list in iteration order is
                // kept, and values that fail to cast or parse are skipped.
                if (map != null && map.size() > 0) {
                    Iterator iterator = map.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        try {
                            JSONArray data = (JSONArray) entry.getValue();
                            List<DeviceConfigGuideBean> guideBeanList = JSONObject.parseArray(data.toJSONString(), DeviceConfigGuideBean.class);
                            if (guideBeanList != null && !guideBeanList.isEmpty()) {
                                deviceConfigGuideList.clear();
                                deviceConfigGuideList.addAll(guideBeanList);
                            }
                        }  catch (Exception e) {
                        }

                    }
                    // Nothing is posted when no value gave any guides, or when the map is null or
                    // empty.
                    if (!deviceConfigGuideList.isEmpty()) {
                        resultSuccess(MSG_JUDEGE_SHOW_GUIDE_SUCC, deviceConfigGuideList);
                    }
                }
            }
        });
    }

    @Override
    public void setIsShowLight(boolean isShowLight) {
        this.showLight = isShowLight;
    }

    private void loadLevel2Categories(final String level1Code, final int heightSupport) {
        configBusiness.requestCategoryLevel2Data(level1Code, heightSupport, new Business.ResultListener<ArrayList<CategoryLevelTwoBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<CategoryLevelTwoBean> bizData, String apiName) {
                // Failure is reported only when the cache state is 3; for any other state no
                // message is sent.
                if (CacheUtil.getFileState(CacheUtil.getCacheFile(mContext, "level_2_default_" + level1Code)) == 3) {
                    resultError(MSG_QUERY_LEVEL_2_CATEGORY_FAIL, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse result, final ArrayList<CategoryLevelTwoBean> categoryLevelTwoBeans, String apiName) {

                // An empty answer is an error, even after cached data was reported.
                if (categoryLevelTwoBeans == null || categoryLevelTwoBeans.isEmpty()) {
                    resultError(MSG_QUERY_LEVEL_2_CATEGORY_FAIL, "data_empty", "data is null");
                    return;
                }

                level2Categories.put(level1Code, categoryLevelTwoBeans);
                currentCategoryCode = level1Code;

                // The state check runs before the cache file is written below, so a state of 1
                // that was already reported by queryCategoryLevel2 is not reported twice.
                if (CacheUtil.getFileState(CacheUtil.getCacheFile(mContext, "level_2_default_" + level1Code)) == 3) {
                    resultSuccess(MSG_QUERY_LEVEL_2_CATEGORY_SUCC, null);
                }

                // In showLight mode, when neither gateway can be found in memory or in the cache,
                // the first level data is fetched as well.
                if (showLight && getCableGatewayBean() == null && getWifiGatewayBean() == null) {
                    loadLevel1Categories();
                }
                CacheUtil.cacheCategoryData(mContext, categoryLevelTwoBeans, "level_2_default_" + level1Code);
            }
        });
    }

    /**
     * 请求一级分类列表
     */
    private void loadLevel1Categories() {
        configBusiness.requestCategoryLevel1Data(new Business.ResultListener<CategoryResultBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, CategoryResultBean bizData, String apiName) {

                if (CacheUtil.getFileState(CacheUtil.getCacheFile(mContext, "category_level_1")) == 3) {
                    resultError(MSG_QUERY_DEFAULT_CATEGORY_FAIL, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse result, CategoryResultBean categoryResultBean, String apiName) {

                // All three parts must be present; a missing part is reported as data_empty.
                if (categoryResultBean == null || categoryResultBean.getLevel1List() == null
                    || categoryResultBean.getDefaultLevel2List() == null) {
                    resultError(MSG_QUERY_DEFAULT_CATEGORY_FAIL, "data_empty", "data is null");
                    return;
                }

                level1Categories.clear();
                level1Categories.addAll(categoryResultBean.getLevel1List());

                // 去除Level1数据中的zm品类
                Iterator<CategoryLevelOneBean> iterator = level1Categories.listIterator();
                while (iterator.hasNext()) {
                    CategoryLevelOneBean item = iterator.next();
                    if ("zm".equals(item.getLevel1Code())) {
                        iterator.remove();
                        break;
                    }
                }
                if (level1Categories.isEmpty()) {
                    resultError(MSG_QUERY_DEFAULT_CATEGORY_FAIL, "data_empty", "data is null");
                    return;
                }

                // The first remaining entry becomes current and gets the default second level
                // list. For example, codes ["zm","a","b"] leave "a" current.
                currentCategoryCode = level1Categories.get(0).getLevel1Code();
                level2Categories.put(currentCategoryCode, categoryResultBean.getDefaultLevel2List());
                if (categoryResultBean.getDefaultWglist() != null) {
                    // Each gateway is sorted by its first link mode: WN goes to the cable field
                    // and any other mode to the wifi field. A later entry of the same kind
                    // overwrites an earlier one.
                    for (CategoryLevelThirdBean bean : categoryResultBean.getDefaultWglist()) {
                        if (bean.getLinkModes().get(0).getLinkMode() == ConfigModeEnum.WN.getType()) {
                            cableGatewayBean = bean;
                        } else {
                            wifiGatewayBean = bean;
                        }
                    }
                }

                // The same state-3 rule as for level 2, but here it is also suppressed in
                // showLight mode.
                if (CacheUtil.getFileState(CacheUtil.getCacheFile(mContext, "category_level_1")) == 3 && !showLight) {
                    resultSuccess(MSG_QUERY_DEFAULT_CATEGORY_SUCC, null);
                }

                // The cache files are written only after the state check above, so the new files
                // do not change how this call reports.
                CacheUtil.cacheCategoryData(mContext, level1Categories, "category_level_1");
                CacheUtil.cacheCategoryData(mContext, categoryResultBean.getDefaultLevel2List(), "level_2_default_" + level1Categories.get(0).getLevel1Code());
                CacheUtil.cacheCategoryData(mContext, cableGatewayBean, CABLE_GATEWAY_TYPE_DATA);
                CacheUtil.cacheCategoryData(mContext, wifiGatewayBean, WIFI_GATEWAY_TYPE_DATA);
            }
        });
    }
}
