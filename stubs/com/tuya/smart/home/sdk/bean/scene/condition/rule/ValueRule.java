// Stand-in for the vendor's home SDK: com.tuya.smart.home.sdk.bean.scene.condition.rule.ValueRule (a data point compared with a number).
package com.tuya.smart.home.sdk.bean.scene.condition.rule;

public class ValueRule extends Rule {
    public static ValueRule newInstance(String key, String operator, Integer value) {
        ValueRule r = new ValueRule();
        r.expr = compare(key, operator, value);
        return r;
    }
}
