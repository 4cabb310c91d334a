/*
 * Stores the server's ad list as one JSON string under a fixed cache key and later picks one ad
 * from it to display. showAd keeps the ads whose time window contains now and whose uid and
 * content type fit the login state, then returns one of them at random, or null. AD_DOWNLOAD_PATH
 * is the folder the presenter prunes and the downloader writes into, and AD_CACHE_PATH is that
 * folder as a file URI.
 */
package com.tuya.smart.splash.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.tuya.sdk.personal.presenter.TuyaPush;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.splash.bean.SplashAdBean;

import java.util.ArrayList;
import java.util.Random;

import unnamed.CacheStore;

/**
 * @desc: 广告缓存代理类
 */
public class AdCacheProxy {

    /**
     * Resolved once when the class loads, from the application's cache directory, so the
     * application must be available before first use.
     */
    public static final String AD_DOWNLOAD_PATH = MicroContext.getApplication().getCacheDir().getPath() + "/splash";
    public static final String AD_CACHE_PATH = "file://" + AD_DOWNLOAD_PATH;

    /**
     * 保存广告列表
     */
    public static void saveData(ArrayList<SplashAdBean> ads) {
        // A null list leaves the old cache in place, while an empty list overwrites it with an
        // empty JSON array.
        if (null == ads) return;
        String data = JSON.toJSONString(ads);
        L.i("Splash-AdCacheProxy", "saveData: " + data);
        saveToCache(data);
    }

    /**
     * 保存到缓存
     */
    private static void saveToCache(String data) {
        CacheStore.putString("ad_splash_cache", data);
    }

    /**
     * 读取广告列表
     */
    private static ArrayList<SplashAdBean> loadFromCache() {
        String data = CacheStore.getString("ad_splash_cache");
        // When nothing has been stored yet the method returns null, which showAd treats the same
        // as an empty list.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        return (ArrayList<SplashAdBean>) JSONArray.parseArray(data, SplashAdBean.class);
    }

    /**
     * 查询需要显示的广告
     * 筛选出时间和用户都匹配的广告，从中随机返回一个
     * **/
    public static SplashAdBean showAd() {
        ArrayList<SplashAdBean> splashADS = loadFromCache();
        ArrayList<SplashAdBean> matchBeans = new ArrayList<>();
        if (splashADS == null || splashADS.size() == 0) {
            return null;
        }
        for (SplashAdBean splashAdBean : splashADS) {
            long startTime = splashAdBean.getStartTime();
            long endTime = splashAdBean.getEndTime();
            long currentTime = System.currentTimeMillis();
            // Both bounds are exclusive and compared with System.currentTimeMillis(): an ad with
            // start 1000 and end 2000 matches at 1500 but not at exactly 1000 or 2000.
            if (currentTime > startTime && currentTime < endTime) {
                // 时间匹配。匹配用户的登录状态
                if (!TuyaHomeSdk.getUserInstance().isLogin()) {
                    //没有登录，uid为空，匹配
                    if (!TextUtils.isEmpty(splashAdBean.getUid())) {
                        // uid不为空，不匹配
                        L.i("Splash-AdCacheProxy", "not login，id : " + splashAdBean.getId() + " time match , uid not match");
                    } else {
                        L.i("Splash-AdCacheProxy", "not login，id : " + splashAdBean.getId() + " time match, uid are empty，match");
                        // 按照是否是营销的类型来判断
                        if (splashAdBean.getContentType() == 1) {
                            L.i("Splash-AdCacheProxy", "not login，id : " + splashAdBean.getId() + " is not markting ,match");
                            matchBeans.add(splashAdBean);
                        }
                    }
                } else {
                    // 已经登录
                    User user = TuyaHomeSdk.getUserInstance().getUser();
                    if (user == null) {
                        // If the user is logged in but there is no user object, the scan stops, so
                        // only ads matched before this point can be chosen.
                        break;
                    }
                    // A uid match is accepted whatever its content type. An ad with an empty uid
                    // needs type 1, or type 2 with the cached marketing switch on.
                    if (user.getUid().equals(splashAdBean.getUid())) {
                        matchBeans.add(splashAdBean);
                        L.i("Splash-AdCacheProxy", "login ，id : " + splashAdBean.getId() + " time and uid match");
                    } else if (TextUtils.isEmpty(splashAdBean.getUid())) {
                        L.i("Splash-AdCacheProxy", "login ，id : " + splashAdBean.getId() + " time match, uid is empty mat hc");
                        if (splashAdBean.getContentType() == 1) {
                            L.i("Splash-AdCacheProxy", "login ，id : " + splashAdBean.getId() + " not markting, match");
                            matchBeans.add(splashAdBean);
                        } else if (splashAdBean.getContentType() == 2
                                && TuyaPush.getInstance().getMarketingStatusFromCache()) {
                            // 如果是营销推销，打开了营销开关
                            matchBeans.add(splashAdBean);
                            L.i("Splash-AdCacheProxy", "login ，id : " + splashAdBean.getId() + " is markting, and switch is on! match");
                        }
                    } else {
                        L.i("Splash-AdCacheProxy", "login ，id : " + splashAdBean.getId() + " time match, uid not match");
                    }
                }
            } else {
                L.i("Splash-AdCacheProxy", "id : " + splashAdBean.getId() + " time not match");
            }
        }
        int size = matchBeans.size();
        L.i("Splash-AdCacheProxy", "matchBeans size: " + size);
        if (size > 0) {
            // The choice is uniform: with three matching ads, index 0, 1 or 2 is equally likely.
            int random = new Random().nextInt(size);
            L.i("Splash-AdCacheProxy", "matchBeans random: " + random);
            return matchBeans.get(random);
        }
        return null;
    }
}
