package com.tuya.smart.scene.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.bean.SchemaExt;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers shared by the scene screens.
 */
public class SceneUtil {

    /**
     * The current home's id, from the family service; 0 while no home is chosen (or no family
     * service is registered).
     */
    public static long getHomeId() {
        AbsFamilyService familyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        return familyService == null ? 0 : familyService.getCurrentHomeId();
    }

    /** A light that the light scenes can set: a device of the light category ("dj"). */
    public static boolean isSupporLight(DeviceBean deviceBean) {
        return deviceBean != null && "dj".equals(deviceBean.getCategory());
    }

    /** A data-point action that a Zigbee gateway can keep and run itself. */
    public static boolean isLocalSceneTask(SceneTask task) {
        return task != null && TextUtils.equals(task.getActionExecutor(), "dpIssue");
    }

    /** Whether a condition is a geofence (entity type 10). */
    public static boolean isContainGeoFencing(List<SceneCondition> conditions) {
        if (conditions != null) {
            for (SceneCondition condition : conditions) {
                if (condition.getEntityType() == 10) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A meta-data value of the app's manifest, or "" when absent. */
    public static String getMetaString(String key, Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String value = info.metaData == null ? null : info.metaData.getString(key);
            return value == null ? "" : value;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The schema extensions (input types) of a device's data points, by dp id. */
    public static Map<String, SchemaExt> getSchemaMap(DeviceBean deviceBean) {
        Map<String, SchemaExt> map = new HashMap<>();
        if (deviceBean != null && deviceBean.getProductBean() != null && !TextUtils.isEmpty(deviceBean.getProductBean().getSchemaExt())) {
            for (SchemaExt ext : JSON.parseArray(deviceBean.getProductBean().getSchemaExt(), SchemaExt.class)) {
                map.put(ext.getId(), ext);
            }
        }
        return map;
    }

    private static boolean inputType(Map<String, SchemaExt> map, String code, String type) {
        SchemaExt ext = map == null ? null : map.get(code);
        return ext != null && type.equals(ext.getInputType());
    }

    /** A countdown in seconds shown as hours and minutes. */
    public static boolean isSecndsToHour(Map<String, SchemaExt> map, String code) {
        return inputType(map, code, "countdown");
    }

    /** The same, counted from one. */
    public static boolean isSecndsToHour1(Map<String, SchemaExt> map, String code) {
        return inputType(map, code, "countdown1");
    }

    public static boolean isBright(Map<String, SchemaExt> map, String code) {
        return inputType(map, code, "bright");
    }

    public static boolean isTemp(Map<String, SchemaExt> map, String code) {
        return inputType(map, code, "temp");
    }

    /**
     * The reason a list of actions can't be saved, or "": a scene may not end with a delay, nor
     * hold two delays in a row.
     */
    public static String delayLogic(List<SceneTask> tasks) {
        if (tasks == null || tasks.isEmpty()) {
            return "";
        }
        for (int i = 1; i < tasks.size(); i++) {
            if ("delay".equals(tasks.get(i).getActionExecutor()) && "delay".equals(tasks.get(i - 1).getActionExecutor())) {
                return "Two delays in a row";
            }
        }
        return "delay".equals(tasks.get(tasks.size() - 1).getActionExecutor()) ? "A scene can't end with a delay" : "";
    }

    /** The operator as the editors show it. */
    public static String getChoosedOperator(String operator) {
        if ("<".equals(operator)) {
            return "<";
        } else if (">".equals(operator)) {
            return ">";
        }
        return "=";
    }

    /** A default scene name: "<condition> then <action>". */
    public static String titleGeneral(Context context, SceneCondition condition, SceneTask task) {
        String when = condition.getExprDisplay() == null ? "" : condition.getExprDisplay();
        String then = task.getEntityName() == null ? "" : task.getEntityName();
        return context.getString(R.string.scene_title_general, when, then);
    }

    /** The week days of a loops string ("1000001": Sunday first), short names joined with spaces. */
    public static String loopsToShowRepeat(String loops) {
        String[] days = new DateFormatSymbols().getShortWeekdays();
        StringBuilder out = new StringBuilder();
        for (int i = 0; loops != null && i < loops.length() && i < 7; i++) {
            if (loops.charAt(i) == '1') {
                out.append(out.length() == 0 ? "" : " ").append(days[Calendar.SUNDAY + i]);
            }
        }
        return out.toString();
    }

    /** A timer's repeat as shown: its week days, or "Once" when no day is set. */
    public static String repeatText(Context context, String loops) {
        return loops == null || !loops.contains("1") ? context.getString(R.string.clock_timer_once) : loopsToShowRepeat(loops);
    }

    /**
     * The date (yyyyMMdd) of a one-off timer: today when the time ("HH:mm") is still ahead, else
     * tomorrow. A repeating timer (a day set in loops) has none.
     */
    public static String getData(String loops, String time) {
        if (loops != null && loops.contains("1")) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar at = (Calendar) now.clone();
        String[] hm = time.split(":");
        at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
        at.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
        if (!at.after(now)) {
            at.add(Calendar.DAY_OF_MONTH, 1);
        }
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(at.getTime());
    }

    /** Whether an action runs another scene or sends a notice (conditions that exclude those refuse). */
    public static boolean isContainManualOrMessage(List<SceneTask> tasks) {
        if (tasks != null) {
            for (SceneTask task : tasks) {
                String executor = task.getActionExecutor();
                if ("ruleTrigger".equals(executor) || "appPushTrigger".equals(executor)
                        || "mobileVoiceSend".equals(executor) || "smsSend".equals(executor)) {
                    return true;
                }
            }
        }
        return false;
    }
}
