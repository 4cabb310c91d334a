/*
 * Decides when to ask the user to rate the app. All its state lives in one GuideScoreBean stored
 * as JSON under "guide_score_json". addEnterAppMessage counts launches on consecutive calendar
 * days. checkNeedGuide weighs that count against the time of the last prompt, and resetGuideTime
 * records the current time as that last prompt. Each method parses the stored JSON afresh and
 * writes the whole bean back.
 */
package com.tuya.smart.personal.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.personal.base.bean.GuideScoreBean;
import com.tuya.smart.utils.CommonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.CacheStore;

/**
 * 引导好评逻辑处理
 */
public final class GuideScoreUtil {

    public static final String TAG = "GuideScoreUtil";

    private GuideScoreUtil() {

    }

    /**
     * Returns true only when three or more consecutive-day launches are recorded and either 90 or
     * more whole days have passed since the last prompt, or no prompt time exists on version
     * "2.7.1"; with nothing stored it returns false.
     */
    public static boolean checkNeedGuide(Context context) {
        String json = CacheStore.getString("guide_score_json");
        if (TextUtils.isEmpty(json)) {
            return false;
        }

        GuideScoreBean scoreBean = JSONObject.parseObject(json, GuideScoreBean.class);
        L.e(TAG, "GuideScoreBean：" + scoreBean);
        if (null == scoreBean) {
            return false;
        }

        long lastGuideScore = scoreBean.getLastGuideScore();
        long nowTime = System.currentTimeMillis();

        int lastTime = (int) (nowTime / 1000);
        // Both times are cut to seconds and then integer-divided by 86400; a prompt 95.6 days ago
        // gives day 95, which passes the 90-day check below.
        int day = (lastTime - (int) (lastGuideScore / 1000)) / 3600 / 24;
        String appVersionName = CommonUtil.getAppVersionName(context);

        L.d(TAG, "day：" + day + "  appVersion：" + appVersionName);
        // On the first check with no prompt time, any version but "2.7.1" stamps now as if a
        // prompt had happened and returns false, so the 90-day wait starts from this moment.
        if (lastGuideScore == 0 && !appVersionName.equals("2.7.1")) {
            // 设置lastScore 切不显示
            scoreBean.setLastGuideScore(nowTime);
            CacheStore.putString("guide_score_json", JSONObject.toJSONString(scoreBean));
            L.d(TAG, "no 2.7.1  reset time");
            return false;
        }

        //3个月弹窗 3个月
        if (day >= 90 || lastGuideScore == 0) {
            L.d(TAG, "3m no show");

            //需要弹出，启动过三次APP
            return scoreBean.getStartCount() >= 3;
        }

        return false;
    }

    public static void addEnterAppMessage() {
        L.d(TAG, "addEnterAppMessage");
        String json = CacheStore.getString("guide_score_json");
        GuideScoreBean guideScoreBean;
        if (TextUtils.isEmpty(json)) {
            guideScoreBean = new GuideScoreBean();
        } else {
            guideScoreBean = JSONObject.parseObject(json, GuideScoreBean.class);
        }

        if (null == guideScoreBean) {
            guideScoreBean = new GuideScoreBean();
        }

        // 现在
        long nowTime = System.currentTimeMillis();

        // First recorded launch: the count starts at 1 and today becomes the reference day.
        if (guideScoreBean.getStartCount() == 0) {
            //只启动一次，初始状态进入
            L.d(TAG, "guideScoreBean count 0");
            guideScoreBean.setStartCount(1);
            guideScoreBean.setLastStartTime(nowTime);
        } else {
            // A launch on the day after the last counted one extends the streak; launches on Mon,
            // Tue and Wed give a count of 3.
            if (isYesterday(guideScoreBean.getLastStartTime())) {
                int currentAppCount = guideScoreBean.getStartCount();
                L.d(TAG, "guideScoreBean isYesterday " + currentAppCount);
                guideScoreBean.setStartCount(currentAppCount + 1);
                guideScoreBean.setLastStartTime(nowTime);
            } else if (isToday(guideScoreBean.getLastStartTime())) {
                L.d(TAG, "guideScoreBean isToday ");
            } else {
                // A gap of a whole day or more restarts the streak at 1.
                L.d(TAG, "guideScoreBean startTime Reset ");
                guideScoreBean.setStartCount(1);
                guideScoreBean.setLastStartTime(nowTime);
            }
        }
        CacheStore.putString("guide_score_json", JSONObject.toJSONString(guideScoreBean));
    }

    /**
     * Does nothing if no bean has been stored yet.
     */
    public static void resetGuideTime() {
        String json = CacheStore.getString("guide_score_json");
        GuideScoreBean guideScoreBean;
        if (TextUtils.isEmpty(json)) {
            return;
        } else {
            guideScoreBean = JSONObject.parseObject(json, GuideScoreBean.class);
        }

        guideScoreBean.setLastGuideScore(System.currentTimeMillis());

        CacheStore.putString("guide_score_json", JSONObject.toJSONString(guideScoreBean));

    }

    private static boolean isYesterday(long when) {
        boolean isYesterday = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Formatting and re-parsing the current date yields local midnight of today in the
            // default time zone.
            Date today = sdf.parse(sdf.format(new Date()));
            Date yesterday = new Date(today.getTime() - 24 * 3600 * 1000);
            // Both bounds are exclusive, so a time exactly at yesterday's or today's midnight
            // counts as neither day.
            if (when < today.getTime() && when > yesterday.getTime()) {
                isYesterday = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return isYesterday;
    }

    private static boolean isToday(long when) {
        boolean isToday = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date today = sdf.parse(sdf.format(new Date()));
            Date nextDay = new Date(today.getTime() + 24 * 3600 * 1000);
            // As in isYesterday, exactly midnight falls outside the range, so such a time is not
            // today either.
            if (when > today.getTime() && when < nextDay.getTime()) {
                isToday = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return isToday;
    }

}
