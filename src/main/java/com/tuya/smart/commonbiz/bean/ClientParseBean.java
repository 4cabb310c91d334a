/*
 * Builds one parse bean per schema entry of a product. The bean kind is chosen by schema type, its
 * name comes from the device's dp names or else the schema, and its value comes from the current
 * dps. update rebuilds the whole list and picks the switch bean again. The getters return the live
 * list and bean, so callers holding them see later updates. The nested beans turn values into
 * one-entry JSON commands through getDps.
 */
package com.tuya.smart.commonbiz.bean;

import android.util.Pair;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The data points of a device or group, one parse bean each in schema order: bool, enum and
 * value points get their own kinds; any other type a plain one.
 */
public class ClientParseBean implements IClientParseBean {
    /**
     * This same list object serves the bean's whole life; update clears and refills it in
     * schema-map order.
     */
    private final List<IDpParseBean> dpParseBeans = new ArrayList<>();
    /**
     * Stays null when there is no schema or no switch is found.
     */
    private IDpParseBean switchDpParseBean;

    public ClientParseBean(ProductBean productBean, Map<String, Object> dps, Map<String, String> dpName) {
        update(productBean, dps, dpName);
    }

    @Override
    public List<IDpParseBean> getDpParseBeanList() {
        return dpParseBeans;
    }

    @Override
    public IDpParseBean getSwitchDpParseBean() {
        return switchDpParseBean;
    }

    @Override
    public synchronized void update(ProductBean productBean, Map<String, Object> dps, Map<String, String> dpName) {
        // Clearing first means a null product or schema leaves an empty list and no switch rather
        // than stale beans.
        dpParseBeans.clear();
        switchDpParseBean = null;
        if (productBean == null || productBean.getSchemaInfo() == null) {
            return;
        }
        // The shortcut's switch id becomes a string, for example 1 becomes "1". A zero or negative
        // id, or no shortcut, counts as none.
        String switchDp = productBean.getShortcut() != null && productBean.getShortcut().getSwitchDp() > 0 ? String.valueOf(productBean.getShortcut().getSwitchDp()) : null;
        for (SchemaBean schema : productBean.getSchemaInfo().getSchemaMap().values()) {
            // A device-given name wins even if it is empty. A null map or missing entry falls back
            // to the schema name.
            String name = dpName != null && dpName.get(schema.getId()) != null ? dpName.get(schema.getId()) : schema.getName();
            Object value = dps != null ? dps.get(schema.getId()) : null;
            // A missing property gives an empty object, so enum beans get no range and value beans
            // read zero limits.
            JSONObject property = schema.getProperty() != null ? JSONObject.parseObject(schema.getProperty()) : new JSONObject();
            DpParseBean bean;
            if ("bool".equals(schema.getSchemaType())) {
                bean = new BoolDpParseBean(schema, name, value);
            } else if ("enum".equals(schema.getSchemaType())) {
                bean = new EnumDpParseBean(schema, name, value, property);
            } else if ("value".equals(schema.getSchemaType())) {
                bean = new NumDpParseBean(schema, name, value, property);
            } else {
                bean = new DpParseBean(schema, name, value);
            }
            dpParseBeans.add(bean);
            // A shortcut id match wins outright. Without a shortcut, the first bool point whose
            // code starts with "switch" is kept and later ones are skipped. For example, bool
            // codes switch_1 then switch_2 select switch_1.
            if (schema.getId().equals(switchDp)
                    || (switchDp == null && switchDpParseBean == null && bean instanceof BoolDpParseBean
                    && schema.getCode() != null && schema.getCode().startsWith("switch"))) {
                switchDpParseBean = bean;
            }
        }
    }

    static class DpParseBean implements IDpParseBean {
        final SchemaBean schema;
        final String name;
        /**
         * Not final, because updateCurDpValue replaces it with values the device reports.
         */
        Object value;

        DpParseBean(SchemaBean schema, String name, Object value) {
            this.schema = schema;
            this.name = name;
            this.value = value;
        }

        @Override
        public String getDpId() {
            return schema.getId();
        }

        @Override
        public String getType() {
            return schema.getSchemaType();
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public Object getCurDpValue() {
            return value;
        }

        @Override
        public void updateCurDpValue(Object newValue) {
            value = newValue;
        }

        @Override
        public String getDps() {
            return getDps(value);
        }

        @Override
        public String getDps(Object newValue) {
            // Builds a one-entry object keyed by the dp id. For example, id "1" with value true
            // gives {"1":true}.
            JSONObject dps = new JSONObject();
            dps.put(schema.getId(), newValue);
            return dps.toJSONString();
        }
    }

    static class BoolDpParseBean extends DpParseBean implements IBoolDpParseBean {
        BoolDpParseBean(SchemaBean schema, String name, Object value) {
            super(schema, name, value);
        }

        /** Flips the switch. */
        @Override
        public String getDps() {
            // Anything but Boolean.TRUE counts as off, so a null or non-boolean value sends true.
            // For example, value true on id "1" gives {"1":false}.
            return getDps(!Boolean.TRUE.equals(value));
        }

        @Override
        public List<Pair<Boolean, String>> getBoolDps() {
            // The labels are fixed and are not read from the schema.
            return Arrays.asList(new Pair<>(true, "On"), new Pair<>(false, "Off"));
        }
    }

    static class EnumDpParseBean extends DpParseBean implements IEnumDpParseBean {
        private final List<Object> range = new ArrayList<>();

        EnumDpParseBean(SchemaBean schema, String name, Object value, JSONObject property) {
            super(schema, name, value);
            JSONArray array = property.getJSONArray("range");
            // A missing range leaves the list empty; values keep their JSON types and order.
            if (array != null) range.addAll(array);
        }

        @Override
        public List<Object> getRangList() {
            // A read-only view of the live range list.
            return Collections.unmodifiableList(range);
        }

        @Override
        public List<String> getDisplayNameList() {
            List<String> names = new ArrayList<>();
            // Display names are the range values as strings, for example "low" stays "low" and 3
            // becomes "3".
            for (Object o : range) names.add(String.valueOf(o));
            return names;
        }
    }

    static class NumDpParseBean extends DpParseBean implements INumDpParseBean {
        private final JSONObject property;

        NumDpParseBean(SchemaBean schema, String name, Object value, JSONObject property) {
            // A null or non-numeric value starts as 0, and fractions are cut, so 2.7 becomes 2. A
            // later updateCurDpValue can still store any type.
            super(schema, name, value instanceof Number ? ((Number) value).intValue() : 0);
            this.property = property;
        }

        @Override
        public int getMax() {
            // fastjson's getIntValue returns 0 for a missing key, so absent max, min and scale
            // read as 0.
            return property.getIntValue("max");
        }

        @Override
        public int getMin() {
            return property.getIntValue("min");
        }

        @Override
        public int getStep() {
            // Step is at least 1, so a missing or zero step reads as 1 and callers never get 0.
            return Math.max(1, property.getIntValue("step"));
        }

        @Override
        public int getScale() {
            return property.getIntValue("scale");
        }

        @Override
        public String getUnit() {
            // A missing unit or show type reads as an empty string, never null.
            String unit = property.getString("unit");
            return unit == null ? "" : unit;
        }

        @Override
        public String getShowType() {
            String showType = property.getString("showType");
            return showType == null ? "" : showType;
        }
    }
}
