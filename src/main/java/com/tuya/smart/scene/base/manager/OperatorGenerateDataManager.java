/*
 * Stateless static helpers that turn cloud beans into editor choices and turn a chosen wrapper
 * back into the pieces a scene stores. On the way in, changeFunctionBean flattens every data point
 * of every function into its own wrapper, and its overload then marks the values that existing
 * tasks already set. getActionContionWrappList numbers the condition kinds. On the way out,
 * getChooseValue renders the chosen key as text, and the remaining builders wrap the dp id (as a
 * string), the operator and the value into maps and lists. Each call builds new collections,
 * except generateExtraInfoBean, which may fill in and return the wrapper's own extra-info object.
 */
package com.tuya.smart.scene.base.manager;

import android.content.Context;

import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.FunctionDataPoint;
import com.tuya.smart.home.sdk.bean.scene.FunctionListBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.condition.ConditionListBean;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;
import com.tuya.smart.uispecs.component.util.PercentUtils;
import com.tuyasmart.stencil.bean.ActionBeanWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the cloud's function and condition lists into the choices the editors show, and a choice
 * back into what a scene stores: the action's dp map and display, a condition's expression
 * ([[key, operator, value]]) and extra info.
 */
public class OperatorGenerateDataManager {

    /** The choices of a device's functions: one per data point; bool and value kinds get their range. */
    public static List<FunctionListBeanWrapper> changeFunctionBean(List<FunctionListBean> functionList) {
        // A null input yields an empty list, never null.
        List<FunctionListBeanWrapper> out = new ArrayList<>();
        if (functionList == null) {
            return out;
        }
        for (FunctionListBean function : functionList) {
            // A function without data points contributes no entries.
            if (function.getDataPoints() == null) {
                continue;
            }
            // Each data point gets its own wrapper, so a function with three dps yields three
            // entries that share the function's name.
            for (FunctionDataPoint dp : function.getDataPoints()) {
                FunctionListBeanWrapper wrapper = new FunctionListBeanWrapper();
                wrapper.setId(dp.getDpId());
                wrapper.setDpId(dp.getDpId());
                wrapper.setName(function.getFunctionName());
                wrapper.setEditable(dp.isEditable());
                wrapper.setDefaultValue(dp.getDefaultValue());
                // The chosen range value starts empty, so nothing is preselected.
                wrapper.setChooseRangeValue("");
                // The presence of a value schema alone decides the kind. Otherwise the keys
                // true/false map to "ON"/"OFF" by index, which getChooseValue relies on.
                if (dp.getValueSceheamData() != null) {
                    wrapper.setType("value");
                    wrapper.setValueSceheamData(dp.getValueSceheamData());
                } else {
                    wrapper.setType("bool");
                    wrapper.setRangeKeys(new ArrayList<Object>(Arrays.asList(true, false)));
                    wrapper.setRangeValues(new ArrayList<>(Arrays.asList("ON", "OFF")));
                }
                out.add(wrapper);
            }
        }
        return out;
    }

    /** As above, with the values that the given tasks already set chosen. */
    public static List<FunctionListBeanWrapper> changeFunctionBean(List<FunctionListBean> functionList, List<SceneTask> sceneTasks) {
        // sceneTasks is iterated without a null check, so it must be non-null.
        List<FunctionListBeanWrapper> out = changeFunctionBean(functionList);
        for (SceneTask task : sceneTasks) {
            if (task.getExecutorProperty() == null) {
                continue;
            }
            for (FunctionListBeanWrapper wrapper : out) {
                // Executor properties are keyed by the dp id as a string, so dp 1 is looked up as
                // "1".
                Object value = task.getExecutorProperty().get(String.valueOf(wrapper.getDpId()));
                if (value != null) {
                    // When several tasks set the same dp, the later task in the list overwrites
                    // the earlier one's choice.
                    wrapper.setChooseKey(value);
                }
            }
        }
        return out;
    }

    /** The condition kinds as choices. */
    public static List<ConditionBeanWrapper> getActionContionWrappList(List<ConditionListBean> conditionList) {
        List<ConditionBeanWrapper> out = new ArrayList<>();
        if (conditionList == null) {
            return out;
        }
        // Ids are positions in the input list (0, 1, 2, ...), not cloud ids.
        long id = 0;
        for (ConditionListBean bean : conditionList) {
            ConditionBeanWrapper wrapper = new ConditionBeanWrapper();
            wrapper.setId(id++);
            wrapper.setName(bean.getName());
            wrapper.setType(bean.getType());
            wrapper.setEntityType(bean.getEntityType());
            wrapper.setEntitySubId(bean.getEntitySubId());
            wrapper.setEntityName(bean.getEntityName());
            wrapper.setIconUrl(bean.getIconUrl());
            // Only "value" kinds get the three comparison operators and a schema. The unit stays
            // null when the schema is missing.
            if ("value".equals(bean.getType())) {
                wrapper.setOperators(new ArrayList<>(Arrays.asList("<", "==", ">")));
                wrapper.setValueSceheamData(bean.getValueSchemaBean());
                wrapper.setValueUnit(bean.getValueSchemaBean() == null ? null : bean.getValueSchemaBean().getUnit());
            }
            out.add(wrapper);
        }
        return out;
    }

    /**
     * Null-tolerant test: both null and false count as off.
     */
    private static boolean on(Boolean b) {
        return b != null && b;
    }

    /** The chosen value as shown: a range entry's name, or the number with its unit (or as percent). */
    public static String getChooseValue(ActionBeanWrapper bean, Boolean percent, Boolean percent1) {
        return getChooseValue(bean, percent, percent1, false);
    }

    public static String getChooseValue(ActionBeanWrapper bean, Boolean percent, Boolean percent1, boolean countDown) {
        Object key = bean.getChooseKey();
        // With no chosen key the display is an empty string.
        if (key == null) {
            return "";
        }
        // Range names are tried first and keys are compared by their string forms, so Boolean
        // false matches and yields "OFF". The scan stops at the shorter of the two lists.
        if (bean.getRangeKeys() != null && bean.getRangeValues() != null) {
            for (int i = 0; i < bean.getRangeKeys().size() && i < bean.getRangeValues().size(); i++) {
                if (String.valueOf(bean.getRangeKeys().get(i)).equals(String.valueOf(key))) {
                    return bean.getRangeValues().get(i);
                }
            }
        }
        ValueSchemaBean schema = bean.getValueSceheamData();
        // An operator prefix appears only for a condition wrapper with a chosen operator. For
        // example ">" plus "25.5°C".
        String operator = bean instanceof ConditionBeanWrapper && ((ConditionBeanWrapper) bean).getChoosedOperator() != null
                ? ((ConditionBeanWrapper) bean).getChoosedOperator() : "";
        // Numeric formatting needs both a schema and a Number key. intValue truncates, so 25.7
        // becomes 25.
        if (schema != null && key instanceof Number) {
            int value = ((Number) key).intValue();
            // Formats are tried in a fixed order: percent, then percent-from-one, then countdown,
            // then the scaled value. Only the first that applies is used.
            if (on(percent)) {
                return operator + PercentUtils.valueToPercent(value, schema.getMin(), schema.getMax()) + "%";
            }
            if (on(percent1)) {
                return operator + PercentUtils.valueToPercentFromOne(value, schema.getMin(), schema.getMax()) + "%";
            }
            if (countDown) {
                // Integer arithmetic on seconds: 5400 gives "1h30min", and 59 gives "0h0min".
                return operator + value / 3600 + "h" + (value % 3600) / 60 + "min";
            }
            // The unit is appended only when the schema has one.
            return operator + scaled(value, schema.getScale()) + (schema.getUnit() == null ? "" : schema.getUnit());
        }
        // Fallback for a key with no schema or a non-numeric key: the operator followed by the
        // key's string form.
        return operator + key;
    }

    private static String scaled(int value, int scale) {
        // A scale of zero or less prints the integer unchanged. Otherwise the value is divided by
        // 10^scale as a double, so 255 at scale 1 gives "25.5" and 300 at scale 2 gives "3.0".
        if (scale <= 0) {
            return String.valueOf(value);
        }
        return String.valueOf(value / Math.pow(10, scale));
    }

    /** The condition's extra info: the percent kind of its key, and the temperature unit. */
    public static ConditionExtraInfoBean generateExtraInfoBean(ActionBeanWrapper bean, Boolean percent, Boolean percent1,
                                                               Object chooseValue, String subId) {
        // A condition wrapper's existing extra info is reused and modified in place, so fields set
        // earlier are kept. Other wrappers get a fresh bean.
        ConditionExtraInfoBean extra = bean instanceof ConditionBeanWrapper && ((ConditionBeanWrapper) bean).getExtraInfo() != null
                ? ((ConditionBeanWrapper) bean).getExtraInfo() : new ConditionExtraInfoBean();
        if (on(percent)) {
            Map<String, String> map = new HashMap<>();
            // Maps subId to the placeholder "${subId}", for example "bright" to "${bright}".
            map.put(subId, "${" + subId + "}");
            extra.setPercent(map);
        }
        if (on(percent1)) {
            Map<String, String> map = new HashMap<>();
            map.put(subId, "${" + subId + "}");
            extra.setPercent1(map);
        }
        // The temperature unit is recorded only when subId is exactly "temp" and a schema exists.
        if (bean.getValueSceheamData() != null && "temp".equals(subId)) {
            extra.setTempUnit(bean.getValueSceheamData().getUnit());
        }
        return extra;
    }

    /** The condition's expression: [[prefix + key, operator, value]] ("==" for a range choice). */
    public static List<Object> generateDeviceConditionExpr(ActionBeanWrapper bean, Object chooseValue, String prefix, String subId) {
        // "==" is the operator for non-condition wrappers and for conditions with no chosen
        // operator.
        String operator = "==";
        if (bean instanceof ConditionBeanWrapper && ((ConditionBeanWrapper) bean).getChoosedOperator() != null) {
            operator = ((ConditionBeanWrapper) bean).getChoosedOperator();
        }
        List<Object> expr = new ArrayList<>();
        // The outer list holds a single triple. prefix and subId are joined with no separator.
        expr.add(new ArrayList<Object>(Arrays.asList(prefix + subId, operator, chooseValue)));
        return expr;
    }

    /** The action's dps: {dpId: value}. */
    public static Map<String, Object> deviceMap(ActionBeanWrapper bean, Object value) {
        Map<String, Object> map = new HashMap<>();
        // A null value gives an empty map rather than a null entry.
        if (value != null) {
            map.put(String.valueOf(bean.getDpId()), value);
        }
        return map;
    }

    public static String deviceShowValue(Context context, ActionBeanWrapper bean, boolean percent, boolean percent1, boolean secondToHour) {
        // The text has the form "name:value" with no space. secondToHour selects hour/minute
        // formatting.
        return bean.getName() + ":" + getChooseValue(bean, percent, percent1, secondToHour);
    }

    /** The action's display: {dpId: [function name, value shown]}. */
    public static Map<String, List<String>> deviceActionMap(Context context, ActionBeanWrapper bean, boolean percent, boolean percent1,
                                                            boolean secondToHour, boolean secondToHour1) {
        Map<String, List<String>> map = new HashMap<>();
        // A single entry keyed by the dp id. Either seconds flag switches the value to hour/minute
        // text.
        map.put(String.valueOf(bean.getDpId()), new ArrayList<>(Arrays.asList(bean.getName(),
                getChooseValue(bean, percent, percent1, secondToHour || secondToHour1))));
        return map;
    }

    /** Adds the input kind of the dp (percent, percent from one, seconds as hours) to the extra property. */
    public static Map<String, Object> generateDeviceInputTypeExtraProperty(ActionBeanWrapper bean, boolean percent, boolean percent1,
                                                                           boolean secondToHour, boolean secondToHour1, Map<String, Object> extra) {
        // Works on a copy, so the caller's map is never modified. A null map starts empty.
        Map<String, Object> out = extra == null ? new HashMap<String, Object>() : new HashMap<>(extra);
        String dpId = String.valueOf(bean.getDpId());
        // The first true flag wins, in the written order. With percent and secondToHour both true,
        // the kind is "percent".
        String kind = percent ? "percent" : percent1 ? "percent1" : secondToHour ? "secondToHour" : secondToHour1 ? "secondToHour1" : null;
        // With no flag set, the copy is returned unchanged.
        if (kind != null) {
            Map<String, Object> inputType = new HashMap<>();
            inputType.put(dpId, kind);
            // put replaces any "inputType" map already in extra, leaving only this dp's entry.
            out.put("inputType", inputType);
        }
        return out;
    }
}
